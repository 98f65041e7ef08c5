/*
 * Robolectric checks of the main screen's timed behaviour: interstitial ads triggered by toggling
 * night mode, the ad timer's lifetime, and the first-run notice. Time moves only when Host
 * advances the main looper. Ads are counted from the app's log lines, not from any ad view, and
 * timer threads are found by comparing the sets of live threads.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void start() {
        Host.install();
    }

    /** The interstitials shown so far, as the app logs them. */
    private static long shownAds() {
        // Each line under the tag that begins "showedAdCount:" counts as one shown interstitial.
        // ShadowLog keeps logs for the whole test, so the count only grows.
        return ShadowLog.getLogsForTag("test").stream().filter(log -> log.msg.startsWith("showedAdCount:")).count();
    }

    @Test
    public void interstitialShowsAtMostThreeTimesAndNotWhilePaused() throws Exception {
        // Follows the splash screen's started intent instead of calling Host.main, so the
        // controller stays at hand for pause and resume.
        ActivityController<? extends Activity> controller = Host.open(shadowOf(Host.launch()).getNextStartedActivity());
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_night, 0);
        // The toggle just made gives an ad its chance, but the screen is paused before the wait,
        // so none may show.
        controller.pause();
        Host.idle(3000);
        assertEquals(0, shownAds());

        controller.resume();
        // Four toggles, each followed by a full wait, give four chances; only three may show, so
        // the fourth proves the cap.
        for (int i = 0; i < 4; i++) {
            toolbar.getMenu().performIdentifierAction(R.id.action_night, 0);
            Host.idle(3000);
        }
        assertEquals(3, shownAds());
    }

    @Test
    public void closingTheMainScreenStopsItsAdTimer() throws Exception {
        Host.main();
        // Threads already alive, so the difference below is exactly what setup started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Keeps only threads with the "pool-" prefix that Executors' default thread factory gives,
        // dropping unrelated ones.
        timers.removeIf(thread -> !thread.getName().startsWith("pool-"));
        assertFalse(timers.isEmpty());
        // Destroying the screen must shut its executor down; each pool thread gets two seconds to
        // end.
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.getName(), timer.isAlive());
        }
    }

    @Test
    public void firstRunNoticeShowsOnceAfterADelay() throws Exception {
        Host.main();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // The notice is posted with a delay, so it appears only after 1500 ms of looper time.
        Host.idle(1500);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(notice.getContext().getString(R.string.alert_dialog_text),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());

        // A second launch over the same database must not show it again, so the total shown stays
        // one.
        Host.main();
        Host.idle(2000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
