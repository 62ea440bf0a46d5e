/*
 * Shows one favorite thought full screen and lets a horizontal swipe step through the favorites
 * list, wrapping at both ends. The list and the starting index come from static fields of
 * FavoriteThoughtsActivity. onTouchEvent records where a touch starts and ends, moves index by one
 * and calls handleSwipeEvent to redraw the quote and author. The options menu copies, shares or
 * removes the shown thought, using the message and author fields that the last redraw set. Removal
 * rewrites the same preferences string that the list adapters append favorites to.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FavotiteThoughtDetailActivity extends AppCompatActivity
{
    TextView textMessageDetail, textViewAuthor;
    String message,favoriteMessages, author;
    LinearLayout thoughtLayout;
    /**
     * Touch-down and touch-up coordinates; only the x values decide a swipe.
     */
    float x1,x2,y1,y2;
    /**
     * index is the entry on screen; max is the list size read once in onCreate, so it does not
     * follow later changes to the list.
     */
    int index,max,position;
    ArrayList<Thought> thoughstArrayList;
    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;
    ImageView imageViewFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thought_detail);
        // Any exception thrown here, such as a position outside an empty list or a list lost with
        // the process, closes this screen, back to the favorites list.
        try {
            shfObject = getSharedPreferences("FAVORITEMESSAGES", MODE_PRIVATE);
            shfEditorObject = shfObject.edit();
            textMessageDetail = findViewById(R.id.textViewThoughtDetail);
            textViewAuthor = findViewById(R.id.textViewAuthor);
            thoughtLayout = findViewById(R.id.layoutThoughtDetail);
            position = FavoriteThoughtsActivity.thoughtPositionSelected;
            index = position;
            thoughstArrayList = FavoriteThoughtsActivity.favoriteThoughtsArrayList;
            max = thoughstArrayList.size();
            thoughtLayout.setBackgroundResource(R.drawable.back1);
            message =  thoughstArrayList.get(index).quote;
            author =  thoughstArrayList.get(index).author;
            textMessageDetail.setText("\"" + message + "\"");
            // Authors stored as "UNKNOWN" are shown with an empty author line.
            if(author.equals("UNKNOWN"))
                textViewAuthor.setText("");
            else
                textViewAuthor.setText(author);
        }
        catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                y2 = event.getY();

                // A finger moving right (x1 < x2) goes to the previous thought and moving left
                // goes to the next; equal x values, as on a plain tap, change nothing.
                if (x1 < x2)
                {
                    index--;
                    handleSwipeEvent();
                }

                if (x1 > x2)
                {
                    index++;
                    handleSwipeEvent();
                }
                break;
        }
        return false;
    }

    public void handleSwipeEvent()
    {
        // Wraps a single step past either end: with max 5, index -1 becomes 4 and index 5 becomes
        // 0. This is enough because onTouchEvent only ever moves index by one.
        if(index == -1)
            index = max - 1;

        if(index == max )
            index = 0;

        message = thoughstArrayList.get(index).quote;
        author = thoughstArrayList.get(index).author;
        textMessageDetail.setText("\"" + message + "\"");
        if(author.equals("UNKNOWN"))
            textViewAuthor.setText("");
        else
            textViewAuthor.setText(author);
        thoughtLayout.setBackgroundResource(R.drawable.back1);
        favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");
        // The favorite icon view is never bound in this screen
        if (imageViewFavorite == null) {
            return;
        }
        if (favoriteMessages.contains(message)) {
            imageViewFavorite.setImageResource(R.drawable.favyes);
        }
        else {
            imageViewFavorite.setImageResource(R.drawable.favno);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
                // Each action works on the thought last drawn by onCreate or handleSwipeEvent.
                case R.id.copyfav:copyMessage();break;
                case R.id.shareFav:shareMessage();break;
                case R.id.removeFavo:removeFromFavorite();break;
        }

        return super.onOptionsItemSelected(item);
    }

    void shareMessage()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType("text/plain");
        startActivity(Intent.createChooser(i, "Share Message"));
    }

    void copyMessage(){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", message);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(FavotiteThoughtDetailActivity.this, "Thought Copied", Toast.LENGTH_SHORT).show();
    }

    void removeFromFavorite(){
        favoriteMessages = shfObject.getString("FAVORITE_MESSAGES", "");
        // Rebuilds the stored record for the shown thought (the quote, then the author, each
        // followed by the "*@#&" separator) and deletes every exact occurrence of it from the
        // string.
        String authorMessage = message + "*@#&" + author + "*@#&";
        favoriteMessages = favoriteMessages.replace(authorMessage,"");
        shfEditorObject.putString("FAVORITE_MESSAGES", favoriteMessages);
        // commit writes synchronously, so the removal is stored before the toast appears;
        // thoughstArrayList and the displayed text stay as they are.
        shfEditorObject.commit();
        Toast.makeText(FavotiteThoughtDetailActivity.this, "Thought removed from Favorite", Toast.LENGTH_LONG).show();
    }
}
