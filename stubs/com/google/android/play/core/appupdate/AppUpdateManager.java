// Stand-in for the Play Core library (not served here): an offline store that offers only what a test asked for.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private final int offeredType;
    private int installStatus = InstallStatus.UNKNOWN;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager(int offeredType) {
        this.offeredType = offeredType;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(offeredType, installStatus));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * A flexible flow of an offered update finishes its download at once and reports DOWNLOADED
     * to the registered listeners from the main looper. An immediate flow has nothing to show.
     */
    public void startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (appUpdateType != AppUpdateType.FLEXIBLE || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType))
            return;
        installStatus = InstallStatus.DOWNLOADED;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners))
                listener.onStateUpdate(new InstallState(installStatus));
        });
    }

    /**
     * The stand-in has nothing to install; the app keeps running.
     */
    public void completeUpdate() {
    }
}
