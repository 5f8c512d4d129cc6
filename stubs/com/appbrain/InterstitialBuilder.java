// Stand-in for the AppBrain SDK (not served here): an interstitial that is always available offline and shows nothing.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {
    private Runnable onDoneCallback;

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDoneCallback) {
        this.onDoneCallback = onDoneCallback;
        return this;
    }

    /**
     * Counts as shown and returns true; the done callback (the close) is posted to the main looper.
     */
    public boolean show(Context context) {
        if (onDoneCallback != null)
            new Handler(Looper.getMainLooper()).post(onDoneCallback);
        return true;
    }
}
