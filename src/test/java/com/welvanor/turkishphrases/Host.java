package com.welvanor.turkishphrases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.PicassoProvider;
import com.welvanor.turkishphrases.util.Constants;
import com.welvanor.turkishphrases.view.activity.MyActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Android does for the app and Robolectric leaves to the test: a fresh process (the app's
 * static state), the content provider of the manifest, launching a started activity, and time.
 * Requests go to a local proxy: the validation server of stubs/ or a closed port.
 */
final class Host {

    static void freshProcess() throws ReflectiveOperationException {
        if (MyActivity.adMobManager != null)
            MyActivity.adMobManager.empty_instance();
        if (MyActivity.appBrainManager != null)
            MyActivity.appBrainManager.empty_instance();
        if (MyActivity.appOpenManager != null)
            MyActivity.appOpenManager.empty_instance();
        MyActivity.adMobManager = null;
        MyActivity.appBrainManager = null;
        MyActivity.appOpenManager = null;
        MyActivity.adObj = null;
        MyActivity.callback = null;
        MyActivity.mAdViewBanner = null;
        MyActivity.rateBannerAdView = null;
        MyActivity.isBannerLoaded = false;
        MyActivity.isFirstLoadBanner = false;
        Constants.ORIGIN_LANG = null;
        Constants.DESTINATION_LANG = null;
        Constants.IS_GOOGLE_ADMOB = false;
        Constants.IS_GOOGLE_APPBRAIN = false;
        // The view model factory would keep an earlier test's application, and so its database.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        proxy(1);
    }

    /**
     * Sends the app's HTTP and HTTPS requests to 127.0.0.1 at the port (1: refused), so that
     * nothing leaves the machine.
     */
    static void proxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Launches the activity that the given one started last.
     */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Lets ms of app time pass, in real time too, so that network threads can answer.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
