/*
 * Robolectric checks for inspirational messages and for favorites. Favorites live in one
 * SharedPreferences string, FAVORITE_MESSAGES in FAVORITEMESSAGES, where each entry is a quote and
 * an author, each followed by a delimiter. These checks confirm that screens append to that
 * string, list it and remove from it. The helpers and the static lists of AllQuotesActivity come
 * from ThoughtsTest.
 */
package com.fenroto.thoughts;

import static com.fenroto.thoughts.ThoughtsTest.clipboardText;
import static com.fenroto.thoughts.ThoughtsTest.sharedText;
import static com.fenroto.thoughts.ThoughtsTest.swipe;
import static com.fenroto.thoughts.ThoughtsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Inspirational thoughts, the favorites, and a favorite's detail. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Asks the adapter for a new row view, with no recycled view, and reads its text. The row
     * itself must be a TextView, unlike inspirational rows, whose text and buttons are child
     * views.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void inspirationalRowsCopyShareAndFavoriteOnce() throws IOException {
        InspirationalThoughtsActivity inspirational = Robolectric.setupActivity(InspirationalThoughtsActivity.class);
        // Expected rows are the asset's non-empty lines, so blank lines in inspirational.txt never
        // become rows.
        Object[] lines = new BufferedReader(new InputStreamReader(inspirational.getAssets().open("inspirational.txt")))
                .lines().filter(line -> !line.isEmpty()).toArray();
        ListView list = inspirational.findViewById(R.id.listViewGoodNightMessages);
        assertEquals(lines.length, list.getAdapter().getCount());
        // The copy, share and favorite buttons live inside each row, so row 2 is built once and
        // its children are clicked.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(lines[2], ((TextView) row.findViewById(R.id.textViewEachMessage)).getText().toString());

        row.findViewById(R.id.imageViewMessageCopy).performClick();
        assertEquals(lines[2], clipboardText(inspirational));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.imageViewMessageShare).performClick();
        assertEquals(lines[2], sharedText(inspirational));

        ImageView favorite = row.findViewById(R.id.imageViewMessageAddToFavorite);
        // getCreatedFromResId tells which drawable the icon came from. It shows the icon swapping
        // from favno to favorite_yes after the first click.
        assertEquals(R.drawable.favno, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        favorite.performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_yes, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        // A second click must not append again. The stored string holds a single entry, with
        // author UNKNOWN.
        favorite.performClick();
        assertEquals("Already in Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(lines[2] + "*@#&UNKNOWN*@#&",
                inspirational.getSharedPreferences("FAVORITEMESSAGES", 0).getString("FAVORITE_MESSAGES", ""));

        // A new favorites screen reads the same preferences, so the entry added above is its only
        // row.
        FavoriteThoughtsActivity favorites = Robolectric.setupActivity(FavoriteThoughtsActivity.class);
        ListView favoriteList = favorites.findViewById(R.id.listViewFavoriteThoughts);
        assertEquals(1, favoriteList.getAdapter().getCount());
        assertEquals(lines[2], row(favoriteList, 0));
    }

    @Test
    public void noFavoritesShowsTheEmptyTextEndingInTheIcon() {
        FavoriteThoughtsActivity favorites = Robolectric.setupActivity(FavoriteThoughtsActivity.class);
        TextView empty = favorites.findViewById(R.id.textViewFavoriteEmpty);
        // With nothing stored, the list is hidden and the empty text is shown in its place.
        assertEquals(View.GONE, favorites.findViewById(R.id.listViewFavoriteThoughts).getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        Spanned text = (Spanned) empty.getText();
        assertEquals("No Thought in Favorite", text.toString().split("\n")[0]);
        ImageSpan[] icons = text.getSpans(0, text.length(), ImageSpan.class);
        // The icon span must start on the last character of the empty text.
        assertEquals(text.length() - 1, text.getSpanStart(icons[0]));
    }

    @Test
    public void favoriteDetailSwipesCopiesSharesAndRemovesFromTheList() {
        // Thought 5 is added through the detail screen's action bar. A second entry is then
        // appended by hand in the stored format, so favorites hold two entries in that order.
        ThoughtDetailActivity thought = ThoughtsTest.openDetail(5);
        thought.getSupportActionBar().getCustomView().findViewById(R.id.actionBarCustomFavorite).performClick();
        String quote = AllQuotesActivity.thoughstArrayList.get(5).quote;
        SharedPreferences favorites = thought.getSharedPreferences("FAVORITEMESSAGES", 0);
        favorites.edit().putString("FAVORITE_MESSAGES",
                favorites.getString("FAVORITE_MESSAGES", "") + "Second & last*@#&Someone*@#&").commit();

        ActivityController<FavoriteThoughtsActivity> controller = Robolectric.buildActivity(FavoriteThoughtsActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listViewFavoriteThoughts);
        assertEquals(quote, row(list, 0));
        // A named author is shown as the quote, a newline, " By " and the author. Row 0 is the
        // bare quote although its stored author is UNKNOWN.
        assertEquals("Second & last\n By Someone", row(list, 1));
        shadowOf(list).performItemClick(0);
        // The tap's intent is kept, and the list is paused and stopped, so that restart().resume()
        // later acts like returning to it.
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();

        FavotiteThoughtDetailActivity detail = Robolectric.buildActivity(FavotiteThoughtDetailActivity.class, open).setup().get();
        assertEquals("\"" + quote + "\"", text(detail, R.id.textViewThoughtDetail));
        // For an UNKNOWN author the favorite detail leaves the author empty, whereas
        // ThoughtDetailActivity shows the word UNKNOWN.
        assertEquals("", text(detail, R.id.textViewAuthor));
        // With two entries, a swipe either way reaches the other one, so these swipes alternate
        // between them. The last one leaves the detail on the second entry.
        swipe(detail, 100, 400);
        assertEquals("Someone", text(detail, R.id.textViewAuthor));
        swipe(detail, 400, 100);
        assertEquals("\"" + quote + "\"", text(detail, R.id.textViewThoughtDetail));
        swipe(detail, 100, 400);

        // A RoboMenu lets onCreateOptionsMenu and onOptionsItemSelected be called directly, with
        // no real toolbar.
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertEquals("Copy", menu.findItem(R.id.copyfav).getTitle());
        detail.onOptionsItemSelected(menu.findItem(R.id.copyfav));
        // Copy and share carry the quote alone, without the author.
        assertEquals("Second & last", clipboardText(detail));
        assertEquals("Share", menu.findItem(R.id.shareFav).getTitle());
        detail.onOptionsItemSelected(menu.findItem(R.id.shareFav));
        assertEquals("Second & last", sharedText(detail));
        assertEquals("Remove from Favorite", menu.findItem(R.id.removeFavo).getTitle());
        detail.onOptionsItemSelected(menu.findItem(R.id.removeFavo));
        assertEquals("Thought removed from Favorite", ShadowToast.getTextOfLatestToast());

        // Resuming the list must pick up the removal of the second entry, so only thought 5 is
        // left.
        controller.restart().resume();
        list = controller.get().findViewById(R.id.listViewFavoriteThoughts);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(quote, row(list, 0));
    }

    @Test
    public void favoriteDetailRestoredWithoutItsListGoesBackToTheList() {
        // A detail created while the static list is null must finish instead of showing an entry.
        FavoriteThoughtsActivity.favoriteThoughtsArrayList = null;
        assertTrue(Robolectric.setupActivity(FavotiteThoughtDetailActivity.class).isFinishing());
    }
}
