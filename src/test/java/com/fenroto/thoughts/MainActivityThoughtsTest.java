/*
 * Checks that the launcher fills the static thoughts list from the bundled database and that each
 * of its buttons starts the matching screen. Also checks that an INDEX extra selects the status
 * text shown.
 */
package com.fenroto.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityThoughtsTest {

    @Test
    public void loadsTheThoughtsAndOpensEachScreen() {
        MainActivityThoughts activity = Robolectric.setupActivity(MainActivityThoughts.class);
        // At least 1200 rows, with author UNKNOWN on the first, show that the asset was copied and
        // read in _id order.
        assertTrue(MainActivityThoughts.allThoughtsInMainActivty.size() >= 1200);
        assertEquals("UNKNOWN", MainActivityThoughts.allThoughtsInMainActivty.get(0).author);

        // Buttons are found as siblings of textViewStatus. Child 0 is skipped, so children 1 to 4
        // must be the buttons in the order of screens.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.textViewStatus).getParent();
        Class<?>[] screens = {AllQuotesActivity.class, ThoughtOfToday.class,
                InspirationalThoughtsActivity.class, FavoriteThoughtsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i + 1).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openedFromTheNotificationShowsItsText() {
        // INDEX 3 must select ImagesList.status[3].
        Intent intent = new Intent().putExtra("INDEX", 3);
        MainActivityThoughts activity = Robolectric.buildActivity(MainActivityThoughts.class, intent).setup().get();
        assertEquals(ImagesList.status[3], ((TextView) activity.findViewById(R.id.textViewStatus)).getText().toString());
    }
}
