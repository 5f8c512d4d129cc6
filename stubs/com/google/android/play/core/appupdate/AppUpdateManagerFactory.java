// Stand-in for the Play Core library (not served here): makes managers of the offline stand-in store.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    private static int offeredType = -1;

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(offeredType);
    }

    /**
     * Test hook, never called by the app: managers created later offer an update of this
     * AppUpdateType; -1 (the start value) offers none.
     */
    public static void offerUpdateForTest(int appUpdateType) {
        offeredType = appUpdateType;
    }
}
