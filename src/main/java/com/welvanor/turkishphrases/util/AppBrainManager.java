package com.welvanor.turkishphrases.util;

import android.app.Activity;

import com.appbrain.InterstitialBuilder;

/**
 * One AppBrain interstitial shower for the whole process, kept with the activity of its first
 * caller until empty_instance drops it.
 */
public class AppBrainManager {
    private static AppBrainManager instance;
    private final Activity activity;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    private AppBrainManager(Activity activity) {
        this.activity = activity;
    }

    public static AppBrainManager getInstance(Activity activity) {
        if (instance == null)
            instance = new AppBrainManager(activity);
        return instance;
    }

    /**
     * onAdClosed runs once a shown interstitial is done; onAdNotLoaded when none could be shown.
     */
    public void showAd(IInterstitialListener listener) {
        boolean shown = InterstitialBuilder.create()
                .setOnDoneCallback(listener::onAdClosed)
                .show(activity);
        if (!shown)
            listener.onAdNotLoaded();
    }

    public void empty_instance() {
        instance = null;
    }
}
