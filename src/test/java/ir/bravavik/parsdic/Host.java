/*
 * Test helpers that stand in for the device around the app. They reset it to a fresh install,
 * start activities from the intents the app itself fires, and move the main looper's clock. Tests
 * chain them as install, then launch or main, then type or search. Each open and each search ends
 * by idling the looper, so posted work runs before any assertion.
 */
package ir.bravavik.parsdic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, as a device plays it: the app's data folder, the end of the splash video,
 * window focus for the screen in front, and a person's typing.
 */
final class Host {
    /**
     * Where the app keeps its SQLite file; tests delete it to start fresh and open it directly to
     * inspect or alter it.
     */
    static final File DATABASE = new File("/data/data/ir.bravavik.parsdic/databse1.sqlite");

    /** A new install in a new process: no data yet, and the app's static fields start over. */
    static void install() {
        // Static fields outlive a single test in one JVM, so they are reset here by hand.
        MainActivity.nightMode = false;
        MainActivity.currentWord = "";
        DATABASE.delete();
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER and lets its video end. */
    static Activity launch() throws Exception {
        // The launch writes the database into this folder, which must exist first.
        DATABASE.getParentFile().mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.bravavik.parsdic");
        Activity splash = open(launch).get();
        VideoView video = splash.findViewById(R.id.videoview);
        // The splash screen moves on only when its video ends, so its completion listener is
        // called directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    /** Launches the app and follows the splash screen's intent into the main screen. */
    static MainActivity main() throws Exception {
        // Relies on the splash screen having started the main screen next; the cast fails
        // otherwise.
        return (MainActivity) open(shadowOf(launch()).getNextStartedActivity()).get();
    }

    /** Creates the activity that the intent names, brings it to the front and lets it settle. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // setup runs the activity through create, start, resume and visible; focus is then given
        // as a device gives it to the screen in front.
        controller.setup().windowFocusChanged(true);
        // 300 ms of looper time lets delayed posts from startup run.
        idle(300);
        return controller;
    }

    /** Types text into the search box and waits for its suggestions to show, if it has any. */
    static void type(Activity main, String text) throws InterruptedException {
        AutoCompleteTextView searchBox = main.findViewById(R.id.searchBox);
        searchBox.requestFocus();
        searchBox.setText(text);
        // The suggestions are filtered on a thread of their own before their list shows.
        for (int i = 0; i < 250 && searchBox.getAdapter().getCount() > 0 && !searchBox.isPopupShowing(); i++) {
            Thread.sleep(20);
            // Each pass sleeps 20 ms for the filter thread and then runs due main-looper work.
            // That gives at most 250 passes, about five seconds; an empty adapter ends the loop at
            // once.
            idle(0);
        }
    }

    /** Types a word and presses the search button. */
    static void search(Activity main, String word) throws InterruptedException {
        type(main, word);
        main.findViewById(R.id.search_button).performClick();
        idle(100);
    }

    /**
     * Runs main-looper tasks due within the given time, moving the clock forward; zero runs only
     * what is due now.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
