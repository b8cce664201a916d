// Stand-in for Google Play's in-app updates (com.google.android.play:app-update): called members only.
// There is no store here: the installed version is the newest one, so Play reports no update
// and starts no update flow.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Tasks.forResult(new AppUpdateInfo() {
                    @Override
                    public int updateAvailability() {
                        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
                    }

                    @Override
                    public boolean isUpdateTypeAllowed(int appUpdateType) {
                        return false;
                    }
                });
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
                    int requestCode) {
                return false;
            }
        };
    }
}
