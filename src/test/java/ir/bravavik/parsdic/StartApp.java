package ir.bravavik.parsdic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as a device would: the launcher activity, the end of
 * the splash video, then the main screen, where the word given as -Dword is searched. Prints the
 * shown title and meaning and saves target/screens/main.png. Run it with the README's start
 * command; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        new File("/data/data/ir.bravavik.parsdic").mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.bravavik.parsdic");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        VideoView video = splash.findViewById(R.id.videoview);
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String word = System.getProperty("word", "");
        if (!word.isEmpty()) {
            AutoCompleteTextView searchBox = main.findViewById(R.id.searchBox);
            searchBox.requestFocus();
            searchBox.setText(word);
            // The suggestions are filtered on a thread of their own before their list shows.
            for (int i = 0; i < 100 && !searchBox.isPopupShowing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            main.findViewById(R.id.search_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("title: " + ((TextView) main.findViewById(R.id.tilte)).getText());
        System.out.println("meaning: " + ((TextView) main.findViewById(R.id.meaning_text)).getText());
        System.out.println("definition: " + ((TextView) main.findViewById(R.id.definationTxt)).getText());
        System.out.println("example: " + ((TextView) main.findViewById(R.id.examplesTxt)).getText());
        System.out.println("synonyms: " + ((TextView) main.findViewById(R.id.synonymsTxt)).getText());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
