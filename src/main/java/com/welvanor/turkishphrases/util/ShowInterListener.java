package com.welvanor.turkishphrases.util;

/**
 * Told after an ad button tap whether an interstitial was shown (true) or none could be (false).
 */
public interface ShowInterListener {
    void onShowInterstitial(boolean state);
}
