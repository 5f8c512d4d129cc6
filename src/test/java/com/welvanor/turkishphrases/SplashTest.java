/*
 * Robolectric tests of SplashActivity's start-up choices: taking a stored language, accepting the
 * language the validation server allows, asking the user, or following the device locale. Each
 * test either starts a ValidationServer with a ranges text and proxies the app's HTTP and HTTPS
 * through it, or keeps Host's refused port. It then launches the splash and waits in real time for
 * a visible change. After that it checks preferences, Constants, texts and dialogs.
 * assertHomeAfter finally checks when the splash hands over to MainActivity.
 */
package com.welvanor.turkishphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.util.SPManager;
import com.welvanor.turkishphrases.util.Utils;
import com.welvanor.turkishphrases.view.activity.MainActivity;
import com.welvanor.turkishphrases.view.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import validation.ValidationServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The application context reads the same shared preferences the app writes, so prefs sees the
     * app's stored language and counters.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SPManager prefs = new SPManager();
    /**
     * Set only by validationServer; tearDown stops it when a test made one, so its port is freed
     * between tests.
     */
    private ValidationServer server;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
    }

    /**
     * The ranges go to a temp file because the server reads them from a path; port 0 lets it pick
     * a free port, which Host.proxy then gives the app. An empty text leaves the file without
     * ranges.
     */
    private void validationServer(String ranges) throws Exception {
        Path file = Files.createTempFile("ranges", ".txt");
        Files.write(file, ranges.getBytes());
        server = new ValidationServer(0, file);
        Host.proxy(server.getPort());
    }

    /**
     * An unset key reads as "", which the waits below use to tell that no language has been chosen
     * yet.
     */
    private String language() {
        return prefs.loadPreferencesStr(context, "current_language");
    }

    /**
     * Only Host.idle advances the fake clock, in 100 ms steps: for 3000 it runs 28 steps (2800 ms)
     * and asserts nothing started, then 3 more (3100 ms) and asserts MainActivity started. So the
     * hand-over must fall after ms-200 and by ms+100.
     */
    private void assertHomeAfter(SplashActivity splash, long ms) throws Exception {
        Host.idle(ms - 200);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(300);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void validAddressAppliesPersianAndOpensHomeAfterTimeOut() throws Exception {
        validationServer("127.0.0.0/8\n");
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        Host.await(() -> !language().isEmpty());

        assertEquals("fa", language());
        assertEquals("عبارات ترکی", ((TextView) splash.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("عبارات و ضروریات", ((TextView) splash.findViewById(R.id.mIntro_txt)).getText().toString());
        assertEquals("persian", Constants.ORIGIN_LANG);
        assertNull(ShadowDialog.getLatestDialog());
        // The package's version code, 1 here, is saved on first start.
        assertEquals(1, prefs.loadPreferencesInt(context, "version_code"));
        // No ad settings could be fetched: AdMob is on by default and the default time-out applies.
        assertHomeAfter(splash, 3000);
        assertTrue(Constants.IS_GOOGLE_ADMOB);
        assertFalse(Constants.IS_GOOGLE_APPBRAIN);
        assertEquals(1, prefs.loadPreferencesInt(context, "counterShowInter"));
    }

    @Test
    public void storedLanguageSkipsValidationAndStoredAdSettingsApply() throws Exception {
        // Nothing matches the empty ranges, yet the stored language means no dialog comes up and
        // "en" stays.
        validationServer("");
        prefs.savePreferencesStr(context, "current_language", "en");
        prefs.savePreferencesInt(context, "version_code", 1);
        prefs.savePreferencesInt(context, "rate_dialog", 2);
        // A package version of 2 against a stored 1 looks like an upgrade: the asserts below
        // expect rate_dialog reset to 0 and version_code raised to 2.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        // Stored ad settings turn AdMob off and AppBrain on and set a 1000 ms time-out, so the
        // hand-over window becomes 800 to 1100 ms.
        SPManager.setAdObj(context, new Utils().parse_ad_json("{\"google_admob\":false,\"google_apbrain\":true,\"timeOut\":\"1000\"}"));

        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // The AppBrain flag turning true is the first visible sign that the stored settings were
        // applied.
        Host.await(() -> Constants.IS_GOOGLE_APPBRAIN);

        assertEquals(0, prefs.loadPreferencesInt(context, "rate_dialog"));
        assertEquals(2, prefs.loadPreferencesInt(context, "version_code"));
        assertEquals("Turkish Phrases", ((TextView) splash.findViewById(R.id.title_txt)).getText().toString());
        assertFalse(Constants.IS_GOOGLE_ADMOB);
        assertHomeAfter(splash, 1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("en", language());
    }

    @Test
    public void invalidAddressOnEnglishDeviceAsksForLanguage() throws Exception {
        validationServer("");
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Saving with no row chosen only shows a toast: the dialog stays and no language is
        // stored.
        dialog.findViewById(R.id.save_button).performClick();
        assertEquals("Please choose a language", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", language());

        dialog.findViewById(R.id.mLayout_fa).performClick();
        dialog.findViewById(R.id.save_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("fa", language());
        assertEquals("عبارات ترکی", ((TextView) splash.findViewById(R.id.title_txt)).getText().toString());
        assertHomeAfter(splash, 3000);
    }

    @Test
    @Config(qualifiers = "fa")
    public void offlineOnPersianDeviceAppliesPersianWithoutAsking() throws Exception {
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        Host.await(() -> !language().isEmpty());

        assertEquals("fa", language());
        assertNull(ShadowDialog.getLatestDialog());
        assertHomeAfter(splash, 3000);
    }
}
