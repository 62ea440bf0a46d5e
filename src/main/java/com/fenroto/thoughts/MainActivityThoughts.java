/*
 * Launcher screen. Each time it is created it opens the bundled database, reads all thoughts into
 * a static list and closes it again. Its buttons start the four other screens. ThoughtsTest shows
 * that AllQuotesActivity uses that static list when it is set and loads from the database when it
 * is null.
 */
package com.fenroto.thoughts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher. Loads every thought once for the other screens and opens each of them. Opened from
 * the quote notification, it shows the text of that notification.
 */
public class MainActivityThoughts extends AppCompatActivity {

    /**
     * Static, so it outlives this activity. It stays null until onCreate runs here.
     */
    static ArrayList<Thought> allThoughtsInMainActivty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DataBaseAdapter databaseAdapterAllTHoughts = new DataBaseAdapter(this);
        // open() must come before getAllEntries(). Closing right after is possible because the
        // list is already in memory.
        databaseAdapterAllTHoughts.open();
        allThoughtsInMainActivty = databaseAdapterAllTHoughts.getAllEntries();
        databaseAdapterAllTHoughts.close();

        // Only an intent that carries INDEX changes the status text. The default 0 is never used,
        // because hasExtra guards the read.
        if (getIntent().hasExtra("INDEX")) {
            TextView textViewStatus = findViewById(R.id.textViewStatus);
            textViewStatus.setText(ImagesList.status[getIntent().getIntExtra("INDEX", 0)]);
        }
    }

    /**
     * The public (View) signature is what a layout onClick attribute calls.
     * MainActivityThoughtsTest clicks the layout's buttons in the order of these four methods.
     */
    public void openAllThoughts(View v) {
        startActivity(new Intent(this, AllQuotesActivity.class));
    }

    public void openThoughtOfToday(View v) {
        startActivity(new Intent(this, ThoughtOfToday.class));
    }

    public void openInspirationalThoughts(View v) {
        startActivity(new Intent(this, InspirationalThoughtsActivity.class));
    }

    public void openFavoriteThoughts(View v) {
        startActivity(new Intent(this, FavoriteThoughtsActivity.class));
    }
}
