/*
 * Checks the splash screen's database handling. The first launch copies the dictionary into place
 * and hands over to the main screen. A later launch that finds another database version replaces
 * the dictionary but carries the favourites table over. Between the two launches, the file is
 * edited through the platform SQLite API to look like an older install.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstRunExtractsTheDatabaseAndALaterVersionKeepsTheFavourites() throws Exception {
        Host.install();
        Activity splash = Host.launch();
        assertTrue(Host.DATABASE.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash screen finishes itself, so back does not return to it.
        assertTrue(splash.isFinishing());

        SQLiteDatabase old = SQLiteDatabase.openDatabase(Host.DATABASE.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Any version other than the one the app expects (1, as asserted below) marks the file as
        // stale. A favourite is added and a dictionary row removed, so the test can tell what was
        // replaced and what was kept.
        old.setVersion(7);
        ContentValues values = new ContentValues();
        values.put("word", "cat");
        old.insert("list", null, values);
        old.delete("en_fa", "w = ?", new String[]{"book"});
        old.close();

        Activity again = Host.launch();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Only one activity is started per launch.
        assertNull(shadowOf(again).getNextStartedActivity());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.DATABASE.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.getVersion());
        Cursor book = db.rawQuery("SELECT id FROM en_fa WHERE w = ?", new String[]{"book"});
        Cursor favourites = db.rawQuery("SELECT word FROM list", null);
        // The removed row is back, so the dictionary was copied anew; cat still in list shows the
        // favourites survived.
        assertEquals(1, book.getCount());
        assertTrue(favourites.moveToFirst());
        assertEquals("cat", favourites.getString(0));
        book.close();
        favourites.close();
        db.close();
    }
}
