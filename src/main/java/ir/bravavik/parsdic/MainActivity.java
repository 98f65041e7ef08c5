/*
 * Runs the main screen of an English–Persian dictionary on top of an SQLite database held in
 * G.database. onCreate opens that database, wires the views, and must finish before any lookup
 * runs. Typing in the search box queries up to 300 prefix matches for a suggestion dropdown.
 * Picking a word calls showWord, which fills the meaning, definition, example, synonym and
 * pronunciation views from separate tables, and tapping a word in the meaning or definition opens
 * a popup lookup. The statics currentWord and nightMode, together with wordIndex, tie the search,
 * favourites, pronunciation, theme and alignment code together, while a scheduler and the night
 * toggle show interstitial ads.
 */
package ir.bravavik.parsdic;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ir.bravavik.parsdic.utils.G;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own TextToSpeech init listener for both engines, its own navigation drawer listener
 * and the click listener for the four section headers handled in onClick.
 */
public class MainActivity extends AppCompatActivity implements
        TextToSpeech.OnInitListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    /**
     * Static, so the chosen theme is shared by every instance in the process; the popup layout,
     * the word span colours, applyTheme and the menu icon all read it.
     */
    public static boolean nightMode = false;
    /**
     * The word on screen. The empty string means nothing is shown yet, and the favourites button
     * ignores clicks in that state.
     */
    public static String currentWord = "";
    private ImageButton clearButton;
    private ImageButton searchButton;
    private ImageButton favouritesButton;
    private AutoCompleteTextView searchBox;
    /**
     * getView replaces this with the adapter's own list, so the item click listener can read the
     * clicked word by position.
     */
    private ArrayList<String> suggestedWords;
    private MainActivity.SuggestionAdapter suggestionAdapter;
    /**
     * wordIndex holds the en_fa id of the current or first suggested word, or 0 when none is
     * found, and values above 182730 switch the alignment. showedAdCount counts interstitials
     * shown and caps them at three.
     */
    private int wordIndex, showedAdCount;
    /**
     * showWord clears this just before it writes into the search box, so the text watcher skips
     * the query that write would trigger; the watcher sets it back to true after every change.
     */
    private boolean suggestionsEnabled = true;
    /**
     * Offline fallbacks for the two pronunciation buttons, used only when isNetworkAvailable
     * returns false.
     */
    private TextToSpeech ttsUk, ttsUs;
    private TextView title, usTitle, ukTitle, ukText, usText;
    private TextView meaningText, definationText, examplesText, synonymsText;
    private ImageView meaningArrow, definationArrow, exampleArrow, synonymsArrow;
    private LinearLayout definationHead;
    private LinearLayout exampleHead;
    private LinearLayout synonymsHead;
    private LinearLayout mainBg, meaningBg, definationBg, exampleBg, synonymsBg;
    private RelativeLayout definationLayout, exampleLayout, synonymsLayout, adLayout;
    private LinearLayout ukLayout, usLayout;
    private Animation zoomInAnimation, buttonAnimation, speakerAnimation;
    /**
     * meaningText2 and definationText2 receive the same text as their partners, but the toggles
     * only ever set them to INVISIBLE or GONE.
     */
    private TextView meaningText2;
    private TextView definationText2;
    private PopupWindow popup;
    /**
     * Last touch position on definationText, passed to the popup as its offset.
     */
    private int touchX, touchY;
    private AppBarLayout appBar;
    /**
     * Section toggle state, all cleared by resetViews. For the meaning section false means the
     * text is showing; for the other three, false means it is hidden.
     */
    private boolean meaningExpanded, definationExpanded, exampleExpanded, synonymsExpanded;
    private InputMethodManager inputMethodManager;
    private InterstitialAd interstitialAd;
    /**
     * Set by onPause and cleared by onResume so an interstitial is not shown while the screen is
     * in the background.
     */
    private boolean paused;
    private AdView bannerAdView;
    /**
     * Single thread that only posts the periodic ad check to the UI thread; onDestroy shuts it
     * down.
     */
    private ScheduledExecutorService scheduler;


    /**
     * Looks up the id of an exact match for word in en_fa and returns it as an int, or 0 when no
     * row exists, because moveToFirst leaves the cursor before any row and getString then throws.
     */
    private int getWordId(Cursor myCursor, String word) {
        int wordId = 0;
        try {
            // Doubles each single quote so the word stays inside the SQL string literal, e.g.
            // don't becomes 'don''t'.
            word = word.replace("'", "''");
            myCursor = G.database.rawQuery("SELECT id FROM en_fa WHERE w='" + word + "'", null);
            myCursor.moveToFirst();
            wordId = Integer.valueOf(myCursor.getString(0));
        } catch (CursorIndexOutOfBoundsException e) {
        }
        // Runs after the catch, so the query cursor is closed whether or not a row was found.
        myCursor.close();
        return wordId;
    }

    /**
     * Removes the text between the first start marker and the next end marker, keeping both
     * markers. For example, "a<X>bc</X>d" with "<X>" and "</X>" gives "a<X></X>d".
     */
    private String removeBetween(String text, String start, String end) {

        // The markers are compiled as a regular expression, so regex metacharacters in them take
        // effect. The lazy group needs at least one character, and because '.' does not match a
        // line break, a span that crosses a line is not removed.
        Pattern pattern = Pattern.compile(start + "(.+?)" + end);
        Matcher matcher = pattern.matcher(text);
        // The result of find is not checked. When nothing matches, start(1) throws
        // IllegalStateException, which is swallowed, so the method returns the input unchanged.
        matcher.find();

        String result = text;
        try {
            // Only the captured span is cut out, taken literally.
            result = text.substring(0, matcher.start(1)) + text.substring(matcher.end(1));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Rebuilds the view's text as plain trimmed text and makes every space-separated run a
     * ClickableSpan. For "big red cat" the spaces are at [3, 7], giving spans [0,3), [4,7) and
     * [8,11).
     */
    private void linkifyWords(TextView textView) {
        // toString drops any styling that Html.fromHtml added earlier, so the view ends up as
        // plain text carrying only the word spans.
        String text = textView.getText().toString().trim();
        // Without this movement method the ClickableSpans never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE makes getText return a Spannable, which the cast on the next line relies on.
        textView.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spans = (Spannable) textView.getText();
        Integer[] indices = findCharIndices(textView.getText().toString(), ' ');
        int start = 0;
        int end;
        // Runs one step more than there are spaces so the last word, which ends at the text
        // length, also gets a span; start skips past each space.
        for (int i = 0; i <= indices.length; i++) {
            ClickableSpan clickSpan = createWordSpan();
            end = (i < indices.length ? indices[i] : spans.length());
            spans.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + 1;
        }
    }

    /**
     * Returns the positions of every occurrence of searchChar in ascending order, or an empty
     * array when there are none. For example, "a b c" with ' ' gives [1, 3].
     */
    public static Integer[] findCharIndices(String searchText, char searchChar) {
        int searchCharIndex = searchText.indexOf(searchChar, 0);
        List<Integer> indexes = new ArrayList<>();
        while (searchCharIndex != -1) {
            indexes.add(searchCharIndex);
            // Searching from the previous hit plus one counts each occurrence once, so adjacent
            // spaces as in "a  b" give [1, 2].
            searchCharIndex = searchText.indexOf(searchChar, searchCharIndex + 1);
        }
        return indexes.toArray(new Integer[0]);
    }

    /**
     * Returns column m of the first row in table dbName whose w equals query, or "" when there is
     * no such row.
     */
    private String queryMeaning(String dbName, String query) {
        String w;
        if (query.contains("'"))
            w = query.replace("'", "''");
        else w = query;

        // SQLite reads the single-quoted name after FROM as the table name, so dbName selects
        // which dictionary table is read.
        Cursor myCursor = G.database.rawQuery("SELECT m FROM '" + dbName + "' WHERE w='" + w + "'", null);
        // On an empty result moveToFirst returns false and getString throws
        // CursorIndexOutOfBoundsException, which the catch turns into "".
        myCursor.moveToFirst();
        String result;
        try {
            result = myCursor.getString(0);
            if (myCursor != null) {
                myCursor.close();
            }
        } catch (CursorIndexOutOfBoundsException e) {
            result = "";
            if (myCursor != null) {
                myCursor.close();
            }
        }
        return result;
    }

    /**
     * Shows every section for one word in a fixed order. It first collapses everything, then sets
     * the star, runs six table lookups, sets wordIndex and the alignment, and fills and animates
     * each section. The definition, example and synonym sections are shown only when their table
     * returned text; the meaning section is always shown, with a not-found message when en_fa has
     * nothing.
     */
    private void showWord(String word) {
        resetViews();
        if (isFavourite(G.database, word)) {
            favouritesButton.setBackgroundResource(R.drawable.star_icon_filled);
        } else {
            favouritesButton.setBackgroundResource(R.drawable.star_icon);
        }

        String meaning = queryMeaning("en_fa", word);
        String example = queryMeaning("aryanpur", word);
        String defination = queryMeaning("en_en", word);
        String synonyms = queryMeaning("synonyms", word);
        String usWord = queryMeaning("american", word);
        String ukWord = queryMeaning("british", word);

        Cursor myCursor = null;
        // wordIndex must be set before alignLayout and before the gravity choice below, since both
        // read it.
        wordIndex = getWordId(myCursor, word);
        alignLayout();

        if (myCursor != null) {
            myCursor.close();
        }

        title.setText(word);

        usText.setText(Html.fromHtml(usWord));
        if (ukWord.length() > 0) {
            ukText.setText(Html.fromHtml(String.format("[%s]", ukWord)));
        } else {
            ukText.setText("");
        }

        // The meaning text gets left alignment for ids above 182730 and right alignment otherwise.
        if (wordIndex > 182730) {
            meaningText.setGravity(Gravity.LEFT);
            meaningText2.setGravity(Gravity.LEFT);
        } else {
            meaningText.setGravity(Gravity.RIGHT);
            meaningText2.setGravity(Gravity.RIGHT);
        }

        if (meaning.equals("")) {
            meaningText.setText("موردی یافت نشد!");
            meaningText2.setText("موردی یافت نشد!");
        } else {
            meaningText.setText(Html.fromHtml(meaning));
            meaningText2.setText(Html.fromHtml(meaning));
        }
        // Slides the meaning panel down from one panel height above its place. If the view has not
        // been laid out yet, getHeight is 0 and the slide runs from 0 to 0.
        slideDown(meaningBg, -meaningBg.getHeight(), 0, 500);

        if (defination.length() > 0) {
            definationText.setText(Html.fromHtml(defination));
            definationText2.setText(Html.fromHtml(defination));
            definationLayout.startAnimation(zoomInAnimation);
            definationLayout.setVisibility(View.VISIBLE);
        } else {
            definationLayout.setVisibility(View.GONE);
        }

        try {
            // The markers are case-sensitive, so the closing tags must match the stored case,
            // "</FONT>" in one pair and "</font>" in the other. Each call leaves the example
            // unchanged when its markers are absent.
            example = removeBetween(example, "<FONT COLOR=\"#909090\">", "</FONT>");
            example = removeBetween(example, "<FONT COLOR=\"#007000\">", "</font>");
        } catch (Exception ignore) {
        }

        // The example text always uses the Nazanin font from assets, loaded again on each call.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Nazanin.ttf");
        examplesText.setTypeface(myTypeface);
        if (example.length() > 0) {
            // Every slash is removed before the HTML is parsed, e.g. "sb/sth" becomes "sbsth".
            examplesText.setText(Html.fromHtml(example.replaceAll("/", "")));
            exampleLayout.startAnimation(zoomInAnimation);
            exampleLayout.setVisibility(View.VISIBLE);
        } else {
            exampleLayout.setVisibility(View.GONE);
        }

        if (synonyms.length() > 0) {
            synonymsText.setText(Html.fromHtml(synonyms));
            synonymsLayout.startAnimation(zoomInAnimation);
            synonymsLayout.setVisibility(View.VISIBLE);
        } else {
            synonymsLayout.setVisibility(View.GONE);
        }

        // Has to come before setText so the text watcher it triggers skips the suggestion query
        // and leaves the dropdown closed.
        suggestionsEnabled = false;
        searchBox.setText(word);
        searchBox.dismissDropDown();

        // Runs last, after the texts are final, because linkifyWords rebuilds the text it finds.
        // Only these two views get tappable words; their copies and the example and synonym views
        // do not.
        linkifyWords(definationText);
        linkifyWords(meaningText);
    }

    /**
     * Builds a VIEW intent for uri with this package as the id parameter. The flags keep the store
     * page out of this app's back stack and open it as its own task; NEW_DOCUMENT needs API 21, so
     * older versions use CLEAR_WHEN_TASK_RESET.
     */
    private Intent buildStoreIntent(String uri) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(String.format("%s?id=%s", uri, getPackageName())));
        if (Build.VERSION.SDK_INT >= 21) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            //noinspection deprecation
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return goToMarket;
    }

    /**
     * Shows a small popup with the tapped word and its meaning, and a button that opens the full
     * entry. The popup field is replaced on each call, so the button dismisses the most recent
     * popup.
     */
    private void showWordPopup(final String word, String meaning) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate((nightMode ? R.layout.pop_up_layout_night : R.layout.pop_up_layout),
                (ViewGroup) findViewById(R.id.popup_element));


        // Passing true makes the popup focusable, so it takes touches and the back key while open.
        popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets setOutsideTouchable dismiss the popup on a tap
        // outside it on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.Animation);
        // With Gravity.CENTER, touchX and touchY are offsets from the centred position, not screen
        // coordinates.
        popup.showAtLocation(definationText, Gravity.CENTER, touchX, touchY);

        TextView popUpTitle = (TextView) popupView.findViewById(R.id.popUpTitle);
        TextView popUpText = (TextView) popupView.findViewById(R.id.popUpText);
        TextView popUpBtn = (TextView) popupView.findViewById(R.id.showMorBtn);

        popUpTitle.setText(word);
        popUpText.setText(meaning);

        popUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentWord = word;
                showWord(currentWord);
                popup.dismiss();
            }
        });
    }

    /**
     * Reads wordIndex, so both callers, showWord and the text watcher, set it before calling this.
     */
    private void alignLayout() {
        // Entries above this id are aligned to the right and have no pronunciation buttons
        if (wordIndex > 182730) {
            searchBox.setGravity(Gravity.RIGHT);
            ukLayout.setVisibility(View.INVISIBLE);
            usLayout.setVisibility(View.INVISIBLE);
        } else {
            searchBox.setGravity(Gravity.LEFT);
            ukLayout.setVisibility(View.VISIBLE);
            usLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts every section into its collapsed start state, with the flags, visibilities and arrow
     * icons agreeing with one another. onCreate, showWord and the clear button rely on this before
     * showing new content.
     */
    private void resetViews() {
        meaningExpanded = definationExpanded = exampleExpanded = synonymsExpanded = false;
        meaningText.setVisibility(View.VISIBLE);
        meaningText2.setVisibility(View.INVISIBLE);
        definationText.setVisibility(View.GONE);
        definationText2.setVisibility(View.GONE);
        examplesText.setVisibility(View.GONE);
        synonymsText.setVisibility(View.GONE);

        meaningBg.setVisibility(View.INVISIBLE);
        definationLayout.setVisibility(View.GONE);
        exampleLayout.setVisibility(View.GONE);
        synonymsLayout.setVisibility(View.GONE);

        meaningArrow.setBackgroundResource(R.drawable.ic_yellow_arrow);
        definationArrow.setBackgroundResource(R.drawable.ic_blue_arrow_down);
        exampleArrow.setBackgroundResource(R.drawable.icgreen_arrow_down);
        synonymsArrow.setBackgroundResource(R.drawable.ic_red_arrow_down);
    }

    /**
     * Shows each suggestion with a short meaning. words and meanings are parallel lists that must
     * have the same length, since getView indexes both with one position.
     */
    class SuggestionAdapter extends ArrayAdapter<String> {

        ArrayList<String> words, meanings;

        public SuggestionAdapter(ArrayList<String> words, ArrayList<String> meanings) {
            super(G.appContext, R.layout.drop_down_layout, words);

            this.words = words;
            this.meanings = meanings;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) G.appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.drop_down_layout, parent, false);
            TextView wordView = (TextView) rowView.findViewById(R.id.item_word);
            TextView meaningView = (TextView) rowView.findViewById(R.id.item_mean);
            // The item click reads suggestedWords by position, so it must be the same list the
            // adapter displays.
            suggestedWords = words;

            // For ids above 182730 the two columns swap, so the word goes into the meaning view
            // and the meaning into the word view, and both are parsed as HTML.
            if (wordIndex > 182730) {
                meaningView.setText(Html.fromHtml(words.get(position)));
                wordView.setText(Html.fromHtml(meanings.get(position)));
            } else {
                wordView.setText(words.get(position));
                meaningView.setText(meanings.get(position));
            }

            return rowView;
        }
    }

    /**
     * True only when an active network exists and reports connected; the pronunciation buttons use
     * it to choose between streamed audio and the offline engines.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * txtColor stays on the day text colour unless nightMode is set.
     */
    private void applyTheme() {
        int dayTextColor = this.getResources().getColor(R.color.dayTextColor);
        int nightTextColor = this.getResources().getColor(R.color.nightTextColor);
        int txtColor = dayTextColor;
        int appBarColor, hintColor, sectionBgRes;
        // Both branches set the same widgets, so a change to one branch needs its match in the
        // other, or toggling leaves stale colours or icons behind.
        if (nightMode) {
            appBarColor = Color.parseColor("#181717");
            hintColor = Color.parseColor("#bdbdbdbd");
            txtColor = nightTextColor;
            sectionBgRes = R.drawable.scrollview_bg_night;
            mainBg.setBackgroundResource(R.drawable.night_bg);
            meaningBg.setBackgroundResource(R.drawable.meaning_bg_night);
            searchBox.setHintTextColor(hintColor);
            clearButton.setBackgroundResource(R.drawable.ic_action_clear_night);
            searchButton.setBackgroundResource(R.drawable.ic_action_search_night);
            appBar.setBackgroundColor(appBarColor);
        } else {
            appBarColor = Color.WHITE;
            hintColor = Color.parseColor("#bd000000");
            sectionBgRes = R.drawable.scrollview_bg_day;
            mainBg.setBackgroundResource(R.drawable.day_bg);
            meaningBg.setBackgroundResource(R.drawable.meaning_bg_day);
            searchBox.setHintTextColor(hintColor);
            clearButton.setBackgroundResource(R.drawable.ic_action_clear_day);
            searchButton.setBackgroundResource(R.drawable.ic_action_search_day);
            appBar.setBackgroundColor(appBarColor);
        }

        definationBg.setBackgroundResource(sectionBgRes);
        exampleBg.setBackgroundResource(sectionBgRes);
        synonymsBg.setBackgroundResource(sectionBgRes);

        // The word spans do not take this colour; they pick black or white themselves in
        // updateDrawState.
        searchBox.setTextColor(txtColor);
        usText.setTextColor(txtColor);
        ukText.setTextColor(txtColor);
        ukTitle.setTextColor(txtColor);
        usTitle.setTextColor(txtColor);
        meaningText.setTextColor(txtColor);
        meaningText2.setTextColor(txtColor);
        definationText.setTextColor(txtColor);
        definationText2.setTextColor(txtColor);
        examplesText.setTextColor(txtColor);
        synonymsText.setTextColor(txtColor);
    }

    /**
     * Creates the span that linkifyWords puts on each word. On a tap it looks up the cleaned word
     * in en_fa and shows the popup even when the meaning is empty.
     */
    private ClickableSpan createWordSpan() {
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView tv = (TextView) widget;
                // LinkMovementMethod selects the tapped span's range before calling onClick, so
                // this selection is exactly the tapped word.
                String text = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
                String meaning = queryMeaning("en_fa", cleanWord(text));

                showWordPopup(cleanWord(text), meaning);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                if (nightMode) {
                    ds.setColor(Color.WHITE);
                }
                ds.setUnderlineText(false);
            }
        };
        return clickSpan;
    }

    /**
     * Makes a new interstitial with the unit id from resources. Its listener callbacks do nothing,
     * and it must be loaded through loadAdRequest before it can be shown.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interAd = new InterstitialAd(this);
        interAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interAd;
    }

    private void showInterstitialIfReady() {
        Log.i("test", "is add loaded:" + interstitialAd.isLoaded());
        // Shows the ad only when it is loaded, the activity is in front and fewer than three have
        // been shown. A shown interstitial cannot be reused, so a new one is created and loaded
        // for the next turn.
        if (interstitialAd != null && interstitialAd.isLoaded() && !paused && showedAdCount < 3) {
            interstitialAd.show();
            showedAdCount++;
            Log.i("test", "showedAdCount:" + showedAdCount);
            interstitialAd = createInterstitial();
            loadAdRequest();
        }
    }

    /**
     * Loads into whatever interstitialAd currently holds, so createInterstitial must run first.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Opens a chooser to share a plain-text recommendation with this package's store page. Any
     * exception, such as no app to handle the share, is ignored.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String shareText = "\nLet me recommend you this application\n\n";
            shareText = shareText + "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "choose one"));

        } catch (Exception ignore) {
        }
    }

    /**
     * Removes every occurrence of each listed token, one token at a time in list order. For
     * example, "(apple)," becomes "apple", "1.run" becomes "run", and "v1.2" becomes "v2". A
     * single "•" stays, because only the pair "••" is listed.
     */
    public String cleanWord(String word) {
        String[] charForFilter = {" ", "\n", ",", ";", ":", "(", ")", "-", "\"", "••", "1.", "2.", "3.", "4.", "5."};
        for (int i = 0; i < charForFilter.length; i++) {
            if (word.contains(charForFilter[i]))
                word = word.replace(charForFilter[i], "");
        }
        return word;
    }

    public void slideView(View view, float fromY, float toY, int duration) {
// use this method to slide view from fromY to toY with specified duration. After slide view remains
// in desired place
        TranslateAnimation slide = new TranslateAnimation(0, 0, fromY, toY);
        // fromY and toY are pixel offsets from the view's laid-out position. With fill-after the
        // view stays drawn at toY, but its layout position does not change.
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setZAdjustment(Animation.ZORDER_BOTTOM);
        view.startAnimation(slide);
    }

    /**
     * Streams pronunciation audio for word from the online text-to-speech endpoint, with wordType
     * as the language code: "en" from the UK button and "en-us" from the US button.
     */
    public void playPronunciation(final String word, final String wordType) {
        // Runs on its own thread because prepare blocks while the audio downloads.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Only spaces are escaped, as %20; every other character goes into the query as it
                // is.
                String src = "https://translate.google.com/translate_tts?ie=UTF-8&q=" + word.replaceAll(" ", "%20")
                        + "&tl=" + wordType + "&client=tw-ob";
                Uri uri = Uri.parse(src);
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(MainActivity.this, uri);
                    mediaPlayer.prepare();
                    // The player releases itself when playback ends, and the catch releases it
                    // when loading fails.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.start();
                } catch (IOException e) {
                    mediaPlayer.release();
                    e.printStackTrace();
                    Log.i("test", "error");
                }
            }
        });

        thread.start();
    }

    /**
     * Returns true when the list table holds at least one row for word. The query passes word as
     * an argument, so quotes in it need no escaping.
     */
    public boolean isFavourite(SQLiteDatabase db, String word) {
        boolean exists = false;
        Cursor cursor = db.rawQuery("SELECT * FROM list WHERE word=?", new String[]{word});
        if (cursor.moveToFirst()) {
            int recordCount = 0;
            while (cursor.moveToNext()) {
                recordCount++;
            }
            Log.d("test", String.format("%d records found", recordCount));
            exists = true;
        }
        cursor.close();
        return exists;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
// Handle navigation view item clicks here.
        int id = item.getItemId();
        // About and contact both open ContactUsActivity; the isContactUsBundle extra tells it
        // which one to show. The drawer closes whichever item was chosen.
        if (id == R.id.menu_fav_words) {
            startActivity(new Intent(MainActivity.this, FavouritesActivity.class));
        } else if (id == R.id.menu_about_us) {
            Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
            intent.putExtra("isContactUsBundle", false);
            startActivity(intent);
        } else if (id == R.id.menu_contact_us) {
            Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
            intent.putExtra("isContactUsBundle", true);
            startActivity(intent);
        } else if (id == R.id.menu_rate_us) {
            rateApp();
        } else if (id == R.id.menu_share) {
            shareApp();
        } else if (id == R.id.menu_help) {
            startActivity(new Intent(MainActivity.this, HelpActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void slideDown(View view, float fromY, float toY, int duration) {
// use this method to slide view from fromY to toY with specified duration. After slide view remains
// in desired place
        TranslateAnimation slide = new TranslateAnimation(0, 0, fromY, toY);
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setZAdjustment(Animation.ZORDER_BOTTOM);
        view.startAnimation(slide);
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no app
     * can handle it.
     */
    public void rateApp() {
        try {
            Intent rateIntent = buildStoreIntent("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = buildStoreIntent("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    /**
     * On the first run only, shows a notice dialog 1.5 seconds later. The flag is written at once
     * rather than when the dialog closes, so later onCreate calls never show it again, even if the
     * dialog never appeared.
     */
    public void showFirstRunAd() {
        SharedPreferences pref = getSharedPreferences("PREFERENCE", MODE_PRIVATE);

        if (pref.getBoolean("isFirstRun", true)) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

                    alertDialog.setTitle("تبلیغات");
                    alertDialog.setMessage(getString(R.string.alert_dialog_text));
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ادامه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            };
            handler.postDelayed(runnable, 1500);
            getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                    .edit()
                    .putBoolean("isFirstRun", false)
                    .apply();
        }
    }

    /**
     * Request code 1234 matches the voice data check started in onCreate. On a pass, ttsUk is
     * replaced by a new engine; otherwise the install screen for voice data is opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                ttsUk = new TextToSpeech(this, this);
            } else {

                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
    }

    /**
     * Closes the drawer if it is open; otherwise it leaves and finishAffinity finishes every
     * activity below this one in the task.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finishAffinity();
        }
    }

    /**
     * Toggles one section per header tap. Each branch flips its flag after setting the arrow and
     * visibility, so the flag always describes the state just shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meaning_arrow:
                if (meaningExpanded) {
                    meaningArrow.setBackgroundResource(R.drawable.ic_yellow_arrow);
                    meaningText.setVisibility(View.VISIBLE);
                    meaningText2.setVisibility(View.INVISIBLE);
                } else {
                    meaningArrow.setBackgroundResource(R.drawable.ic_yellow_arrow_down);
                    meaningText.setVisibility(View.GONE);
                    meaningText2.setVisibility(View.GONE);
                }
                meaningExpanded = !meaningExpanded;
                break;

            case R.id.definationHead:
                if (definationExpanded) {
                    definationArrow.setBackgroundResource(R.drawable.ic_blue_arrow_down);
                    definationText.setVisibility(View.GONE);
                    definationText2.setVisibility(View.GONE);
                } else {
                    definationArrow.setBackgroundResource(R.drawable.ic_blue_arrow);
                    definationText.setVisibility(View.VISIBLE);
                    definationText2.setVisibility(View.INVISIBLE);
                }
                definationExpanded = !definationExpanded;
                break;
            case R.id.exampleHead:
                if (exampleExpanded) {
                    exampleArrow.setBackgroundResource(R.drawable.icgreen_arrow_down);
                    examplesText.setVisibility(View.GONE);
                } else {
                    exampleArrow.setBackgroundResource(R.drawable.icgreen_arrow);
                    examplesText.setVisibility(View.VISIBLE);
                }
                exampleExpanded = !exampleExpanded;
                break;
            case R.id.synonymsHead:
                if (synonymsExpanded) {
                    synonymsArrow.setBackgroundResource(R.drawable.ic_red_arrow_down);
                    synonymsText.setVisibility(View.GONE);
                } else {
                    synonymsArrow.setBackgroundResource(R.drawable.ic_red_arrow);
                    synonymsText.setVisibility(View.VISIBLE);
                }
                synonymsExpanded = !synonymsExpanded;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so these lines stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the drawer icons in their own colours.
        navigationView.setItemIconTintList(null);

        suggestedWords = new ArrayList<>();
        // Both engines report to onInit on this activity; the voice data check result arrives
        // later in onActivityResult.
        ttsUk = new TextToSpeech(this, this);
        ttsUs = new TextToSpeech(this, this);
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkTTSIntent, 1234);

        searchBox = (AutoCompleteTextView) findViewById(R.id.searchBox);
        favouritesButton = (ImageButton) findViewById(R.id.favourites);
        clearButton = (ImageButton) findViewById(R.id.clear_button);
        searchButton = (ImageButton) findViewById(R.id.search_button);

        title = (TextView) findViewById(R.id.tilte);
        usText = (TextView) findViewById(R.id.usText);
        ukText = (TextView) findViewById(R.id.ukText);
        ukTitle = (TextView) findViewById(R.id.ukTilte);
        usTitle = (TextView) findViewById(R.id.usTitle);
        meaningText = (TextView) findViewById(R.id.meaning_text);
        meaningText2 = (TextView) findViewById(R.id.meaning_text2);
        definationText = (TextView) findViewById(R.id.definationTxt);
        definationText2 = (TextView) findViewById(R.id.definationTxt2);
        examplesText = (TextView) findViewById(R.id.examplesTxt);
        synonymsText = (TextView) findViewById(R.id.synonymsTxt);

        meaningArrow = (ImageView) findViewById(R.id.meaning_arrow);
        exampleArrow = (ImageView) findViewById(R.id.example_arrow);
        definationArrow = (ImageView) findViewById(R.id.defination_arrow);
        synonymsArrow = (ImageView) findViewById(R.id.synonyms_arrow);

        ukLayout = (LinearLayout) findViewById(R.id.ukLayout);
        usLayout = (LinearLayout) findViewById(R.id.usLayout);
        definationHead = (LinearLayout) findViewById(R.id.definationHead);
        exampleHead = (LinearLayout) findViewById(R.id.exampleHead);
        synonymsHead = (LinearLayout) findViewById(R.id.synonymsHead);

        mainBg = (LinearLayout) findViewById(R.id.mainBg);
        meaningBg = (LinearLayout) findViewById(R.id.meaningBG);
        definationBg = (LinearLayout) findViewById(R.id.definationBg);
        exampleBg = (LinearLayout) findViewById(R.id.exampleBg);
        synonymsBg = (LinearLayout) findViewById(R.id.synonymsBG);

        definationLayout = (RelativeLayout) findViewById(R.id.defination_layout);
        exampleLayout = (RelativeLayout) findViewById(R.id.example_layout);
        synonymsLayout = (RelativeLayout) findViewById(R.id.synonyms_layout);
        adLayout = (RelativeLayout) findViewById(R.id.adLayout);

        appBar = (AppBarLayout) findViewById(R.id.AppBar);

        bannerAdView = (AdView) findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        showFirstRunAd();

        interstitialAd = createInterstitial();
        loadAdRequest();

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // First check after 35 seconds, then every 240. The check is posted to the UI thread
        // because showing an ad touches views.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialIfReady();
                            }
                        });
                    }
                }, 35, 240, TimeUnit.SECONDS);

        meaningArrow.setOnClickListener(this);
        definationHead.setOnClickListener(this);
        exampleHead.setOnClickListener(this);
        synonymsHead.setOnClickListener(this);


        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_anim);
        speakerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.speaker_anim);

        // Collapses the sections before any word is shown, so the screen starts in a consistent
        // state.
        resetViews();

        // Waits 250 ms so the views have heights; the app bar then slides down from above and the
        // ad strip slides up from below.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                slideDown(appBar, -appBar.getHeight(), 0, 500);
                slideView(adLayout, adLayout.getHeight(), 0, 500);
                appBar.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(runnable, 250);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Opens the database file in this app's data folder. It must come before showWord below
        // and before the listeners that query G.database.
        G.database = SQLiteDatabase.openOrCreateDatabase("/data/data/" + G.appContext.getPackageName() + "/databse1.sqlite", null);
        // Suggestions start from the first typed character.
        searchBox.setThreshold(1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "word_id" extra carries the word text itself, which is passed straight to
            // showWord.
            currentWord = extras.getString("word_id");
            showWord(currentWord);
        }
        applyTheme();

        definationText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch fires before the span click, so the popup opened from that click gets
                // this position. Returning false lets LinkMovementMethod still handle the touch.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });

        definationText2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the suggestion adapter on every text change. Up to 300 words starting
                // with the lowercased text are read, wordIndex and the alignment are taken from
                // the first row returned, the words are sorted with a Persian collator, and each
                // gets a short meaning. Empty text, or a change made by showWord, installs an
                // empty adapter instead.
                Cursor cursor = null;
                String word = s.toString();
                word = word.replace("'", "''");

                if (s.length() >= 1 && suggestionsEnabled) {
                    try {
                        cursor = G.database.rawQuery("SELECT w FROM en_fa WHERE w LIKE '" + word.toLowerCase() + "%' LIMIT 300", null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            ArrayList<String> words = new ArrayList<>();
                            ArrayList<String> means = new ArrayList<>();
                            // The id comes from the first row in query order, before sorting, so
                            // the alignment follows that row rather than the first word displayed.
                            wordIndex = getWordId(cursor, cursor.getString(0));
                            alignLayout();
                            while (!cursor.isAfterLast()) {
                                words.add(cursor.getString(0));
                                cursor.moveToNext();
                            }

                            Collator collator = Collator.getInstance(new Locale("fa", "IR"));
                            // PRIMARY strength makes the sort ignore case and accent differences.
                            collator.setStrength(Collator.PRIMARY);
                            Collections.sort(words, collator);

                            for (String str : words) {
                                String mean = queryMeaning("en_fa", str);
                                // Keeps the meaning up to its first Persian comma, or up to its
                                // first ';' when there is none. For example, "a، b" gives "a", "x;
                                // y" gives "x", and an empty meaning gives "".
                                if (mean.contains("،")) {
                                    means.add(mean.split("،")[0]);
                                } else {
                                    means.add(mean.split(";")[0]);
                                }
                            }

                            suggestionAdapter = new MainActivity.SuggestionAdapter(words, means);
                            searchBox.setAdapter(suggestionAdapter);
                        } else {
                            searchBox.setAdapter(new MainActivity.SuggestionAdapter(new ArrayList<String>(), new ArrayList<String>()));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    searchBox.setAdapter(new MainActivity.SuggestionAdapter(new ArrayList<String>(), new ArrayList<String>()));
                }
                // Reset after every change, so only the single change that showWord makes is
                // skipped.
                suggestionsEnabled = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because getView has pointed suggestedWords at the list this adapter
                // displays, so positions match.
                currentWord = suggestedWords.get(position);
                showWord(currentWord);
                inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.startAnimation(buttonAnimation);
                // Clearing fires the text watcher with empty text, which installs an empty
                // adapter. The sections are reset only when the search box actually takes focus.
                searchBox.setText(null);
                if (searchBox.requestFocus()) {
                    inputMethodManager.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
                    resetViews();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.startAnimation(buttonAnimation);
                // When suggestions exist, the first one in sorted order is shown instead of the
                // typed text; otherwise the typed text is looked up as it is.
                if (searchBox.getAdapter() != null && searchBox.getAdapter().getCount() > 0) {
                    currentWord = (String) searchBox.getAdapter().getItem(0);
                } else {
                    currentWord = searchBox.getText().toString();
                }
                showWord(currentWord);
                inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both a hardware Enter key and the keyboard's Done action go through the search
                // button. Returning false leaves the default handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    Log.i("test", "done");
                    searchButton.performClick();
                }
                return false;
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favouritesButton.startAnimation(buttonAnimation);
                // Toggles the current word in the list table. Adding inserts one row; removing
                // deletes every row for that word. The star icon is then updated to match.
                if (!currentWord.equals("")) {
                    if (!isFavourite(G.database, currentWord)) {
                        ContentValues values = new ContentValues();
                        values.put("word", currentWord);
                        G.database.insert("list", null, values);
                        favouritesButton.setBackgroundResource(R.drawable.star_icon_filled);
                    } else {
                        G.database.delete("list", "word = ?", new String[]{currentWord});
                        favouritesButton.setBackgroundResource(R.drawable.star_icon);
                    }
                }
            }
        });

        ukLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ukLayout.startAnimation(speakerAnimation);

                // Online, this streams audio in British English ("en"); offline, it speaks with
                // ttsUk and shows a snackbar asking the user to connect for better pronunciation.
                // The US button below follows the same pattern with "en-us" and ttsUs.
                if (isNetworkAvailable()) {
                    playPronunciation(currentWord, "en");
                } else {
                    ttsUk.speak(currentWord, TextToSpeech.QUEUE_FLUSH, null);
                    Snackbar.make(v, "لطفاً برای تلفظ بهتر به اینترنت وصل شوید", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });

        usLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usLayout.startAnimation(speakerAnimation);
                if (isNetworkAvailable()) {
                    playPronunciation(currentWord, "en-us");
                } else {
                    ttsUs.speak(currentWord, TextToSpeech.QUEUE_FLUSH, null);
                    Snackbar.make(v, "لطفاً برای تلفظ بهتر به اینترنت وصل شوید", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav_menu, menu);
        MenuItem item = menu.findItem(R.id.action_night);
        // The icon shows the mode a tap will switch to, e.g. the day icon while night mode is on.
        item.setIcon(nightMode ? R.drawable.ic_action_day : R.drawable.ic_action_night);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops and shuts down both engines to free them. The scheduler is shut down so no more ad
        // checks are posted after the activity is gone.
        if (ttsUk != null) {
            ttsUk.stop();
            ttsUk.shutdown();
        }
        if (ttsUs != null) {
            ttsUs.stop();
            ttsUs.shutdown();
        }
        scheduler.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

        // Called once per engine. Each call sets the language on both engines, and only the UK
        // result is checked for missing or unsupported data.
        if (status == TextToSpeech.SUCCESS) {

            int resultUk = ttsUk.setLanguage(Locale.UK);
            ttsUs.setLanguage(Locale.US);
            if (resultUk == TextToSpeech.LANG_MISSING_DATA || resultUk == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
            ttsUk.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(final String utteranceId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("test", "onUtteranceCompleted");
                        }
                    });
                }
            });
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle action bar item clicks here.
        boolean isSelected = true;
        int id = item.getItemId();

        // For the night toggle, an ad check is queued for 3 seconds later, the flag flips, the
        // definition text is relinkified so its spans redraw in the new colour, and the icon and
        // theme are updated. Unknown items go to the superclass.
        if (id == R.id.action_stars) {
            startActivity(new Intent(MainActivity.this, FavouritesActivity.class));
        } else if (id == R.id.action_night) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showInterstitialIfReady();
                }
            };
            handler.postDelayed(runnable, 3000);

            nightMode = !nightMode;
            linkifyWords(definationText);

            if (nightMode)
                item.setIcon(R.drawable.ic_action_day);
            else
                item.setIcon(R.drawable.ic_action_night);
            applyTheme();
        } else {
            isSelected = super.onOptionsItemSelected(item);
        }

        return isSelected;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by showInterstitialIfReady to keep ads off screen while the activity is paused.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

}
