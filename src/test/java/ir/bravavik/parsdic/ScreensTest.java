/*
 * Checks the main screen's toolbar and navigation drawer: night mode and how its static flag
 * reaches other screens, the screen each drawer item opens, the rate fallback, and back closing
 * the drawer. Items are picked through the NavigationView menu. The intent the main screen then
 * starts is read from its shadow and opened with Host.open.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Host.install();
        main = Host.main();
    }

    private static int background(Activity activity, int id) {
        // Returns the resource id the view's background was created from, so backgrounds can be
        // compared with drawable resources.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Picks a drawer item and returns the intent it starts. */
    private Intent pick(int item) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        // Null if the item started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opening and closing the drawer animate. Idling runs the animation's frames, and
     * computeScroll moves the drawer's scroll helper to its end before the state is read.
     */
    private void settle(DrawerLayout drawer) {
        Host.idle(1000);
        drawer.computeScroll();
        Host.idle(0);
    }

    @Test
    public void nightModeFlipsAndReachesEveryScreen() throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem night = toolbar.getMenu().findItem(R.id.action_night);
        // One toggle sets the static nightMode flag and restyles this screen at once: icon,
        // background and meaning text colour.
        toolbar.getMenu().performIdentifierAction(R.id.action_night, 0);
        assertTrue(MainActivity.nightMode);
        assertEquals(R.drawable.ic_action_day, shadowOf(night.getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.night_bg, background(main, R.id.mainBg));
        assertEquals(main.getResources().getColor(R.color.nightTextColor),
                ((TextView) main.findViewById(R.id.meaning_text)).getCurrentTextColor());
        // A newly opened main screen starts in night mode too, because the flag is static and only
        // Host.install resets it.
        assertEquals(R.drawable.night_bg, background(Host.main(), R.id.mainBg));

        // Each screen reached from the drawer reads the same flag when it opens, so all show the
        // night background; the about screen's text turns white.
        Activity favourites = Host.open(pick(R.id.menu_fav_words)).get();
        assertEquals(R.drawable.night_bg, background(favourites, R.id.favBg));
        Activity help = Host.open(pick(R.id.menu_help)).get();
        assertEquals(R.drawable.night_bg, background(help, R.id.helpLayout));
        Activity about = Host.open(pick(R.id.menu_about_us)).get();
        assertEquals(R.drawable.night_bg, background(about, R.id.contactUsBG));
        assertEquals(Color.WHITE, ((TextView) about.findViewById(R.id.text)).getCurrentTextColor());

        // A second toggle restores the day icon and background.
        toolbar.getMenu().performIdentifierAction(R.id.action_night, 0);
        assertFalse(MainActivity.nightMode);
        assertEquals(R.drawable.ic_action_night, shadowOf(night.getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.day_bg, background(main, R.id.mainBg));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // Only the target component is checked here; FavouritesTest covers the screen itself.
        assertEquals(FavouritesActivity.class.getName(), pick(R.id.menu_fav_words).getComponent().getClassName());

        Activity about = Host.open(pick(R.id.menu_about_us)).get();
        assertEquals("درباره ما:", ((TextView) about.findViewById(R.id.titleView)).getText().toString());
        assertEquals(main.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.text)).getText().toString());
        Activity contact = Host.open(pick(R.id.menu_contact_us)).get();
        assertEquals("تماس با ما:", ((TextView) contact.findViewById(R.id.titleView)).getText().toString());

        Activity help = Host.open(pick(R.id.menu_help)).get();
        ListView rows = help.findViewById(R.id.helpListView);
        // The help screen lists eleven rows, and row 0's description is the first help string.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals(main.getString(R.string.menu_help_1),
                ((TextView) rows.getChildAt(0).findViewById(R.id.description)).getText().toString());

        // Share wraps a plain-text send intent in a chooser; the text must carry the app's store
        // id.
        Intent share = pick(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=ir.bravavik.parsdic"));
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() throws Exception {
        // Robolectric does not check by default that an activity exists, so the market link is
        // started as it is.
        assertEquals(Uri.parse("market://details?id=ir.bravavik.parsdic"), pick(R.id.menu_rate_us).getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=ir.bravavik.parsdic");
        // With checks on, starting an intent that nothing resolves throws. The market link then
        // has no handler, so the app falls back to the web page, for which a browser is
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        assertEquals(web, pick(R.id.menu_rate_us).getData());
    }

    @Test
    public void backClosesAnOpenDrawer() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer; the screen must not finish.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }
}
