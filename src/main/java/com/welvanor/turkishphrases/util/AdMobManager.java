package com.welvanor.turkishphrases.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One AdMob interstitial for the whole process. The instance keeps the activity and unit id of
 * its first caller until empty_instance drops it, and starts loading as soon as it is built.
 */
public class AdMobManager {
    private static final String TAG = AdMobManager.class.getSimpleName();
    private static AdMobManager instance;
    private final Activity activity;
    private final String interstitialId;
    private InterstitialAd mInterstitialAd;
    private boolean isLoading;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    private AdMobManager(Activity activity, String interstitialId) {
        this.activity = activity;
        this.interstitialId = interstitialId;
        checkInterstitial();
    }

    public static AdMobManager getInstance(Activity activity, String interstitialId) {
        if (instance == null)
            instance = new AdMobManager(activity, interstitialId);
        return instance;
    }

    /**
     * A loaded ad is shown once: onAdClosed runs when it closes and the next one is requested.
     * Without a loaded ad only onAdNotLoaded runs.
     */
    public void showInterstitialAd(IInterstitialListener listener) {
        if (mInterstitialAd == null) {
            listener.onAdNotLoaded();
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
                checkInterstitial();
            }
        });
        mInterstitialAd.show(activity);
        mInterstitialAd = null;
    }

    /**
     * Requests an interstitial unless one is loaded or already loading.
     */
    public void checkInterstitial() {
        if (mInterstitialAd != null || isLoading)
            return;
        isLoading = true;
        InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                isLoading = false;
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isLoading = false;
                Log.e(TAG, "Interstitial failed to load: " + loadAdError.getMessage());
            }
        });
    }

    public void empty_instance() {
        instance = null;
    }
}
