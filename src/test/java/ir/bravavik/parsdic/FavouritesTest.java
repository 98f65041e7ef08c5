/*
 * Robolectric checks of favourites. The star on the main screen adds or removes the shown word in
 * the database's list table, and the favourites screen lists, deletes and reopens those words.
 * Stored state is read back through main.isFavourite on G.database. Each test starts from a fresh
 * install.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.bravavik.parsdic.utils.G;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Host.install();
        main = Host.main();
    }

    /**
     * Clicks the toolbar's stars item and opens whatever screen the main screen then starts; that
     * it is the favourites screen is not checked.
     */
    private Activity openFavourites() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_stars);
        return Host.open(shadowOf(main).getNextStartedActivity()).get();
    }

    @Test
    public void starAddsAndRemovesTheShownWord() throws Exception {
        View star = main.findViewById(R.id.favourites);
        Host.search(main, "cat");
        star.performClick();
        assertTrue(main.isFavourite(G.database, "cat"));
        // Drawables can't be compared by value, so the star's background is compared by the
        // resource it was created from.
        assertEquals(R.drawable.star_icon_filled, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        assertFalse(main.isFavourite(G.database, "cat"));
        assertEquals(R.drawable.star_icon, shadowOf(star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void listDeletesAndOpensWords() throws Exception {
        // After these two adds, the list's first row is book, which the delete below relies on.
        for (String word : new String[]{"book", "cat"}) {
            Host.search(main, word);
            main.findViewById(R.id.favourites).performClick();
        }
        Activity favourites = openFavourites();
        ListView list = favourites.findViewById(R.id.favourites_list);
        assertEquals(2, list.getAdapter().getCount());
        // favTxt, the empty-list message, stays hidden while the list has rows.
        assertEquals(View.GONE, favourites.findViewById(R.id.favTxt).getVisibility());

        // The row's own delete button drops the row from the adapter and also removes the word
        // from the database.
        list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(main.isFavourite(G.database, "book"));

        // After the delete, row 0 is cat. Clicking it starts the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP, and the reopened screen shows cat as its title.
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
        Intent back = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity shown = Host.open(back).get();
        assertEquals("cat", ((TextView) shown.findViewById(R.id.tilte)).getText().toString());
    }

    @Test
    public void emptyListShowsItsMessage() throws Exception {
        Activity favourites = openFavourites();
        TextView message = favourites.findViewById(R.id.favTxt);
        assertEquals(View.VISIBLE, message.getVisibility());
        // With no stored words, the list screen shows this fixed message instead.
        assertEquals("کلمه ای در لیست واژگان مطلوب ذخیره نشده است!", message.getText().toString());
    }
}
