/*
 * Robolectric tests of the home screen's popup menu. Each test starts from Host.freshProcess,
 * launches MainActivity, opens the popup through its anchor view and clicks one item. It then
 * checks either the intent the activity started or the language it switched to. The privacy item
 * opens the string resource until MyActivity.adObj holds parsed ad settings, whose privacy_cafe
 * value then wins. The language test keeps one ActivityController so it can fetch the instance
 * that replaces the English one.
 */
package com.welvanor.turkishphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.util.Utils;
import com.welvanor.turkishphrases.view.activity.MainActivity;
import com.welvanor.turkishphrases.view.activity.MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static ad managers, settings and view model factory that an earlier test
        // left, and points HTTP and HTTPS at refused port 1, so no test sees another's state or
        // reaches the network.
        Host.freshProcess();
    }

    /**
     * The item is looked up in the content view of the latest popup window the application shadow
     * recorded, so it must be the one that the anchor click has just shown.
     */
    private static void choose(MainActivity home, int item) {
        home.findViewById(R.id.mLayout_popup).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call checks exactly
     * one start; the result joins action and data with a space, e.g. ACTION_VIEW plus the privacy
     * link.
     */
    private static String opened(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void rateAndPrivacyOpenTheirPages() {
        MainActivity home = Host.launch(MainActivity.class, null);

        choose(home, R.id.mLayout_rate);
        assertEquals(Intent.ACTION_EDIT + " bazaar://details?id=com.welvanor.turkishphrases", opened(home));
        choose(home, R.id.mLayout_privacy);
        assertEquals(Intent.ACTION_VIEW + " " + home.getString(R.string.ppc), opened(home));

        // The parsed value carries spaces around it; the expected string below shows the menu
        // opens it trimmed.
        MyActivity.adObj = new Utils().parse_ad_json("{\"privacy_cafe\":\" https://example.org/privacy \"}");
        choose(home, R.id.mLayout_privacy);
        assertEquals(Intent.ACTION_VIEW + " https://example.org/privacy", opened(home));
    }

    @Test
    public void languageChoiceRestartsHomeWithPersianTexts() {
        // setup() runs create, start and resume; the controller is kept because after a recreate
        // get() hands out the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity english = controller.get();
        ArrayList<View> found = new ArrayList<>();
        // Proves the home screen starts in English before the language is changed.
        english.getWindow().getDecorView().findViewsWithText(found, "Essentials", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());

        choose(english, R.id.mLayout_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mLayout_fa).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        // Runs what the save click queued on the main looper before the new instance is read.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity persian = controller.get();
        // A different object shows the activity was recreated rather than relabelled in place.
        assertNotSame(english, persian);
        assertEquals("fa", new SPManager().loadPreferencesStr(persian, "current_language"));
        found.clear();
        persian.getWindow().getDecorView().findViewsWithText(found, "ضروریات", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
