/*
 * Shows one of two fixed text pages on a single screen, picked by the boolean extra
 * isContactUsBundle from the launching intent: the contact page when it is true, the about page
 * otherwise. Text and background colours follow the shared MainActivity.nightMode flag.
 */
package ir.bravavik.parsdic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactUsActivity extends AppCompatActivity {
    private boolean isContactUs;
    private TextView titleView;
    private TextView textView;
    private LinearLayout backgroundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        final Bundle extras = getIntent().getExtras();
        // Without extras the flag keeps its default false, so the about page is shown.
        if (extras != null)
            this.isContactUs = extras.getBoolean("isContactUsBundle");

        titleView = (TextView) findViewById(R.id.titleView);
        textView = (TextView) findViewById(R.id.text);
        backgroundLayout = (LinearLayout) findViewById(R.id.contactUsBG);

        // The night mode flag is read once here, so the colours are fixed for the life of this
        // screen.
        titleView.setTextColor(MainActivity.nightMode ? Color.WHITE : Color.BLACK);
        textView.setTextColor(MainActivity.nightMode ? Color.WHITE : Color.BLACK);
        backgroundLayout.setBackgroundResource(MainActivity.nightMode ? R.drawable.night_bg : R.drawable.day_bg);

        // The contact text is built inline, while the about text is loaded from a string resource.
        if (isContactUs) {
            titleView.setText("تماس با ما:");
            textView.setText("شما می توانید با استفاده از راه های زیر با ما در تماس باشید:\n" +
                    "وبسایت نمونه:\n www.dictionary.example\n" +
                    "ایمیل پارسدیک:\nsupport@dictionary.example\n" +
                    "کانال نمونه در پیام رسان سروش:\n @samplechannel.example\n" +
                    "کانال نمونه در آی گپ:\n @samplechannel\n");
        } else {
            titleView.setText("درباره ما:");
            textView.setText(R.string.about_us_text);
        }
    }
}
