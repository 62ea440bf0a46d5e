/*
 * Robolectric checks of the all-thoughts list, a thought's detail and the thought of today, plus
 * static helpers that FavoritesTest imports. Before each check the launcher's static list is
 * cleared, so AllQuotesActivity loads from the database unless MainActivityThoughts is created
 * first. Detail checks read the static thoughstArrayList that AllQuotesActivity fills.
 */
package com.fenroto.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The list of all thoughts, a thought's detail, and the thought of today. */
@RunWith(RobolectricTestRunner.class)
public class ThoughtsTest {

    @Before
    public void noListLoadedYet() {
        // A static field keeps its value between checks in the same JVM, so it is reset here.
        MainActivityThoughts.allThoughtsInMainActivty = null;
    }

    /**
     * Down and up events at the same y of 300. A swipe with fromX below toX (100 to 400) moves to
     * the previous thought, and the reverse moves to the next.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which holds whatever was last copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing must go through a chooser. The shared text is EXTRA_TEXT of the intent wrapped
        // inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the detail of thought N as the list screen does, with a tap on row N. */
    static ThoughtDetailActivity openDetail(int position) {
        AllQuotesActivity all = Robolectric.setupActivity(AllQuotesActivity.class);
        // Idling lets the list finish loading before its row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) all.findViewById(R.id.listViewThoughts)).performItemClick(position);
        // The detail is started with the very intent the row tap produced.
        return Robolectric.buildActivity(ThoughtDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
    }

    @Test
    public void allThoughtsListsEveryThoughtFromTheStartOrTheDatabase() {
        // With AsyncTask work run inline, the database load finishes during setup, and the latest
        // dialog must be closed afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AllQuotesActivity fromDatabase = Robolectric.setupActivity(AllQuotesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<Thought> thoughts = AllQuotesActivity.thoughstArrayList;
        ListView list = fromDatabase.findViewById(R.id.listViewThoughts);
        assertEquals(thoughts.size(), list.getAdapter().getCount());
        assertTrue(thoughts.size() >= 1200);

        // Creating the launcher fills the static list. A second list screen must then show it, so
        // row 7 matches entry 7 of that list.
        Robolectric.setupActivity(MainActivityThoughts.class);
        AllQuotesActivity fromStart = Robolectric.setupActivity(AllQuotesActivity.class);
        list = fromStart.findViewById(R.id.listViewThoughts);
        TextView row = (TextView) list.getAdapter().getView(7, null, list);
        assertEquals(MainActivityThoughts.allThoughtsInMainActivty.get(7).quote, row.getText().toString());

        shadowOf(list).performItemClick(7);
        Intent detail = shadowOf(fromStart).getNextStartedActivity();
        assertEquals(ThoughtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, AllQuotesActivity.thoughtPositionSelected);
    }

    @Test
    public void detailSwipesWrapAtBothEnds() {
        ThoughtDetailActivity detail = openDetail(0);
        ArrayList<Thought> thoughts = AllQuotesActivity.thoughstArrayList;
        assertEquals("\"" + thoughts.get(0).quote + "\"", text(detail, R.id.textViewThoughtDetail));
        // This detail shows the author UNKNOWN as text.
        assertEquals("UNKNOWN", text(detail, R.id.textViewAuthor));

        swipe(detail, 100, 400);
        // A previous-swipe from entry 0 wraps to the last entry, and a next-swipe from the last
        // wraps back to 0.
        assertEquals("\"" + thoughts.get(thoughts.size() - 1).quote + "\"", text(detail, R.id.textViewThoughtDetail));
        swipe(detail, 400, 100);
        assertEquals("\"" + thoughts.get(0).quote + "\"", text(detail, R.id.textViewThoughtDetail));
    }

    @Test
    public void detailBarCopiesFavoritesOnceSharesAndGoesUp() {
        ThoughtDetailActivity detail = openDetail(3);
        String quote = AllQuotesActivity.thoughstArrayList.get(3).quote;
        View bar = detail.getSupportActionBar().getCustomView();

        bar.findViewById(R.id.actionBarCustomCopy).performClick();
        assertEquals(quote, clipboardText(detail));

        ImageView favorite = bar.findViewById(R.id.actionBarCustomFavorite);
        assertEquals(R.drawable.favno, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        favorite.performClick();
        assertEquals("Thought added to Favorite", ShadowToast.getTextOfLatestToast());
        favorite.performClick();
        assertEquals("This Thought is already in Favorite", ShadowToast.getTextOfLatestToast());
        // The entry is stored once, with its author.
        assertEquals(quote + "*@#&UNKNOWN*@#&", detail.getSharedPreferences("FAVORITEMESSAGES", 0).getString("FAVORITE_MESSAGES", ""));
        assertEquals(R.drawable.favyes, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        bar.findViewById(R.id.actionBarCustomShare).performClick();
        assertEquals(quote, sharedText(detail));

        // The Up (home) item must finish the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void thoughtOfTodayIsTheDaysThoughtAndCopiesAndShares() {
        ThoughtOfToday today = Robolectric.setupActivity(ThoughtOfToday.class);
        DataBaseAdapter database = new DataBaseAdapter(today);
        database.open();
        // Today's thought is row day + 800. For example, day 10 gives row 810. With at least 1200
        // rows, even day 366 (row 1166) exists.
        int day = ThoughtOfToday.getDayOfYear(System.currentTimeMillis());
        String quote = database.getAllEntries().get(day + 800).quote;
        assertEquals(quote, text(today, R.id.textViewThoughtOfDay));

        // Copy and share are children 0 and 1 of the second child of the thought text's parent.
        ViewGroup buttons = (ViewGroup) today.findViewById(R.id.textViewThoughtOfDay).getParent();
        ViewGroup copyAndShare = (ViewGroup) buttons.getChildAt(1);
        copyAndShare.getChildAt(0).performClick();
        assertEquals(quote, clipboardText(today));
        copyAndShare.getChildAt(1).performClick();
        assertEquals(quote, sharedText(today));
    }
}
