/*
 * Drives the app's real start-up under Robolectric. A test stores ad settings and the language
 * through SPManager, launches SplashActivity through Host, and idles past the splash time-out. It
 * then follows the started intent into MainActivity. Assertions read views, dialogs, started
 * intents and preference counters. Within one test, several home launches share the same
 * preferences, which the back-press and custom-dialog tests rely on to count launches.
 */
package com.welvanor.turkishphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.util.Utils;
import com.welvanor.turkishphrases.view.activity.MainActivity;
import com.welvanor.turkishphrases.view.activity.PhraseActivity;
import com.welvanor.turkishphrases.view.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads, the rate dialog, the custom dialog and the update checks, through the app's own start:
 * the splash screen, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final SPManager sp = new SPManager();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        ctx = RuntimeEnvironment.getApplication();
        // Stored before any launch, so the splash and home read English on their first start.
        sp.savePreferencesStr(ctx, "current_language", "en");
    }

    @After
    public void tearDown() {
        // Sets the update hook back to -1 after each test, undoing the FLEXIBLE offer that
        // flexibleInAppUpdateOffersInstallSnackbar makes.
        AppUpdateManagerFactory.offerUpdateForTest(-1);
    }

    /**
     * Ad settings with every unit id set (decoded), plus the given fields; ' stands for ".
     */
    private static String ads(String rest) {
        // Quotes are swapped afterwards, so no value can contain a literal apostrophe. For
        // example, ads("'google_admob':true") ends in "timeOut":"3000","google_admob":true}.
        return ("{'inter_id':'i','banner_id':'b','rate_id':'r','appOpen_id':'o','timeOut':'3000'," + rest + "}")
                .replace('\'', '"');
    }

    /**
     * Starts the app as the launcher does and returns home once the splash time-out has passed.
     */
    private MainActivity home(String adJson) throws Exception {
        // With null, no ad object is written, and the app runs on whatever ad settings it already
        // has.
        if (adJson != null)
            SPManager.setAdObj(ctx, new Utils().parse_ad_json(adJson));
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // 3500 ms lets the splash's delayed work finish and start home. Host.follow then yields
        // the activity that the splash started.
        Host.idle(3500);
        MainActivity main = (MainActivity) Host.follow(splash);
        // A further 300 ms lets home's queued main-looper work run before anything is asserted.
        Host.idle(300);
        return main;
    }

    private static String started(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next pending
        // start, or null when none is left.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean showsText(View view, String text) {
        // contentEquals matches any CharSequence, such as styled Snackbar text. isShown also
        // requires every ancestor to be visible, so hidden copies of the text do not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
            return true;
        // Depth-first search through the children, stopping at the first match.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    // ---- interstitials and banners (issue 6) ----

    @Test
    public void everySecondCategoryTapShowsInterstitialBeforeOpening() throws Exception {
        MainActivity main = home(ads("'google_admob':true,'autoUpdate':{'type':'0'}"));
        // The app-open ad was shown on the splash, so the count starts from 0.
        assertEquals(0, sp.loadPreferencesInt(main, "counterShowInter"));
        RecyclerView grid = main.findViewById(R.id.mRecycler_phrases_cat);

        // The first tap opens PhraseActivity at once. The second leaves nothing started until 1600
        // ms later, while the interstitial goes first, and the counter ends back at 0.
        grid.getChildAt(0).performClick();
        assertEquals(PhraseActivity.class.getName(), started(main));

        grid.getChildAt(1).performClick();
        // started consumed the first tap's intent, so null here means the second tap has not
        // opened anything yet.
        assertNull(started(main));
        Host.idle(1600);
        assertEquals(PhraseActivity.class.getName(), started(main));
        assertEquals(0, sp.loadPreferencesInt(main, "counterShowInter"));
    }

    @Test
    public void homeAttachesLoadedAdMobBanner() throws Exception {
        // Even with no ad object saved, home ends up with exactly one child in its banner
        // container, and that child is an AdMob AdView.
        MainActivity main = home(null);
        ViewGroup banner = main.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void categoryScreenTakesBannerAndMenuThenHomeTakesBannerBack() throws Exception {
        // Builds home through an ActivityController instead of home(), so the test can pause and
        // resume it around the category screen.
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        Host.idle(3500);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        Host.idle(300);
        MainActivity main = home.get();
        ((RecyclerView) main.findViewById(R.id.mRecycler_essentials_cat)).getChildAt(0).performClick();
        Host.idle(1600);
        // Pausing home before following lets the category screen take the banner while it is in
        // front.
        home.pause();
        Activity screen = Host.follow(main);
        assertTrue(((ViewGroup) screen.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        screen.findViewById(R.id.mLayout_popup).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.mLayout_rate).isShown() && menu.findViewById(R.id.mLayout_privacy).isShown());
        // The popup on a category screen offers rating and privacy but hides the language entry.
        assertFalse(menu.findViewById(R.id.mLayout_language).isShown());

        // Finishing the screen and resuming home must put an AdView back into home's own
        // container.
        screen.finish();
        home.resume();
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void appBrainSettingsShowItsBannerAndAdButton() throws Exception {
        // AdMob off and AppBrain on: the banner becomes an AppBrainBanner and the ad-type layout
        // becomes visible.
        MainActivity main = home(ads("'google_admob':false,'google_apbrain':true,'autoUpdate':{'type':'0'}"));
        ViewGroup banner = main.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_ad_type).getVisibility());
    }

    @Test
    public void adButtonShowsInterstitialThenHidesAdImages() throws Exception {
        MainActivity main = home(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_image_big).getVisibility());

        // Tapping the ad button records showInterAdMob and hides both ad images after 100 ms.
        main.findViewById(R.id.mLayout_ad).performClick();
        Host.idle(100);
        assertTrue(sp.loadPreferencesBool(main, "showInterAdMob"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_image_big).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_image_small).getVisibility());
    }

    // ---- rate dialog (issue 6) ----

    @Test
    public void fourthBackOpensRateDialogAndFiveStarsOpenStore() throws Exception {
        // Each of the first three launches finishes on back, while the rate_dialog count carries
        // over in preferences. That makes the fourth back show the dialog instead of finishing.
        for (int i = 0; i < 3; i++) {
            MainActivity main = home(null);
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
        MainActivity main = home(null);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rateAd = dialog.findViewById(R.id.adView_rate);
        assertTrue(rateAd.getChildAt(0) instanceof AdView);

        ((RatingBar) dialog.findViewById(R.id.mRating)).setRating(5);
        // Setting five stars alone closes the dialog and starts a store intent whose data ends in
        // details?id= plus the package name.
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));

        // After a rating, back finishes again, and rate_dialog at -1 keeps the dialog from
        // returning.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(-1, sp.loadPreferencesInt(ctx, "rate_dialog"));
    }

    @Test
    public void fewerStarsShowSnackbarAndStopTheDialog() throws Exception {
        // Seeding 3 stands in for three earlier back-press exits, so this launch's first back
        // shows the dialog.
        sp.savePreferencesInt(ctx, "rate_dialog", 3);
        MainActivity main = home(null);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ((RatingBar) dialog.findViewById(R.id.mRating)).setRating(3);
        // Three stars start no store intent, show the rating_bar text in a snackbar after 300 ms,
        // and also set rate_dialog to -1.
        Host.idle(300);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.rating_bar)));
        assertEquals(-1, sp.loadPreferencesInt(ctx, "rate_dialog"));
    }

    // ---- custom dialog and updates (issue 7) ----

    private static String customDialog(String type, int skip) {
        // type picks the positive button's action: "1" opens intent_uri and "2" sends intent_body
        // by SMS. skip_count sets how many launches pass before the dialog shows.
        return ads("'google_admob':true,'autoUpdate':{'type':'0'},'dialog':{'type':'" + type + "','skip_count':" + skip
                + ",'title':'News','description':'Read it','button_text_ok':'Go','button_text_cancel':'No',"
                + "'intent_uri':'https://example.com/news','intent_body':'Try this app'}");
    }

    private static void clickPositive(AlertDialog dialog) throws Exception {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 100 ms lets the click's queued work, such as starting the intent, run before the check.
        Host.idle(100);
    }

    @Test
    public void customDialogSkipsLaunchesThenOpensItsUrl() throws Exception {
        // With skip 1, the first launch shows no dialog. The second shows it, and the stored skip
        // counter has reached 0.
        home(customDialog("1", 1));
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity main = home(customDialog("1", 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, sp.loadPreferencesInt(ctx, "custom_dialog_skip_count"));
        clickPositive(dialog);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void customDialogTypeTwoSendsSms() throws Exception {
        // Skip 0 shows the dialog on the first launch.
        MainActivity main = home(customDialog("2", 0));
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("Try this app", intent.getStringExtra("sms_body"));
    }

    @Test
    public void typeTwoUpdateDialogForNewerVersion() throws Exception {
        // Type "2" with last_playstore_version 999 shows the update dialog with the given button
        // texts. With force set, pressing the negative button finishes home.
        MainActivity main = home(ads("'google_admob':true,'autoUpdate':{'type':'2','last_playstore_version':'999',"
                + "'dialog_title':'Update','dialog_description':'New version','button_ok_text':'Now',"
                + "'button_cancel_text':'Later','force':true}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void flexibleInAppUpdateOffersInstallSnackbar() throws Exception {
        // The flexible update is offered before launch. Type "1" then makes home show update_done
        // and install in a snackbar.
        AppUpdateManagerFactory.offerUpdateForTest(AppUpdateType.FLEXIBLE);
        MainActivity main = home(ads("'google_admob':true,'autoUpdate':{'type':'1'}"));
        View root = main.getWindow().getDecorView();
        assertTrue(showsText(root, main.getString(R.string.update_done)));
        assertTrue(showsText(root, main.getString(R.string.install)));
    }
}
