/*
 * Checks home and the category screens against the seeded database by starting the app through
 * Host, splash first. setUp resets the process and gives Robolectric's MediaPlayer playable media,
 * recording each created player so that tap can assert the newest one started. PHRASES mirrors the
 * seeded phrase-category phrases, and assertHome picks the phrase of the day from it with the same
 * day-of-year modulo rule as MyViewModel.getPhrase. open taps a grid cell, waits out any
 * interstitial, and follows into the screen that was started.
 */
package com.welvanor.turkishphrases;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.view.activity.EssentialActivity;
import com.welvanor.turkishphrases.view.activity.MainActivity;
import com.welvanor.turkishphrases.view.activity.PhraseActivity;
import com.welvanor.turkishphrases.view.activity.SplashActivity;
import com.welvanor.turkishphrases.viewmodel.MyViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home's phrase of the day and category grids, the category screens they open, and the item
 * sounds that count towards the splash ad, through the app's own start: splash, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    // The seeded phrases of the phrase categories, in id order: english, turkish.
    private static final String[][] PHRASES = {{"Hello", "Merhaba"}, {"Good morning", "Günaydın"},
            {"Thank you", "Teşekkür ederim"}, {"The bill, please.", "Hesap, lütfen."},
            {"A glass of water, please.", "Bir bardak su, lütfen."}, {"I am vegetarian.", "Ben vejetaryenim."},
            {"How much is this?", "Bu ne kadar?"}, {"It is too expensive.", "Çok pahalı."},
            {"Do you accept credit cards?", "Kredi kartı kabul ediyor musunuz?"},
            {"Where is the toilet?", "Tuvalet nerede?"}, {"Turn left.", "Sola dönün."}, {"Is it far?", "Uzak mı?"}};
    private final SPManager sp = new SPManager();
    /**
     * Every player the app creates, in creation order, collected by the create listener set in
     * setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        // Host set-up: Robolectric's MediaPlayer plays only data sources it has media info for.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private MainActivity home(String lang) throws Exception {
        sp.savePreferencesStr(RuntimeEnvironment.getApplication(), "current_language", lang);
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        Host.idle(3500);
        MainActivity main = (MainActivity) Host.follow(splash);
        Host.idle(300);
        return main;
    }

    /**
     * Taps a grid's item on home, lets a possible interstitial pass, and opens the started screen.
     */
    private static Activity open(MainActivity main, int gridId, int position) throws Exception {
        ((RecyclerView) main.findViewById(gridId)).getChildAt(position).performClick();
        // 1600 ms covers the delay an interstitial adds before the screen starts.
        Host.idle(1600);
        return Host.follow(main);
    }

    private static List<String> texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so the expected lists assume every item fits on screen.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Home shows the phrase of the day (returned) with its turkish text, and these grid titles.
     */
    private String[] assertHome(MainActivity main, List<String> phraseTitles, List<String> essentialTitles) {
        // Same rule as getPhrase: on day 45, with 12 entries, it picks PHRASES[45 % 12] =
        // PHRASES[9], and index 1 holds the turkish text.
        String[] phrase = PHRASES[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % PHRASES.length];
        assertEquals(phrase[1], text(main, R.id.mDestination_txt));
        assertEquals(phraseTitles, texts(main, R.id.mRecycler_phrases_cat, R.id.mCategory_txt));
        assertEquals(essentialTitles, texts(main, R.id.mRecycler_essentials_cat, R.id.mCategory_txt));
        return phrase;
    }

    @Test
    public void homeShowsPhraseOfTheDayAndCategoryGrids() throws Exception {
        MainActivity main = home("en");
        String[] phrase = assertHome(main, asList("Greetings", "Restaurant", "Shopping", "Directions"),
                asList("Numbers", "Days", "Colors"));
        assertEquals(phrase[0], text(main, R.id.mOrigin_txt));
        RecyclerView phraseGrid = main.findViewById(R.id.mRecycler_phrases_cat);
        RecyclerView essentialGrid = main.findViewById(R.id.mRecycler_essentials_cat);
        // Phrase categories sit two per row and essentials three per row.
        assertEquals(2, ((GridLayoutManager) phraseGrid.getLayoutManager()).getSpanCount());
        assertEquals(3, ((GridLayoutManager) essentialGrid.getLayoutManager()).getSpanCount());

        ImageView picture = essentialGrid.getChildAt(0).findViewById(R.id.mCategory_image);
        // The picture loads asynchronously, so the test polls up to 30 times at 100 ms, about
        // three seconds in all.
        for (int i = 0; i < 30 && picture.getDrawable() == null; i++)
            Host.idle(100);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void homeOpensWithoutPhraseOfTheDay() throws Exception {
        // Creating a ViewModel once makes DbHelper create and seed phrases.db. Clearing the store
        // closes it so the test can open the file for writing.
        ViewModelStore store = new ViewModelStore();
        new ViewModelProvider(store, new ViewModelProvider.AndroidViewModelFactory(
                RuntimeEnvironment.getApplication())).get(MyViewModel.class);
        store.clear();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("phrases.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // With no phrase-category phrases left, getPhrase returns null, so home shows empty
            // destination text while all four category cells remain.
            db.execSQL("DELETE FROM phrases WHERE category_id IS NOT NULL");
        }
        MainActivity main = home("en");
        assertEquals("", text(main, R.id.mDestination_txt));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.mRecycler_phrases_cat)).getChildCount());
    }

    @Test
    public void appBarComesBackAfterCollapsing() throws Exception {
        MainActivity main = home("en");
        AppBarLayout appBar = main.findViewById(R.id.mAppBarLayout);
        // Collapsing without animation must show the toolbar. Expanding again brings back the
        // app-bar layout and hides the toolbar.
        appBar.setExpanded(false, false);
        Host.idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mToolbar).getVisibility());
        appBar.setExpanded(true, false);
        Host.idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mLayout_app_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mToolbar).getVisibility());
    }

    @Test
    public void persianHomeShowsPersianTitles() throws Exception {
        // The Persian titles are read from the same dictionaries as the English ones, by language.
        assertHome(home("fa"), asList("احوالپرسی", "رستوران", "خرید", "پرسیدن مسیر"), asList("اعداد", "روزهای هفته", "رنگ‌ها"));
    }

    @Test
    public void phraseCategoryOpensItsPhrasesInItsColours() throws Exception {
        // Position 1 is Restaurant, whose phrases are PHRASES[3] to PHRASES[5]. The title
        // background and status bar take the category's two colours.
        Activity screen = open(home("en"), R.id.mRecycler_phrases_cat, 1);
        assertTrue(screen instanceof PhraseActivity);
        assertEquals("Restaurant", text(screen, R.id.mTitle_txt));
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) screen.findViewById(R.id.mTitle_txt).getBackground()).getColor());
        assertEquals(Color.parseColor("#C62828"), screen.getWindow().getStatusBarColor());
        assertEquals(asList(PHRASES[3][0], PHRASES[4][0], PHRASES[5][0]), texts(screen, R.id.mRecycler_items, R.id.mOrigin_txt));
        assertEquals(asList(PHRASES[3][1], PHRASES[4][1], PHRASES[5][1]),
                texts(screen, R.id.mRecycler_items, R.id.mDestination_txt));
    }

    @Test
    public void essentialCategoryOpensItsItems() throws Exception {
        // In Persian, the origin text is Persian and the destination text is turkish.
        Activity screen = open(home("fa"), R.id.mRecycler_essentials_cat, 1);
        assertTrue(screen instanceof EssentialActivity);
        assertEquals("روزهای هفته", text(screen, R.id.mTitle_txt));
        assertEquals(asList("دوشنبه", "سه‌شنبه", "جمعه"), texts(screen, R.id.mRecycler_items, R.id.mOrigin_txt));
        assertEquals(asList("Pazartesi", "Salı", "Cuma"), texts(screen, R.id.mRecycler_items, R.id.mDestination_txt));
    }

    private void tap(Activity screen, int position, int expectedCount) {
        ((RecyclerView) screen.findViewById(R.id.mRecycler_items)).getChildAt(position).performClick();
        // The newest player must be playing, and splash_ad_sound must equal expectedCount. A value
        // of 0 means the counter was reset.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(expectedCount, sp.loadPreferencesInt(screen, "splash_ad_sound"));
    }

    @Test
    public void eleventhNewSoundShowsSplashAdAndRepeatsDoNotCount() throws Exception {
        MainActivity main = home("en");
        Activity numbers = open(main, R.id.mRecycler_essentials_cat, 0);
        // Repeating item 0 leaves the count at 1, so the counts run 1, 1, 2, 3.
        tap(numbers, 0, 1);
        tap(numbers, 0, 1);
        tap(numbers, 1, 2);
        tap(numbers, 2, 3);
        int count = 3;
        // The first two phrase categories add three new sounds each, taking the count from 4
        // through 9.
        for (int category = 0; category < 2; category++) {
            Activity screen = open(main, R.id.mRecycler_phrases_cat, category);
            for (int item = 0; item < 3; item++)
                tap(screen, item, ++count);
        }
        Activity shopping = open(main, R.id.mRecycler_phrases_cat, 2);
        // The tenth distinct sound raises the count to 10 and shows no progress dialog yet.
        tap(shopping, 0, 10);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress != null && progress.isShowing());

        // The eleventh resets the counter to 0 and shows a ProgressDialog that is gone after 1600
        // ms.
        tap(shopping, 1, 0);
        progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Host.idle(1600);
        assertFalse(progress.isShowing());
    }
}
