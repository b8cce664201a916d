// Stand-in for Google Play's in-app updates (com.google.android.play:app-update): called members only.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
    public abstract int updateAvailability();

    public abstract boolean isUpdateTypeAllowed(int appUpdateType);
}
