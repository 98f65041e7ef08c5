/*
 * Application subclass that, when the process starts, initializes the Mobile Ads SDK and then
 * publishes itself, its application context and a layout inflater through static fields, alongside
 * fixed external-storage paths and a shared database handle.
 */
package ir.bravavik.parsdic.utils;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.LayoutInflater;

import com.google.android.gms.ads.MobileAds;

import ir.bravavik.parsdic.R;

public class G extends Application {
    public static G instance;
    public static Context appContext;
    public static LayoutInflater layoutInflater;
    /**
     * Evaluated once when the class initializes, so it and the nested paths below stay fixed for
     * the life of the process.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String bravaVikDir = externalStorageDir + "/BravaVik";
    public static final String parsDicDir = bravaVikDir + "/ParsDic";
    public static final String databaseDir = parsDicDir + "/db";
    /**
     * Starts null and is not opened here, but WordListAdapter's delete handler dereferences it, so
     * it must be assigned before that handler runs.
     */
    public static SQLiteDatabase database = null;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        instance = this;
        appContext = getApplicationContext();
        layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
