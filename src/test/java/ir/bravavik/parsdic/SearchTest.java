/*
 * Checks the main screen's search. It covers prefix suggestions and their rows, the sections shown
 * for a found word, and input by Enter, unknown words, Persian and apostrophes. It also covers a
 * search made before suggestions are drawn, the collapsible headers, the clear button, and
 * definition words that open a popup. Results are read from the screen's text views and their
 * visibilities, and the static MainActivity.currentWord tracks the word shown.
 */
package ir.bravavik.parsdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;
    private AutoCompleteTextView searchBox;

    @Before
    public void start() throws Exception {
        Host.install();
        main = Host.main();
        searchBox = main.findViewById(R.id.searchBox);
    }

    private String text(int id) {
        // Text of the main screen's view with this id, as a plain string.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        // One of View.VISIBLE, INVISIBLE or GONE for the main screen's view with this id.
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void prefixSuggestsHeadwordsInOrderAndPickingOneShowsIt() throws Exception {
        // Host.type returns once the suggestion popup is showing.
        Host.type(main, "bo");
        ListAdapter adapter = searchBox.getAdapter();
        // For "bo" the database yields exactly these five headwords, in this order.
        String[] words = {"book", "booking", "bookshelf", "boom", "boot"};
        assertEquals(words.length, adapter.getCount());
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], adapter.getItem(i));
        }
        // Each suggestion row shows the word and its first meaning.
        View row = adapter.getView(0, null, null);
        assertEquals("book", ((TextView) row.findViewById(R.id.item_word)).getText().toString());
        assertEquals("کتاب", ((TextView) row.findViewById(R.id.item_mean)).getText().toString());

        // Lets the popup finish laying out before its fourth item, boom, is clicked.
        Host.idle(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(3));
        assertEquals("boom", text(R.id.tilte));
        // Picking a suggestion shows that word and also updates the static currentWord.
        assertEquals("boom", MainActivity.currentWord);
    }

    @Test
    public void searchShowsEverySectionOfTheWord() throws Exception {
        Host.search(main, "book");
        assertEquals("book", text(R.id.tilte));
        // The meanings are shown joined by the Persian comma.
        assertEquals("کتاب، دفتر، رزرو کردن", text(R.id.meaning_text));
        assertEquals("pages to read", text(R.id.definationTxt));
        String example = text(R.id.examplesTxt);
        assertTrue(example, example.startsWith("I read this book every night."));
        // Labels such as noun or sample must not appear in the example text.
        assertFalse(example, example.contains("noun") || example.contains("sample"));
        assertEquals("volume, publication", text(R.id.synonymsTxt));
        // The US text is the bare phonetic form; the UK text is bracketed.
        assertEquals("bʊk", text(R.id.usText));
        assertEquals("[bʊk]", text(R.id.ukText));
        assertEquals(View.VISIBLE, visibility(R.id.defination_layout));
        assertEquals(View.VISIBLE, visibility(R.id.example_layout));
        assertEquals(View.VISIBLE, visibility(R.id.synonyms_layout));
        assertEquals(View.VISIBLE, visibility(R.id.ukLayout));
    }

    @Test
    public void enterUnknownPersianAndApostropheWords() throws Exception {
        Host.type(main, "don't");
        // Done on the keyboard searches as the button does, and a word with an apostrophe is
        // looked up as typed.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("don't", text(R.id.tilte));
        assertEquals("do not", text(R.id.definationTxt));

        // A word not found shows this message and hides the definition section.
        Host.search(main, "qqq");
        assertEquals("موردی یافت نشد!", text(R.id.meaning_text));
        assertEquals(View.GONE, visibility(R.id.defination_layout));

        // A Persian query is looked up the other way: its English meanings show, the box aligns
        // right, the meaning aligns left, and both pronunciation buttons are hidden.
        Host.search(main, "کتاب");
        assertEquals("book; volume", text(R.id.meaning_text));
        assertEquals(Gravity.RIGHT, searchBox.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.LEFT, ((TextView) main.findViewById(R.id.meaning_text)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.INVISIBLE, visibility(R.id.ukLayout));
        assertEquals(View.INVISIBLE, visibility(R.id.usLayout));
    }

    @Test
    public void searchBeforeTheSuggestionsWereDrawnLooksUpTheFirstOne() throws Exception {
        // Built without Host.open, so the looper is never idled and the suggestions for "ca" are
        // not drawn when the button is pressed. The search must still take the first suggestion,
        // car.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("word_id", "book")).setup().get();
        ((TextView) opened.findViewById(R.id.searchBox)).setText("c");
        ((TextView) opened.findViewById(R.id.searchBox)).setText("ca");
        opened.findViewById(R.id.search_button).performClick();
        assertEquals("car", ((TextView) opened.findViewById(R.id.tilte)).getText().toString());
    }

    @Test
    public void headersExpandAndCollapseAndClearResets() throws Exception {
        Host.search(main, "book");
        // Header and body pairs for the three collapsible sections. Each section starts closed
        // after a search and toggles on every click.
        int[][] sections = {{R.id.definationHead, R.id.definationTxt}, {R.id.exampleHead, R.id.examplesTxt},
                {R.id.synonymsHead, R.id.synonymsTxt}};
        for (int[] section : sections) {
            assertEquals(View.GONE, visibility(section[1]));
            main.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, visibility(section[1]));
            main.findViewById(section[0]).performClick();
            assertEquals(View.GONE, visibility(section[1]));
        }
        // The meaning arrow works the other way: its text shows until the arrow is clicked.
        main.findViewById(R.id.meaning_arrow).performClick();
        assertEquals(View.GONE, visibility(R.id.meaning_text));
        main.findViewById(R.id.meaning_arrow).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.meaning_text));

        // Clear closes a section left open, empties the box and hides the results.
        main.findViewById(R.id.definationHead).performClick();
        main.findViewById(R.id.clear_button).performClick();
        assertEquals("", searchBox.getText().toString());
        assertEquals(View.GONE, visibility(R.id.definationTxt));
        assertEquals(View.GONE, visibility(R.id.defination_layout));
        assertEquals(View.INVISIBLE, visibility(R.id.meaningBG));
    }

    @Test
    public void aWordOfTheDefinitionOpensItsPopup() throws Exception {
        Host.search(main, "book");
        main.findViewById(R.id.definationHead).performClick();
        TextView definition = main.findViewById(R.id.definationTxt);
        Spannable text = (Spannable) definition.getText();
        // The definition is a spannable whose words carry click spans; the span over "read" is
        // found from its first letter.
        int start = text.toString().indexOf("read");
        ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        // A tap handled by LinkMovementMethod selects the span before its click runs, so the
        // selection is set the same way here.
        Selection.setSelection(text, text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]));
        spans[0].onClick(definition);

        // The click shows a popup with the word and its meaning.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("read", ((TextView) content.findViewById(R.id.popUpTitle)).getText().toString());
        assertEquals("خواندن، مطالعه کردن", ((TextView) content.findViewById(R.id.popUpText)).getText().toString());

        // Show more closes the popup and shows that word on the main screen.
        content.findViewById(R.id.showMorBtn).performClick();
        assertFalse(popup.isShowing());
        assertEquals("read", text(R.id.tilte));
        assertEquals("read", MainActivity.currentWord);
    }
}
