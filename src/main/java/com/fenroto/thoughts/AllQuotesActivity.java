/*
 * Lists every quote and opens the detail screen for the tapped one. It reuses the list
 * MainActivityThoughts already holds. Only when that list is null does GetAllThoughtsOperation
 * load all entries from DataBaseAdapter, behind a progress dialog that cannot be cancelled. The
 * scroll position of the list is saved on pause and restored on resume.
 */
package com.fenroto.thoughts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class AllQuotesActivity extends AppCompatActivity {

    /**
     * Assigned the very reference held in MainActivityThoughts.allThoughtsInMainActivty, so when
     * it exists both screens share one list object.
     */
    static ArrayList<Thought> thoughstArrayList;
    static ArrayList<Thought> savedThoughtArrayList;
    static int thoughtPositionSelected;
    int length;

    ListView listViewThoughts;

    LinearLayout serachlayout;
    AutoCompleteTextView editTextSearchText;
    ProgressDialog progressDoalog;

    Parcelable state;

    String searchText;


    SharedPreferences.Editor shfEditorObject;
    SharedPreferences shfObject;

    DataBaseAdapter databaseAdapterAllTHoughts;

    FavotiteThoughtsListAdapter messageListAdaptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_thoughts);

        listViewThoughts = findViewById(R.id.listViewThoughts);

        serachlayout = findViewById(R.id.searchLayout);
        editTextSearchText = findViewById(R.id.editTextSearch);
        databaseAdapterAllTHoughts = new DataBaseAdapter(this);
        // Opened here and closed in onBackPressed and onDestroy; GetAllThoughtsOperation reads
        // from it, so it has to be open before that task starts.
        databaseAdapterAllTHoughts.open();
        shfObject=getSharedPreferences("FAVORITEMESSAGES", MODE_PRIVATE);
        shfEditorObject=shfObject.edit();

        thoughstArrayList = MainActivityThoughts.allThoughtsInMainActivty;

            progressDoalog = new ProgressDialog(AllQuotesActivity.this);
            progressDoalog.setMessage("Please wait...");
            progressDoalog.setCancelable(false);
            progressDoalog.setCanceledOnTouchOutside(false);

        // Load from the database only when the main activity has no cached list
        if(thoughstArrayList==null){
            // doInBackground does not read the "NO" argument.
            new GetAllThoughtsOperation().execute("NO");
        }
        else{
            messageListAdaptor =new FavotiteThoughtsListAdapter(AllQuotesActivity.this,thoughstArrayList);
            listViewThoughts.setAdapter(messageListAdaptor);
        }



        listViewThoughts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The intent carries no extras; the chosen position travels only in this static
                // field, which is set before the activity starts.
                thoughtPositionSelected = position;
                Intent intent = new Intent(getApplicationContext(),ThoughtDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    class GetAllThoughtsOperation extends AsyncTask<String,Void,Void>
    {

        @Override
        protected void onPreExecute()
        {
            progressDoalog.show();

        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                // Any exception is swallowed and leaves the list null, which onPostExecute only
                // logs, so the screen then stays empty.
                thoughstArrayList = databaseAdapterAllTHoughts.getAllEntries();
                Log.i("APPLOG","In Background");
            }catch(Exception e)
            {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result)
        {
            if(progressDoalog.isShowing()){
                progressDoalog.dismiss();
            }

            if(thoughstArrayList==null){
                Log.i("APPLOG","thought array is bnull");
            }
            else{
                messageListAdaptor =new FavotiteThoughtsListAdapter(getApplicationContext(),thoughstArrayList);
                listViewThoughts.setAdapter(messageListAdaptor);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        if (state != null) {
            listViewThoughts.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onPause(){
        // The position is kept only in this instance field, not in the saved-instance bundle, so
        // it survives a pause and resume but not recreation of the activity.
        state = listViewThoughts.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        // Closed here on back navigation, and again in onDestroy on every other way out.
        if(databaseAdapterAllTHoughts!=null){
            databaseAdapterAllTHoughts.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseAdapterAllTHoughts != null) {
            databaseAdapterAllTHoughts.close();
        }
    }
}
