// Stand-in for the AdMob SDK (not served here): there is nothing to set up, no network is used.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
