/*
 * Plays a splash video, then makes sure the dictionary database file exists in the app's private
 * data folder before it opens MainActivity. When the file is missing, it is extracted from a zip
 * asset. When the file exists but its SQLite user_version differs from expectedVersion, the saved
 * favourite words are read out, the file is replaced from the same asset, and those words are
 * inserted again. Each branch of initDatabase calls startMainActivity, which also closes this
 * screen. If the video cannot be set up, the database step runs at once instead.
 */
package ir.bravavik.parsdic;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.VideoView;

import ir.bravavik.parsdic.utils.G;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends AppCompatActivity {
    /**
     * Compared with the database file's user_version, so a file at any other value, higher or
     * lower, is replaced and its favourites are carried over.
     */
    private final int expectedVersion = 1;
    private SQLiteDatabase database = null;
    private ContentValues values;
    private VideoView videoView;

    /**
     * Copies every non-directory entry of the zip asset to the same fixed database path, so with
     * several entries the last one written is kept. Returns false on any IOException.
     */
    private boolean unzipDatabase(String source) {
        try {
            InputStream is = getAssets().open(source);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;

            // Reads in 1 KB chunks, and count holds the number of bytes actually read, so only
            // that many are written.
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                if (ze.isDirectory()) {
                    File directory = new File(filename);
                    directory.mkdirs();
                    continue;
                }

                // FileOutputStream truncates an existing file, which is how the old database gets
                // replaced.
                FileOutputStream fout = new FileOutputStream("/data/data/" + G.appContext.getPackageName() + "/databse1.sqlite");

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startMainActivity() {
        final Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Zero transition animations make the switch from the video immediate, and finish removes
        // the splash from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private void initDatabase() {
        // Only existence is checked here; the version is checked in openAndMigrateDatabase.
        File checkDb = new File("/data/data/" + G.appContext.getPackageName() + "/databse1.sqlite");
        if (!checkDb.exists()) {
            // install databases
            unzipDatabase("databases/database.zip");
            startMainActivity();
        } else {
            // migrate table
            openAndMigrateDatabase();
        }
    }

    private void openAndMigrateDatabase() {
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/" + G.appContext.getPackageName() + "/databse1.sqlite", null);
        Log.i("test", "database version: " + database.getVersion());
        // getVersion reads SQLite's user_version header field. For example, a file still at 0 with
        // expectedVersion 1 is migrated.
        if (database.getVersion() != expectedVersion) {
            // Favourites are copied into memory first, because unzipDatabase replaces the whole
            // file.
            final ArrayList<String> favouriteWords = new ArrayList<>();
            Cursor favs = database.rawQuery("select * from list", null);
            if (favs.moveToFirst()) {
                while (!favs.isAfterLast()) {
                    favouriteWords.add(favs.getString(favs.getColumnIndex("word")));
                    favs.moveToNext();
                }
            }
            favs.close();
            // Closed before the file is overwritten beneath this handle.
            database.close();

            boolean extracted = unzipDatabase("databases/database.zip");
            // Nothing here sets the version, so the reopened file keeps whatever user_version the
            // asset carries.
            database = SQLiteDatabase.openOrCreateDatabase("/data/data/" + G.appContext.getPackageName() + "/databse1.sqlite", null);

            // Only the word column is restored. Any other columns of list take their defaults.
            // Nothing is written back after a failed extraction, so no favourite is listed twice.
            for (int i = 0; extracted && i < favouriteWords.size(); i++) {
                // A fresh ContentValues for each row, so no value from the previous word carries
                // over.
                values = new ContentValues();
                values.put("word", favouriteWords.get(i));
                database.insert("list", null, values);
            }

            startMainActivity();
        } else {
            startMainActivity();
        }
        database.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        videoView = (VideoView) findViewById(R.id.videoview);
        try {
            // An android.resource URI that addresses the raw splash video by its resource id.
            Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
            videoView.setVideoURI(videoUri);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The database work waits until playback ends.
                    initDatabase();
                }
            });
            videoView.start();
        } catch (Exception e) {
            initDatabase();
        }
    }
}
