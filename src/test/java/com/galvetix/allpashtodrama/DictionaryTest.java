/*
 * Drives the dictionary through Robolectric. The words are loaded as the splash loads them, and
 * screens are built with Robolectric's activity builder. The app's database file is seeded and
 * read directly with SQL to set up and check rows. Worker-thread results arrive on the paused main
 * looper, so the helpers sleep and idle it in bounded loops before asserting. Taps go through the
 * adapters' own row views and are checked by the Intent they start, with its WORD and URDU extras.
 * The later tests pin the filter, search and write rules behind those screens.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetix.adapter.MainViewPagerAdapter;
import com.galvetix.adapter.WordsListAdapter;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.model.Record;
import com.galvetix.sharedPreference.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dictionary's jobs, driven from the home tile as a user drives them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Urdu text used for seeded history and favourite rows, and as a prefix whose first match in
     * the word table is this exact word.
     */
    static final String AM = "\u0622\u0645";

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, as AppStart.launch also does, so no instance cached by an earlier
        // test is reused.
        TestSupport.resetSingletons();
    }

    /** Loads the words as the splash does. */
    static void load() throws Exception {
        // A separate manager prepares the database file and is closed before the shared instance
        // reads all words, so the file exists before anything reads it.
        DBManagerDict db = new DBManagerDict(app());
        db.prepareDatabase();
        db.close();
        DBManagerDict.getInstance(app()).loadAllWords();
    }

    static MainTabActivity tabs() throws Exception {
        // The words are loaded before the screen is built, because the lists take their rows from
        // Constants.records.
        load();
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** SQL on the app's database file; a SELECT gives its first number. */
    static long sql(String sql, Object... args) {
        // Opens the file apart from DBManagerDict and closes it after each call. OPEN_READWRITE
        // without a create flag needs the file to exist, so load must run first.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app()
                .getDatabasePath("a_dictionary").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // The statement's text decides the path. longForQuery takes string arguments, hence
            // the copy to String[]; callers pass numbers as text, e.g. "" + wordId.
            if (sql.startsWith("SELECT"))
                return DatabaseUtils.longForQuery(db, sql, Arrays.copyOf(args, args.length, String[].class));
            // Other statements bind the arguments as objects and report 0.
            db.execSQL(sql, args);
            return 0;
        } finally {
            db.close();
        }
    }

    static long count(String table) {
        return sql("SELECT COUNT(*) FROM " + table);
    }

    static void insert(String table, Object... row) {
        // Binds exactly four values in the table's column order; callers pass id, Urdu, English
        // and the is_urdu flag.
        sql("INSERT INTO " + table + " VALUES (?, ?, ?, ?)", row);
    }

    /** Worker threads answer on the paused main looper: idle and wait, bounded. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 10 ms sleep, which gives the worker thread time to run, and 100
        // ms of looper time, which delivers what it posts. That is about 3 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails with "timed out" and does not pass
        // silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Selects a tab; runs the pager's scroll on as the next drawn frame would. */
    static void selectTab(MainTabActivity tabs, int index) {
        tabs.tabLayout.getTabAt(index).select();
        // One second of looper time lets the tab's change and the pager's scroll animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.viewPager.computeScroll();
    }

    static View row(ListView list, int position) {
        // Builds the row fresh from the adapter with no recycled view, so it works whether or not
        // the list has been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static Record shown(ListView list, int position) {
        return (Record) list.getAdapter().getItem(position);
    }

    /** Taps a row; returns the word handed to the detail screen. */
    static Record tap(Activity from, ListView list, int position, boolean urdu) {
        // The click listener on the adapter's row view starts the detail screen; the Intent it
        // started is read back from the shadow.
        row(list, position).performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), open.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing URDU extra fails the
        // check.
        assertEquals(urdu, open.getBooleanExtra("URDU", !urdu));
        return open.getParcelableExtra("WORD");
    }

    static MenuItem item(Activity activity, int id) {
        // Idles first so posted work has run before the toolbar menu is searched.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static int favIcon(Activity activity) {
        // The icon is identified by the drawable resource it was created from.
        return shadowOf(item(activity, R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    static WordDetailActivity detail(Record record, boolean urdu, boolean fromNotification) {
        // Uses the same WORD and URDU extras that tap finds in a row's Intent, plus FROM_NOTIF.
        Intent intent = new Intent(app(), WordDetailActivity.class)
                .putExtra("WORD", record).putExtra("URDU", urdu).putExtra("FROM_NOTIF", fromNotification);
        return Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
    }

    @Test
    public void homeTileOpensFourTabsAndTheSwitchSwapsLanguages() throws Exception {
        // Starts from the launcher, so the home tile is reached the way a user reaches it.
        MainActivity home = AppStart.launch();
        TestSupport.withText(home.getWindow().getDecorView(), "Dictionary").performClick();
        // The tab screen is built from the Intent the home tile started.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String[] titles = tabs.getResources().getStringArray(R.array.tabTitles);
        int[] icons = {R.drawable.ic_tabbar_dictionary, R.drawable.ic_tabbar_thesaurus, R.drawable.ic_tabbar_favorite, R.drawable.ic_tabbar_history};
        assertEquals(4, tabs.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.tabLayout.getTabAt(i).getText());
            assertEquals(icons[i], shadowOf(tabs.tabLayout.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        // Visits the favourites, history, thesaurus and dictionary pages in that order. The switch
        // shows only on the last two, and the loop ends on the dictionary page, which the clicks
        // below act on.
        int[] pages = {2, 3, 1, 0};
        int[] shown = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < pages.length; i++) {
            selectTab(tabs, pages[i]);
            assertEquals("page " + pages[i], shown[i], tabs.switchLang.getVisibility());
        }

        // The first click shows the English search box and English index; the index starts at "A".
        tabs.switchLang.performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_eng_search).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.layout_urdu_search).getVisibility());
        ListView engIndex = tabs.findViewById(R.id.lv_index_eng);
        assertEquals(View.VISIBLE, engIndex.getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.lv_index_urdu).getVisibility());
        assertEquals("A", engIndex.getAdapter().getItem(0));

        // A second click switches back to Urdu.
        tabs.switchLang.performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_urdu_search).getVisibility());
        assertEquals(View.GONE, engIndex.getVisibility());
    }

    @Test
    public void urduKeyboardTypesShiftsDeletesAndHidesOnBack() throws Exception {
        MainTabActivity tabs = tabs();
        EditText urdu = tabs.findViewById(R.id.et_urdu_search);
        long now = SystemClock.uptimeMillis();
        // A touch on the Urdu field shows the app's keyboard, and the field's input type becomes
        // TYPE_NULL so no system keyboard takes the keys.
        urdu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.keyboard_view).getVisibility());
        assertEquals(InputType.TYPE_NULL, urdu.getInputType());

        Button alef = tabs.findViewById(R.id.key_btn_26);
        View shift = tabs.findViewById(R.id.key_btn_shift);
        View space = tabs.findViewById(R.id.key_btn_space);
        // A space typed into the empty field adds nothing. The expected text starts with the
        // letter: letter, space, then the shifted letter.
        space.performClick();
        alef.performClick();
        space.performClick();
        shift.performClick();
        // While shift is on, the key shows its shifted text and the shift key its selected
        // background.
        assertEquals("\u0622", alef.getText().toString());
        assertEquals(R.drawable.shift_btn_selected, shadowOf(shift.getBackground()).getCreatedFromResId());
        alef.performClick();
        assertEquals("\u0627 \u0622", urdu.getText().toString());
        // A second shift press restores the key's plain text and the normal background.
        shift.performClick();
        assertEquals("\u0627", alef.getText().toString());
        assertEquals(R.drawable.keyboard_back_btn_bg, shadowOf(shift.getBackground()).getCreatedFromResId());
        // Delete removes only the last character, leaving the letter and the space.
        tabs.findViewById(R.id.key_btn_del).performClick();
        assertEquals("\u0627 ", urdu.getText().toString());

        // The first back press only hides the keyboard; the second one finishes the screen.
        tabs.onBackPressed();
        assertEquals(View.GONE, tabs.findViewById(R.id.keyboard_view).getVisibility());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void dictionarySearchFiltersRestoresAndOpensTheTappedWord() throws Exception {
        MainTabActivity tabs = tabs();
        ListView list = tabs.findViewById(R.id.lv_records);
        // The full word count, used to tell a filtered list from the whole list.
        int all = Constants.records.size();
        ((EditText) tabs.findViewById(R.id.et_urdu_search)).setText("\u0627");
        // The filter runs off the main thread, so the test waits until the list is shorter and
        // starts with the typed letter.
        await(() -> list.getAdapter().getCount() < all && shown(list, 0).urduWord.startsWith("\u0627"));
        ((EditText) tabs.findViewById(R.id.et_urdu_search)).setText("");
        await(() -> list.getAdapter().getCount() == all);

        tabs.switchLang.performClick();
        ((EditText) tabs.findViewById(R.id.et_eng_search)).setText("Mo");
        await(() -> list.getAdapter().getCount() < all);
        // Typed "Mo" and got a word starting with "mo": the English match ignores case.
        assertTrue(tap(tabs, list, 0, false).engWord.startsWith("mo"));
    }

    @Test
    public void thesaurusListsTheTappedLettersWordsAndOpensOne() throws Exception {
        MainTabActivity tabs = tabs();
        // Page 1 is the thesaurus, where the index lists letters.
        selectTab(tabs, 1);
        ListView index = tabs.findViewById(R.id.lv_index_urdu);
        ListView words = tabs.findViewById(R.id.lv_thesaurus);
        // The Urdu index shows the entries of urdu_index_array in order.
        String be = (String) index.getAdapter().getItem(2);
        assertEquals(tabs.getResources().getStringArray(R.array.urdu_index_array)[2], be);
        row(index, 2).performClick();
        // Every listed word must start with the tapped index letter.
        await(() -> words.getAdapter().getCount() > 0 && shown(words, 0).urduWord.startsWith(be));
        for (int i = 0; i < words.getAdapter().getCount(); i++)
            assertTrue(shown(words, i).urduWord.startsWith(be));

        tabs.switchLang.performClick();
        // "A" is row 0 of the English index, so row 12 is M.
        row((ListView) tabs.findViewById(R.id.lv_index_eng), 12).performClick();
        await(() -> words.getAdapter().getCount() > 0 && shown(words, 0).engWord.startsWith("m"));
        int last = words.getAdapter().getCount() - 1;
        assertTrue(shown(words, last).engWord.startsWith("m"));
        // Tapping the last row opens the word shown in it.
        assertEquals(shown(words, last).wordId, tap(tabs, words, last, false).wordId);

        // another letter's search has run but its list is not shown yet: a tap opens the shown word
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        row((ListView) tabs.findViewById(R.id.lv_index_eng), 0).performClick();
        assertEquals(shown(words, last).wordId, tap(tabs, words, last, false).wordId);
    }

    @Test
    public void pagesRestoredAfterRecreationFollowTheSwitchAndOpenWords() throws Exception {
        load();
        // recreate destroys and rebuilds the screen, so the pages checked here are the ones
        // restored after recreation.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
        tabs.switchLang.performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_eng_search).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.lv_index_eng).getVisibility());
        ListView list = tabs.findViewById(R.id.lv_records);
        // A page restored this way still opens the tapped word.
        assertEquals(shown(list, 0).wordId, tap(tabs, list, 0, false).wordId);
    }

    @Test
    public void favouritesAndHistoryListRowsInTheirLanguageOrTheEmptyText() throws Exception {
        load();
        // Rows are seeded before setup because the history list is read when the screen is built;
        // flag 0 marks the Urdu row and 1 the English row.
        insert("history", 1, AM, "mango", 0);
        insert("history", 2, "\u0622\u0633\u0645\u0627\u0646", "sky", 1);
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = c.get();
        MainViewPagerAdapter pages = (MainViewPagerAdapter) tabs.viewPager.getAdapter();
        View favPage = pages.getItem(2).getView();
        TextView noFavorite = favPage.findViewById(R.id.tv_no_favorite);
        assertEquals(View.VISIBLE, noFavorite.getVisibility());
        assertEquals(tabs.getString(R.string.no_favorite), noFavorite.getText());
        ListView history = pages.getItem(3).getView().findViewById(R.id.lv_records);
        // A row flagged 0 shows its Urdu word and a row flagged 1 its English word.
        assertEquals(AM, ((TextView) row(history, 0).findViewById(R.id.tv_urdu)).getText().toString());
        assertEquals("sky", ((TextView) row(history, 1).findViewById(R.id.tv_eng)).getText().toString());
        assertEquals("sky", tap(tabs, history, 1, false).engWord);

        // Inserted after setup, so the favourites page has to read the table again to show it.
        insert("favorites", 1, AM, "mango", 0);
        // Pausing and resuming makes the page reload: the empty text hides and the one row
        // appears.
        c.pause().resume();
        ListView favorites = favPage.findViewById(R.id.lv_records);
        assertEquals(View.GONE, noFavorite.getVisibility());
        assertEquals(1, favorites.getAdapter().getCount());
        // A row flagged 0 opens the detail screen with URDU true.
        assertEquals(AM, tap(tabs, favorites, 0, true).urduWord);
    }

    @Test
    public void wordDetailTogglesFavouriteSpeaksAndRecordsHistory() throws Exception {
        load();
        Record word = Constants.records.get(0);
        WordDetailActivity detail = detail(word, true, false);
        assertEquals(word.urduWord, detail.tvUrduWord.getText().toString());
        assertEquals(word.engWord, detail.tvEngWord.getText().toString());
        // ic_favrt_r is shown while the word is not a favourite, ic_favrt_h once it is.
        assertEquals(R.drawable.ic_favrt_r, favIcon(detail));
        assertNull("set before the engine is bound", shadowOf(detail.tts).getCurrentLanguage());
        // The language is set only once the engine reports SUCCESS; calling the listener stands in
        // for the engine binding.
        shadowOf(detail.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(detail.tts).getCurrentLanguage());

        detail.onOptionsItemSelected(item(detail, R.id.action_favorite));
        assertEquals(R.drawable.ic_favrt_h, favIcon(detail));
        // Opened with URDU true, the favourite is stored with is_urdu 0.
        assertEquals(0, sql("SELECT is_urdu FROM favorites WHERE word_id = ?", "" + word.wordId));
        // A second toggle removes the row and restores the icon.
        detail.onOptionsItemSelected(item(detail, R.id.action_favorite));
        assertEquals(R.drawable.ic_favrt_r, favIcon(detail));
        assertEquals(0, count("favorites"));

        TestSupport.withText(detail.getWindow().getDecorView(), "Pronounce").performClick();
        assertEquals(word.engWord, shadowOf(detail.tts).getLastSpokenText());

        // The first screen's history row is written off the main thread; the wait ends when it
        // appears.
        await(() -> count("history") == 1);
        // One screen is opened from a notification, then one is opened after history keeping is
        // turned off.
        detail(Constants.records.get(1), true, true);
        new SharedPref(detail).setKeepHistory(false);
        detail(Constants.records.get(2), false, false);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so neither of the two later screens added a history row.
        assertEquals(1, count("history"));
    }

    @Test
    public void settingsFromTheMenuStoreHistoryClearItAndOpenTheStore() throws Exception {
        MainTabActivity tabs = tabs();
        tabs.onOptionsItemSelected(item(tabs, R.id.action_settings));
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // History keeping is on by default.
        assertTrue(settings.switchHistory.isChecked());
        settings.switchHistory.performClick();
        assertFalse(new SharedPref(settings).isKeepHistory());
        // A new settings screen shows the stored value, not the default.
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertFalse(settings.switchHistory.isChecked());

        insert("history", 1, AM, "mango", 0);
        View root = settings.getWindow().getDecorView();
        // Clearing empties the history table and shows a toast.
        TestSupport.withText(root, "Clear history").performClick();
        assertEquals(0, count("history"));
        assertEquals("History Clear!", ShadowToast.getTextOfLatestToast());
        TestSupport.withText(root, "Rate us").performClick();
        // The two store buttons open marketUrl and developerUrl as the Intent's data.
        assertEquals(Constants.marketUrl, shadowOf(settings).getNextStartedActivity().getDataString());
        TestSupport.withText(root, "More apps").performClick();
        assertEquals(Constants.developerUrl, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    // ---- the rules the jobs rest on ----

    static String filtered(WordsListAdapter adapter, Filter filter, String text, int size) throws Exception {
        // Filtering publishes its results asynchronously, so the test waits until the count
        // reaches the expected size.
        filter.filter(text);
        await(() -> adapter.getCount() == size);
        // Joins the English words with a trailing space each, e.g. "Mango mast ".
        String out = "";
        for (int i = 0; i < size; i++)
            out += ((Record) adapter.getItem(i)).engWord + " ";
        return out;
    }

    @Test
    public void wordsFilterIsACaseInsensitivePrefixOnTheShownLanguageFromTheFullList() throws Exception {
        ArrayList<Record> words = new ArrayList<>(Arrays.asList(new Record(1, "\u0622", "Mango"),
                new Record(2, "\u0627", "Cab"), new Record(3, "\u0628", "mast")));
        WordsListAdapter eng = new WordsListAdapter(app(), false, words, null);
        Filter filter = eng.getFilter();
        // "MA" matches Mango and mast: case is ignored and the full list's order is kept.
        assertEquals("Mango mast ", filtered(eng, filter, "MA", 2));
        // "c" finds Cab, which the "MA" filter had dropped, so each filter starts from the full
        // list.
        assertEquals("Cab ", filtered(eng, filter, "c", 1));
        // "ab" occurs inside Cab but does not match: only a prefix counts.
        assertEquals("", filtered(eng, filter, "ab", 0));
        assertEquals("Mango Cab mast ", filtered(eng, filter, "", 3));
        WordsListAdapter urdu = new WordsListAdapter(app(), true, words, null);
        // The Urdu adapter matches the Urdu column, where only record 2 starts with the typed
        // text.
        assertEquals("Cab ", filtered(urdu, urdu.getFilter(), "\u0627", 1));
    }

    @Test
    public void updateOrInsertUpdatesTheMatchingRowElseInserts() throws Exception {
        load();
        DBManagerDict dict = DBManagerDict.getInstance(app());
        ContentValues v = new ContentValues();
        v.put("word_id", 7);
        v.put("eng_word", "first");
        // No row matches yet, so the call inserts; only a positive result is checked.
        assertTrue(dict.updateOrInsert("history", null, v, "word_id = ?", new String[]{"7"}) > 0);
        v.put("eng_word", "second");
        // The same where clause now matches, so the row is updated and the call returns the one
        // row changed.
        assertEquals(1, dict.updateOrInsert("history", null, v, "word_id = ?", new String[]{"7"}));
        assertEquals(1, count("history"));
        // Still one row, now holding the second value.
        assertEquals("second", dict.getWordsFromTable("history").get(0).engWord);
    }

    @Test
    public void searchWordsByPrefixMatchesTheColumnsStartAndEveryIndexLetterFindsWords() throws Exception {
        load();
        DBManagerDict dict = DBManagerDict.getInstance(app());
        // "M" matches words starting with lowercase "m", so the search ignores case.
        for (Record r : dict.searchWordsByPrefix("meaning", "M"))
            assertTrue(r.engWord.startsWith("m"));
        // "ango" sits inside "mango" but matches nothing: the search matches only the start of the
        // column.
        assertTrue(dict.searchWordsByPrefix("meaning", "ango").isEmpty());
        assertEquals(AM, dict.searchWordsByPrefix("word", AM).get(0).urduWord);
        // Every English and Urdu index letter finds at least one word, so no index tap leads to an
        // empty list.
        for (String letter : app().getResources().getStringArray(R.array.index_array))
            assertFalse(letter, dict.searchWordsByPrefix("meaning", letter).isEmpty());
        for (String letter : app().getResources().getStringArray(R.array.urdu_index_array))
            assertFalse(letter, dict.searchWordsByPrefix("word", letter).isEmpty());
    }

    @Test
    public void aFailedFavouriteWriteLeavesTheScreenUnchanged() throws Exception {
        load();
        Record word = Constants.records.get(0);
        // The trigger aborts every insert into favorites, so the toggle's write fails.
        sql("CREATE TRIGGER no_add BEFORE INSERT ON favorites BEGIN SELECT RAISE(ABORT, 'full'); END");
        WordDetailActivity detail = detail(word, true, false);
        detail.onOptionsItemSelected(item(detail, R.id.action_favorite));
        // After the failed write the icon stays on not-favourite and the table stays empty.
        assertEquals(R.drawable.ic_favrt_r, favIcon(detail));
        assertEquals(0, count("favorites"));

        sql("DROP TRIGGER no_add");
        // RAISE(IGNORE) skips each deleted row without an error, so the delete reports no rows
        // removed.
        sql("CREATE TRIGGER no_remove BEFORE DELETE ON favorites BEGIN SELECT RAISE(IGNORE); END");
        insert("favorites", word.wordId, word.urduWord, word.engWord, 0);
        detail = detail(word, true, false);
        assertEquals(R.drawable.ic_favrt_h, favIcon(detail));
        detail.onOptionsItemSelected(item(detail, R.id.action_favorite));
        // The icon stays on favourite, so the screen goes by the rows the write changed, not only
        // by whether it threw.
        assertEquals(R.drawable.ic_favrt_h, favIcon(detail));
        assertEquals(1, count("favorites"));
    }
}
