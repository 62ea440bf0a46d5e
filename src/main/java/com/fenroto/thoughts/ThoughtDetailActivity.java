/*
 * Shows one quote and its author from a shared list, lets the user swipe to step through that list
 * with wrap-around, and offers copy, share and favorite buttons in a custom action bar. The list
 * and starting position come from static fields of AllQuotesActivity, with all database entries
 * used instead when the list is null. Favorites live in a private preferences file as one
 * concatenated string plus a count, and the favorite icon is rechecked against that string each
 * time a quote is shown. The database adapter is opened in onCreate and closed on back or destroy.
 */
package com.fenroto.thoughts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ThoughtDetailActivity extends AppCompatActivity {
    /**
     * index is the quote on screen, kept within 0 to max - 1 by handleSwipeEvent; position keeps
     * the starting value.
     */
    int index;
    int position;
    int max;
    /**
     * x1 and y1 are set on touch down and x2 and y2 on touch up; only the x values decide the
     * swipe direction.
     */
    float x1, x2, y1, y2;
    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;
    DataBaseAdapter databaseAdapterAllTHoughts;
    TextView textMessageDetail, textViewAuthor;
    LinearLayout thoughtLayout;
    ImageView imageViewFavorite;
    String message, author;
    String favoriteMessages;
    ArrayList<Thought> thoughstArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thought_detail);

        // Any exception during setup, such as get(index) failing on an empty list or a missing
        // action bar, ends the activity with finish() rather than showing a partly built screen.
        try {
            // getting shared preferences
            shfObject = getSharedPreferences("FAVORITEMESSAGES", MODE_PRIVATE);
            shfEditorObject = shfObject.edit();


            databaseAdapterAllTHoughts = new DataBaseAdapter(this);
            databaseAdapterAllTHoughts.open();


            textMessageDetail = findViewById(R.id.textViewThoughtDetail);
            textViewAuthor = findViewById(R.id.textViewAuthor);
            thoughtLayout = findViewById(R.id.layoutThoughtDetail);


            position = AllQuotesActivity.thoughtPositionSelected;
            index = position;


            // Reusing the list AllQuotesActivity already holds means position refers to the same
            // list the user picked from.
            thoughstArrayList = AllQuotesActivity.thoughstArrayList;

            if (thoughstArrayList == null) {
                thoughstArrayList = databaseAdapterAllTHoughts.getAllEntries();
            }


            // max is read once here and serves as the wrap bound for every later swipe.
            max = thoughstArrayList.size();
            thoughtLayout.setBackgroundResource(R.drawable.back1);

            message = thoughstArrayList.get(index).quote;
            author = thoughstArrayList.get(index).author;
            textMessageDetail.setText("\"" + message + "\"");
            textViewAuthor.setText(author);

            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setTitle("Love");
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setCustomView(R.layout.action_bar_custom);
            mActionBar.setDisplayShowCustomEnabled(true);

            // The copy, favorite and share buttons are looked up inside the inflated custom action
            // bar view, not the activity layout.
            View view = mActionBar.getCustomView();


            ImageView imageViewCopy = view.findViewById(R.id.actionBarCustomCopy);
            imageViewCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyMessage();
                }
            });

            imageViewFavorite = view.findViewById(R.id.actionBarCustomFavorite);
            // A thought counts as a favorite when a stored record holds exactly its quote.
            favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");

            if (FavoriteThoughtsActivity.isFavorite(favoriteMessages, message)) {
                imageViewFavorite.setImageResource(R.drawable.favyes);
            } else {
                imageViewFavorite.setImageResource(R.drawable.favno);
            }

            imageViewFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToFavorite();
                    // The filled icon is correct in both outcomes of addToFavorite: the quote was
                    // already a favorite or has just been added.
                    imageViewFavorite.setImageResource(R.drawable.favyes);
                }
            });


            ImageView imageViewShare = view.findViewById(R.id.actionBarCustomShare);
            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareMessage();
                }
            });


        } catch (Exception e) {
            finish();
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (databaseAdapterAllTHoughts != null) {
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

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = motionEvent.getX();
                y1 = motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = motionEvent.getX();
                y2 = motionEvent.getY();
                // A finger moving right (x1 < x2) goes to the previous quote and moving left goes
                // to the next; equal x values, as in a plain tap, change nothing. Example: down at
                // x 300, up at x 120, so index goes up by one.
                if (x1 < x2) {
                    index--;
                    handleSwipeEvent();

                }
                if (x1 > x2) {
                    index++;
                    handleSwipeEvent();
                }
            }
        }
        // The event is reported as not consumed.
        return false;
    }

    /**
     * Assumes index has moved by exactly one step, since only -1 and max are wrapped. Example with
     * max 10: next from 9 gives 10, which becomes 0; previous from 0 gives -1, which becomes 9.
     */
    public void handleSwipeEvent() {
        // this method will decide which messages needs to be loaded

        if (index == -1) {
            index = max - 1;
        }
        if (index == max) {
            index = 0;
        }
        message = thoughstArrayList.get(index).quote;
        author = thoughstArrayList.get(index).author;
        textMessageDetail.setText("\"" + message + "\"");
        textViewAuthor.setText(author);

        // change the background
        thoughtLayout.setBackgroundResource(R.drawable.back1);

        // Preferences are reread on every swipe so the icon matches favorites added while viewing
        // earlier quotes.
        favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");
        if (FavoriteThoughtsActivity.isFavorite(favoriteMessages, message)) {
            imageViewFavorite.setImageResource(R.drawable.favyes);
        } else {
            imageViewFavorite.setImageResource(R.drawable.favno);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The action bar up arrow goes through onBackPressed so the adapter is closed just as with
        // the system back action.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    void shareMessage() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Only the quote text is shared; the author is left out.
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Message"));
    }

    void copyMessage() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", message);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Thought Copied", Toast.LENGTH_SHORT).show();
    }


    void addToFavorite() {
        String favoriteMessages;
        int numberOfFavoriteMessages;

        favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");
        numberOfFavoriteMessages = shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);


        // A quote already stored is not appended again, and the count stays unchanged.
        if (FavoriteThoughtsActivity.isFavorite(favoriteMessages, message)) {
            Toast.makeText(this, "This Thought is already in Favorite", Toast.LENGTH_LONG).show();
        } else {
            // Each favorite is appended as its quote and then its author, each followed by the
            // "*@#&" delimiter, so the string is a flat run of quote/author pairs; one add to an
            // empty string gives quote*@#&author*@#&.
            favoriteMessages = favoriteMessages + message + "*@#&" + author + "*@#&";
            shfEditorObject.putString("FAVORITE_MESSAGES", favoriteMessages);
            shfEditorObject.commit();
            Toast.makeText(this, "Thought added to Favorite", Toast.LENGTH_LONG).show();
            // The count is kept under its own key and increases only when a new pair is appended.
            numberOfFavoriteMessages++;
            shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", numberOfFavoriteMessages);
            shfEditorObject.commit();
        }

    }


}
