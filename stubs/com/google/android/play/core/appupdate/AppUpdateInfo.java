// Stand-in for the Play Core library (not served here): what the stand-in store offers.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int offeredType;
    private final int installStatus;

    /**
     * An offeredType below 0 means no update is available.
     */
    AppUpdateInfo(int offeredType, int installStatus) {
        this.offeredType = offeredType;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return offeredType < 0 ? UpdateAvailability.UPDATE_NOT_AVAILABLE : UpdateAvailability.UPDATE_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return offeredType >= 0 && appUpdateType == offeredType;
    }

    public int installStatus() {
        return installStatus;
    }
}
