/*
 * checkForUpdate queries the AppUpdateManager made in the constructor for update info
 * asynchronously. The listener starts Play's flow only when the query succeeded, an update is
 * available and the immediate type is allowed; otherwise nothing happens. Play delivers the flow's
 * outcome to the activity's onActivityResult under UPDATE_REQUEST_CODE.
 */
package game.lieng;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Google Play whether a newer version of the app is out and, if one is, starts Play's
 * immediate (full-screen, blocking) update flow. AdBridge runs it when remote hasNewVersion is 1.
 */
public class InAppUpdateManager {
    /**
     * The request code the flow's result comes back under, so onActivityResult can tell it from
     * other results.
     */
    public static final int UPDATE_REQUEST_CODE = 1001;

    public Activity activity;
    public AppUpdateManager appUpdateManager;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate() {
        // Tying the listener to the activity lets the Tasks API drop it when the activity stops.
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(activity, new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                // A failed query is neither logged nor retried; only another checkForUpdate call
                // asks again.
                if (!task.isSuccessful()) return;
                AppUpdateInfo info = task.getResult();
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity,
                                UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // If Play cannot start the flow the error is only logged and the app keeps
                        // running its current version.
                        Log.e("update", "update flow failed", e);
                    }
                }
            }
        });
    }
}
