/*
 * Checks the two pronunciation buttons for a searched word. Offline they speak through the
 * device's TextToSpeech and show a snackbar. Online each one fetches speech audio into a
 * MediaPlayer that must be released after playing. Network state is faked on ConnectivityManager's
 * shadow, and players are watched through ShadowMediaPlayer's create listener and media info
 * provider. The voice data check that the screen starts on open is also tested, with both
 * outcomes.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Host.install();
        main = Host.main();
        // Every test starts with book shown, the word the buttons pronounce.
        Host.search(main, "book");
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network as the active one; offline means no active
        // network at all.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void offlineTheDeviceSpeaksAndASnackbarShows() throws Exception {
        setOnline(false);
        main.findViewById(R.id.usLayout).performClick();
        Host.idle(100);
        // The latest TextToSpeech instance is the app's engine, and its last spoken text must be
        // the shown word.
        assertEquals("book", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The snackbar's text view id comes from the design support library.
        TextView snackbar = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("لطفاً برای تلفظ بهتر به اینترنت وصل شوید", snackbar.getText().toString());
    }

    @Test
    public void onlineAMediaPlayerFetchesTheSpeechAndIsReleased() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Players and sources arrive without the looper being idled, so lists that are safe for
        // concurrent adding collect them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<DataSource> sources = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            // Every source is accepted as 1000 ms of audio with no preparation delay, so each
            // player can prepare and start.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        setOnline(true);
        main.findViewById(R.id.ukLayout).performClick();
        main.findViewById(R.id.usLayout).performClick();
        // Polls up to 250 times at 20 ms, about five seconds, for both data sources.
        for (int i = 0; i < 250 && sources.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, sources.size());
        // Both accents of the shown word must be requested. They are compared as sets because the
        // order they arrive in is not fixed.
        String speech = "https://translate.google.com/translate_tts?ie=UTF-8&q=book&tl=%s&client=tw-ob";
        assertEquals(Set.of(DataSource.toDataSource(main, Uri.parse(String.format(speech, "en"))),
                DataSource.toDataSource(main, Uri.parse(String.format(speech, "en-us")))), Set.copyOf(sources));
        // Waits until every player has reached STARTED before moving the clock.
        for (int i = 0; i < 250 && !players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(20);
        }
        // 1000 ms of looper time equals the fake audio length, so playback completes and the app's
        // completion handling runs.
        Host.idle(1000);
        assertEquals(2, players.size());
        // END is the state after release, so each player was released once playback ended.
        assertTrue(players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
    }

    @Test
    public void voiceDataCheckPassMakesANewEngineAndFailAsksToInstall() throws Exception {
        // The screen starts the voice data check for a result when it opens.
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        assertEquals(1234, check.requestCode);

        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A pass result replaces the engine with a new TextToSpeech instance, which the next
        // offline click must use.
        shadowOf(main).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNotSame(before, ShadowTextToSpeech.getLastTextToSpeechInstance());
        setOnline(false);
        main.findViewById(R.id.ukLayout).performClick();
        assertEquals("book", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // A fail result instead starts the platform's install-voice-data activity.
        shadowOf(main).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
    }
}
