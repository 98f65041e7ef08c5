/*
 * Control goes through Host.main just as in the tests, then an optional search. The decor view is
 * then drawn into a bitmap and written out as a PNG. The qualifiers fix the screen at 360 by 640
 * dp, so the decor view has a size to draw.
 */
package ir.bravavik.parsdic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host, Robolectric, as a device would: the launcher activity, the end of
 * the splash video, then the main screen, where the word given as -Dword is searched. Prints what
 * the screen shows and saves target/screens/main.png. Run it with the README's start command; the
 * test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = Host.main();
        // The word is empty when -Dword is not given, and then the screen is printed as it opens.
        String word = System.getProperty("word", "");
        if (!word.isEmpty()) {
            Host.search(main, word);
            // Another second of looper time lets late posts settle before the screen is read and
            // drawn.
            Host.idle(1000);
        }
        print(main, "title", R.id.tilte);
        print(main, "meaning", R.id.meaning_text);
        print(main, "definition", R.id.definationTxt);
        print(main, "example", R.id.examplesTxt);
        print(main, "synonyms", R.id.synonymsTxt);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a size of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(MainActivity main, String label, int id) {
        // The CharSequence is printed through its toString, so any spans show as plain text.
        System.out.println(label + ": " + ((TextView) main.findViewById(id)).getText());
    }
}
