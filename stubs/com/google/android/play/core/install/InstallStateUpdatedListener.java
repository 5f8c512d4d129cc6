// Stand-in for the Play Core library (not served here): told when an update download changes state.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
