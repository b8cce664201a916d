package game.ads;

import android.util.Log;

import com.badlogic.gdx.Gdx;

import game.lieng.AndroidLauncher;

/**
 * Shows the app-open ad once at start, through AdBridge.showAppOpen. It is posted to the game's
 * thread, so it runs on the first frame, after create() has set up the storage that showAppOpen
 * writes to when it skips the ad.
 */
public class StartupTask implements Runnable {
    public AndroidLauncher activity;

    public StartupTask(AndroidLauncher activity) {
        this.activity = activity;
        Gdx.app.postRunnable(this);
    }

    @Override
    public void run() {
        activity.bridge.showAppOpen(new ad.AdManager.AppOpenCallback() {
            @Override
            public void onResult(boolean result) {
                Log.d("ZenAds", "app open at start: " + result);
            }
        });
    }
}
