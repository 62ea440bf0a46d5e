/*
 * Shows the favorite quotes, which are kept as one delimited string under FAVORITE_MESSAGES in the
 * FAVORITEMESSAGES preferences. On each resume, getFavoriteThoughts parses that string again and
 * records a count. The screen then shows either the list or, when nothing is stored, an
 * empty-state message with an inline icon. A tapped row's position reaches
 * FavotiteThoughtDetailActivity only through the static thoughtPositionSelected. The list's scroll
 * position is saved on pause and restored after the adapter is set.
 */
package com.fenroto.thoughts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FavoriteThoughtsActivity extends AppCompatActivity {

    ListView listViewThoughts;

    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;
    TextView textViewFavoriteEmpty;
    /**
     * Static, and replaced with a new list on every call to getFavoriteThoughts.
     */
    static ArrayList<Thought> favoriteThoughtsArrayList;

    static int thoughtPositionSelected;

    Parcelable state;

    /**
     * Set by getFavoriteThoughts, which has to run before onResume reads it.
     */
    boolean isFavoriteEmpty=false;

    FavotiteThoughtsListAdapter favoriteThoughtsListAdaptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        listViewThoughts=findViewById(R.id.listViewFavoriteThoughts);
        textViewFavoriteEmpty=findViewById(R.id.textViewFavoriteEmpty);
        shfObject=getSharedPreferences("FAVORITEMESSAGES", MODE_PRIVATE);
        shfEditorObject=shfObject.edit();




    }


    @Override
    public void onResume(){

        super.onResume();
       // Reloading here rather than in onCreate means favorites changed on the detail screen show
       // up when the user returns.
       getFavoriteThoughts();

        if(isFavoriteEmpty){
            listViewThoughts.setVisibility(View.GONE);
            textViewFavoriteEmpty.setVisibility(View.VISIBLE);

            ImageSpan imageSpan = new ImageSpan(this, R.drawable.favempty);

            String emptyFavoriteText = "No Thought in Favorite" +
                    "\n" +
                    "To add a Thought in favorite," +
                    "\n" +
                    "open a Thought" +
                    "\n" +
                    " and click on "+
                    " ";
            // The text is 83 characters long, so offsets 82 to 83 cover only its last space.
            // Changing the wording means recomputing both offsets, and an end past the length
            // makes setSpan throw.
            Spannable spannable = new SpannableString(emptyFavoriteText);
            // The icon replaces the trailing space
            spannable.setSpan(imageSpan, 82,83, 0);

            textViewFavoriteEmpty.setText(spannable);
        }

        else{

            listViewThoughts.setVisibility(View.VISIBLE);
            textViewFavoriteEmpty.setVisibility(View.GONE);
          try{
              favoriteThoughtsListAdaptor =new FavotiteThoughtsListAdapter(FavoriteThoughtsActivity.this, favoriteThoughtsArrayList);
              listViewThoughts.setAdapter(favoriteThoughtsListAdaptor );

              // The saved scroll position is restored only after the new adapter is set, so it
              // applies to the freshly loaded rows.
              if (state != null) {
                  listViewThoughts.onRestoreInstanceState(state);
              }
              listViewThoughts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                      thoughtPositionSelected = position;
                      Intent intent = new Intent(getApplicationContext(), FavotiteThoughtDetailActivity.class);
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(intent);
                  }
              });
          }catch(Exception e){

          }


        }
    }


    @Override
    public void onPause() {
        state = listViewThoughts.onSaveInstanceState();
        super.onPause();
    }

    /**
     * Whether the stored favorites hold a record whose quote is exactly this one, rather than one
     * that merely contains it.
     */
    static boolean isFavorite(String favoriteMessages, String quote) {
        // Prefixing the separator frames the first record like the rest. With stored
        // "AB*@#&X*@#&", quote "B" becomes "*@#&B*@#&", which is not found, while "AB" is found.
        return ("*@#&" + favoriteMessages).contains("*@#&" + quote + "*@#&");
    }

    public void getFavoriteThoughts(){

        favoriteThoughtsArrayList = new ArrayList<Thought>();
        String favoriteMessages="";
        favoriteMessages=shfObject.getString("FAVORITE_MESSAGES","");

        // Only an empty string counts as no favorites. A string of separators alone yields zero
        // tokens, so the list view is shown with no rows.
        if(!favoriteMessages.equals("")){

            // Stored as alternating quote and author tokens, each ended by the whole separator
            // "*@#&", so a quote may hold any of its characters
            String[] tokens = favoriteMessages.split("\\*@#&");
            // split drops trailing empty strings, so the final separator adds no token:
            // "Q1*@#&A1*@#&Q2*@#&A2*@#&" gives four tokens and two thoughts. With an odd count,
            // the last unpaired token is skipped.
            int length=tokens.length;

            for(int i=0;i<length/2;i++){
                Thought message=new Thought();
                message.quote= tokens[2*i];
                message.author=tokens[2*i+1];
                favoriteThoughtsArrayList.add(message);
            }

            isFavoriteEmpty=false;
            // Stores the token count rather than the number of favorites, so two favorites store
            // 4.
            shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES",length);
            shfEditorObject.commit();
        }
        else{

            isFavoriteEmpty=true;
            // When nothing is stored, the count is reset to 0 and onResume switches to the
            // empty-state view.
            shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES",0);
            shfEditorObject.commit();
        }
    }

}
