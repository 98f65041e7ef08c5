/*
 * Lists the words saved as favourites, read once from the list table of the shared G.database when
 * the screen is created, and shows a notice when there are none. Tapping a word returns to
 * MainActivity with that word as the word_id extra. FLAG_ACTIVITY_CLEAR_TOP means that if
 * MainActivity is already in the task, the screens above it, this one included, are closed. The
 * same words list feeds the adapter and the click handler, so a position in the list view maps
 * straight to an entry in it.
 */
package ir.bravavik.parsdic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.bravavik.parsdic.utils.G;
import ir.bravavik.parsdic.utils.WordListAdapter;

import java.util.ArrayList;

public class FavouritesActivity extends AppCompatActivity {
    private ImageButton backButton;
    private Animation backAnimation;
    private LinearLayout backgroundLayout;
    /**
     * Filled in query order in onCreate and not changed afterwards; both the adapter and the click
     * handler index into it.
     */
    private ArrayList<String> words;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourites_layout);

        words = new ArrayList<>();

        //accessing xml views
        this.backgroundLayout = (LinearLayout) findViewById(R.id.favBg);
        this.backButton = (ImageButton) findViewById(R.id.backBtn);
        this.emptyView = (TextView) findViewById(R.id.favTxt);
        this.backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_anim);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is called right away, without waiting for the animation to end.
                backButton.startAnimation(backAnimation);
                finish();
            }
        });

        backgroundLayout.setBackgroundResource(MainActivity.nightMode ? R.drawable.night_bg : R.drawable.day_bg);

        // Only the word column of each row is used, and with no ORDER BY the rows come in whatever
        // order SQLite returns them.
        Cursor favs = G.database.rawQuery("select * from list", null);
        // moveToFirst is false for an empty table, which leaves words empty.
        if (favs.moveToFirst()) {
            while (!favs.isAfterLast()) {
                String word = favs.getString(favs.getColumnIndex("word"));
                words.add(word);

                favs.moveToNext();
            }
        }
        favs.close();

        // The notice is only made visible here; the empty list is still given an adapter below.
        if (words.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTextColor(MainActivity.nightMode ? Color.WHITE : Color.BLACK);
            emptyView.setText("کلمه ای در لیست واژگان مطلوب ذخیره نشده است!");
        }

        WordListAdapter adapter = new WordListAdapter(words, this);
        ListView list = (ListView) findViewById(R.id.favourites_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Intent backIntent = new Intent(FavouritesActivity.this, MainActivity.class);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra carries the word text at position i, not a row id.
                backIntent.putExtra("word_id", words.get(i));
                startActivity(backIntent);
            }
        });
    }

}
