package com.welvanor.turkishphrases.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvanor.turkishphrases.view.activity.MyActivity;

/**
 * Loads one app-open ad when built. Its unit id comes from the ad settings, so without them the
 * load fails and showAdIfAvailable reports that nothing was shown.
 */
public class AppOpenManager {
    private static final String TAG = AppOpenManager.class.getSimpleName();
    private final Activity activity;
    private AppOpenAd appOpenAd;

    public interface AppOpenListener {
        void onShowAdState(boolean state);

        void onShowFullScreen();
    }

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        String adUnitId = MyActivity.adObj != null ? MyActivity.adObj.getAppOpen_id() : null;
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e(TAG, "App open ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * A loaded ad calls onShowFullScreen when it covers the screen and onShowAdState(true) when
     * it closes; without one, onShowAdState(false) runs at once. An ad is shown only once.
     */
    public void showAdIfAvailable(AppOpenListener listener) {
        if (appOpenAd == null) {
            listener.onShowAdState(false);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onShowFullScreen();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdState(true);
            }
        });
        appOpenAd.show(activity);
        appOpenAd = null;
    }

    public void empty_instance() {
        appOpenAd = null;
    }
}
