// Stand-in for the AppBrain SDK (not served here): banner events.
package com.appbrain;

public interface BannerListener {
    void onClick();

    void onAdRequestDone(boolean success);
}
