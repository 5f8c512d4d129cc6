// Stand-in for the AdMob SDK (not served here): banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The full given width at a fixed banner height of 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
