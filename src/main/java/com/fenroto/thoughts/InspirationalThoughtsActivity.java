/*
 * Loads inspirational thoughts into a list in onCreate, one per non-empty line of the bundled
 * inspirational.txt asset, and shows them through InspirationalThoughtsListAdapter. The adapter is
 * created on the first onResume only. onPause saves the ListView's state, and later resumes
 * restore that state instead of building a new adapter, so the scroll position survives leaving
 * the screen and coming back.
 */
package com.fenroto.thoughts;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class InspirationalThoughtsActivity extends AppCompatActivity
{
    ListView listViewInspirationalThoughts;
    ArrayList<String> inspirationalThoughtsArrayList;
    InspirationalThoughtsListAdapter inspirationalThoughtsListAdapter;
    BufferedReader reader;
    Parcelable state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspira_thoughts_activity);

        listViewInspirationalThoughts = findViewById(R.id.listViewGoodNightMessages);
        inspirationalThoughtsArrayList = new ArrayList<String>();

        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("inspirational.txt")));
            while (true) {
                String nextLine = reader.readLine();
                if (nextLine == null)
                    break;

                // Blank lines are skipped, so spacing lines in the asset add no rows.
                if(!nextLine.equals("")){
                    inspirationalThoughtsArrayList.add(nextLine);
                }
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the message is logged, and any lines read before the error stay in
            // the list and are shown.
            Log.i("KAMLESH", "Exception : " + e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // state is null only before the first onPause, which is exactly when the adapter still has
        // to be created.
        if (state != null) {
            listViewInspirationalThoughts.onRestoreInstanceState(state);
        } else {
            inspirationalThoughtsListAdapter = new InspirationalThoughtsListAdapter(InspirationalThoughtsActivity.this, inspirationalThoughtsArrayList);
            listViewInspirationalThoughts.setAdapter(inspirationalThoughtsListAdapter);
        }
    }

    @Override
    public void onPause() {
        state = listViewInspirationalThoughts.onSaveInstanceState();
        super.onPause();
    }
}
