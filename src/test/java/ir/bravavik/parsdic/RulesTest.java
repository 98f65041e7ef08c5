/*
 * Checks MainActivity's text helpers and its favourite lookup. findCharIndices is static and needs
 * no screen. cleanWord, removeBetween and isFavourite run on a real main screen; removeBetween is
 * called through reflection because it is private.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import ir.bravavik.parsdic.utils.G;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void findCharIndicesListsEveryPositionOrNone() {
        // Positions are zero-based: in "a b c" the spaces sit at 1 and 3. No match gives an empty
        // array, not null.
        assertArrayEquals(new Integer[]{1, 3}, MainActivity.findCharIndices("a b c", ' '));
        assertArrayEquals(new Integer[0], MainActivity.findCharIndices("abc", ' '));
    }

    @Test
    public void cleanWordRemovesPunctuationAndMarkersAndRemoveBetweenNeedsItsMarkers() throws Exception {
        Host.install();
        MainActivity main = Host.main();
        // The leading digit and dot, the brackets and the trailing comma are all dropped, leaving
        // only the word.
        assertEquals("read", main.cleanWord("1.(read),"));

        Method removeBetween = MainActivity.class.getDeclaredMethod("removeBetween", String.class, String.class, String.class);
        removeBetween.setAccessible(true);
        // The text between the markers is removed, and the markers themselves are kept.
        assertEquals("a<b></b>c", removeBetween.invoke(main, "a<b>x</b>c", "<b>", "</b>"));
        // An unmatched bracket inside the markers does not stop the removal.
        assertEquals("a<b></b>c", removeBetween.invoke(main, "a<b>(x</b>c", "<b>", "</b>"));
        // Without the markers, the text comes back unchanged.
        assertEquals("plain text", removeBetween.invoke(main, "plain text", "<b>", "</b>"));
    }

    @Test
    public void isFavouriteFindsAWordListedTwice() throws Exception {
        Host.install();
        MainActivity main = Host.main();
        ContentValues values = new ContentValues();
        values.put("word", "car");
        // Inserted twice, so the lookup must still answer true with duplicate rows; card checks
        // that it does not match by prefix.
        G.database.insert("list", null, values);
        G.database.insert("list", null, values);
        assertTrue(main.isFavourite(G.database, "car"));
        assertFalse(main.isFavourite(G.database, "card"));
    }
}
