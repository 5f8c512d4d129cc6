// Stand-in for the AdMob SDK (not served here): a banner that loads offline and shows a grey "Ad" box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A load still pending reports to no listener.
     */
    public void destroy() {
        adListener = null;
    }

    /**
     * Loads when the unit id is non-empty, else fails. The result is posted to the main looper
     * and goes to the listener set by then.
     */
    public void loadAd(AdRequest adRequest) {
        boolean loads = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loads) {
                float density = getResources().getDisplayMetrics().density;
                setMinWidth((int) (adSize.width * density));
                setMinHeight((int) (adSize.height * density));
                setGravity(Gravity.CENTER);
                setBackgroundColor(Color.LTGRAY);
                setTextColor(Color.DKGRAY);
                setText("Ad");
                if (adListener != null)
                    adListener.onAdLoaded();
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            }
        });
    }
}
