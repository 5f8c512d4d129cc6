// Stand-in for the AppBrain SDK (not served here): a banner that always fills offline with a grey "Ad" box.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AppBrainBanner extends TextView {
    private BannerListener bannerListener;

    /**
     * The request is answered (filled) from the main looper, after the caller has attached the
     * banner and set its listener.
     */
    public AppBrainBanner(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.LTGRAY);
            setTextColor(Color.DKGRAY);
            setText("Ad");
            if (bannerListener != null)
                bannerListener.onAdRequestDone(true);
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
