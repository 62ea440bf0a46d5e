/*
 * Shows one quote picked by the current day of the year, with copy and share actions. The list
 * comes from a static field of MainActivityThoughts, or from the database when that field is null.
 * The database adapter opened in onCreate is closed on back or destroy. The same quote shows all
 * day and changes when the local day changes.
 */
package com.fenroto.thoughts;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ThoughtOfToday extends Activity {
    DataBaseAdapter databaseAdapterAllTHoughts;
    ArrayList<Thought> thoughtsList;
    String todayThought;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thought_of_day);

        TextView text = findViewById(R.id.textViewThoughtOfDay);
        databaseAdapterAllTHoughts = new DataBaseAdapter(this);
        databaseAdapterAllTHoughts.open();

        thoughtsList = MainActivityThoughts.allThoughtsInMainActivty;

        if (thoughtsList == null) {
            thoughtsList = databaseAdapterAllTHoughts.getAllEntries();
        }

        // The index is the day of the year plus 800. Days run from 1 to 366, so indexes 801 to
        // 1166 are used and the list needs at least 1167 entries. Example: February 1 is day 32,
        // which gives index 832. Only the quote is shown, not the author.
        todayThought = thoughtsList.get(getDayOfYear(System.currentTimeMillis()) + 800).quote;
        text.setText(todayThought);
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

    /**
     * GregorianCalendar uses the device's default time zone, so the result changes at local
     * midnight.
     */
    public static int getDayOfYear(long millis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The View parameter gives this method the signature of a click handler; the click view itself
     * is not used.
     */
    public void copyTodayThought(View v) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", todayThought);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Thought Copied", Toast.LENGTH_SHORT).show();

    }

    /**
     * The quote is sent as plain text through a chooser, so the user picks the receiving app.
     */
    public void shareTodayThought(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, todayThought);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Quote"));
    }
}
