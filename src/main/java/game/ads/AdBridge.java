/*
 * Connects the game's ad.AdManager interface to Android services. setupView wraps the game view in
 * a FrameLayout, passes it to the ad loader in game.ads.AdManager, then starts analytics, remote
 * config and a conditional update check. getInt, getDouble and getString read remote config
 * strings and return the caller's default when a string is empty, fails to parse, or config setup
 * failed. These values decide app-open pacing and the update check, while ad requests are
 * forwarded to the ad loader and events go to FirebaseAnalytics with exceptions swallowed. Several
 * lifecycle and interface methods have empty bodies.
 */
package game.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import game.lieng.AndroidLauncher;
import game.lieng.InAppUpdateManager;
import game.lieng.R;

import app.ui.GameHelper;

import com.badlogic.gdx.graphics.Pixmap;

public class AdBridge implements ad.AdManager {
    public AndroidLauncher activity;
    /**
     * Time in epoch millis of the last app-open decision. Starting at 0 makes the first
     * showAppOpen call pass the interval test.
     */
    public long lastAppOpenTime = 0;
    public AdManager adManager = new AdManager();
    public FrameLayout adContainer;

    public FirebaseRemoteConfig remoteConfig;
    public FirebaseAnalytics analytics;
    public InAppUpdateManager updateManager;

    public AdBridge(AndroidLauncher activity) {
        this.activity = activity;
    }

    /**
     * Sets a minimum fetch interval of 3600 seconds and defaults from an XML resource. If any step
     * throws, remoteConfig can stay null, and every getter then falls into its catch and returns
     * the caller's default.
     */
    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);

            // The fetch result is only logged. Values are read later through getString().
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.i("remoteconfig", "ok");
                            } else {
                                Log.i("remoteconfig", "false");
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }


    /**
     * adContainer must exist before adManager.init, which receives it as the banner container. The
     * hasNewVersion check runs right after initRemoteConfig, but fetchAndActivate completes
     * asynchronously, so this read sees whatever values are active at that moment.
     */
    public void setupView(View gameView) {
        adContainer = new FrameLayout(activity);
        adContainer.addView(gameView);
        activity.setContentView(adContainer);

        adManager.init(activity, this, adContainer);
        initAnalytics();

        onResumeHook();
        initRemoteConfig();
        onAfterSetup();
        updateManager = new InAppUpdateManager(activity);
        if (getInt("hasNewVersion", 0) == 1) {
            updateManager.checkForUpdate();
        }
        // Constructed only for its side effects; the instance is not kept.
        new StartupTask(activity);
    }

    public void onResumeHook() {

    }

    public void onAfterSetup() {

    }

    public void initAnalytics() {
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
        } catch (Exception e) {
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void rateApp() {
        openStore();
    }

    /**
     * Builds a market URI from this app's own package name. If no activity can handle it,
     * startActivity throws, the exception is swallowed, and nothing opens.
     */
    public void openStore() {
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onConfigChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
    }

    @Override
    public void setBannerVisible(Boolean visible) {
    }

    @Override
    public void onConsentRequest(ad.AdManager.ConsentCallback callback) {
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception,
     * such as a null system service, yields false.
     */
    @Override
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads local storage through GameHelper, not remote config. The default is cast to long, so
     * 2.9 becomes 2, and the callback runs synchronously on the calling thread.
     */
    @Override
    public void fetchDouble(String key, double defaultValue, ad.AdManager.ValueCallback callback) {
        callback.onValue(GameHelper.getLong(key, (long)defaultValue));
    }

    /**
     * An empty string means the key has no value and gives the default. A parse failure or a null
     * remoteConfig is caught and also gives the default. For example, "1.5" returns 1.5 and "abc"
     * returns defaultValue.
     */
    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            String str = remoteConfig.getString(key);
            if (str.equals("")) return defaultValue;
            double value = Double.parseDouble(str);
            Log.i("test", key + "=" + value + " str:" + str);
            return value;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Integer.parseInt accepts only whole numbers, so "3" gives 3 but "2.0" throws and gives
     * defaultValue.
     */
    @Override
    public int getInt(String key, int defaultValue) {
        try {
            String str = remoteConfig.getString(key);
            if (str.equals("")) return defaultValue;
            int value = Integer.parseInt(str);
            Log.i("test", key + "=" + value + " str:" + str);
            return value;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            String str = remoteConfig.getString(key);
            if (str.equals("")) return defaultValue;
            return str;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * The cast truncates toward zero, so 3.7 is stored as 3 and -3.7 as -3.
     */
    @Override
    public void putDouble(String key, double value) {
        GameHelper.putLong(key, (long) value);
    }

    /**
     * saveLong has an empty body here, so this call stores nothing unless a subclass overrides
     * saveLong.
     */
    @Override
    public void setLong(String key, long value) {
        saveLong(key, value);
    }

    public void saveLong(String key, long value) {
    }

    /**
     * With defaults, the interval is 10000 ms, the count is 2 and isShowAppOpen is 0. So a first
     * call skips the ad, reports true, and writes 4 through GameHelper.putInt. The count tested
     * here comes from remote config, not from GameHelper. In both branches lastAppOpenTime is
     * reset, so another call within 10 seconds reports true at once without showing an ad.
     */
    @Override
    public void showAppOpen(ad.AdManager.AppOpenCallback callback) {
        long appOpenTime = this.getInt("appOpenTime", 10000);
        if (System.currentTimeMillis() - lastAppOpenTime > appOpenTime) {
            int appOpenCount = getInt("appOpenCount", 2);
            if (appOpenCount <= 3 && getInt("isShowAppOpen", 0) == 1) {
                adManager.showAppOpen(callback);
            } else {
                callback.onResult(true);
                GameHelper.putInt("appOpenCount", 4);
            }
            lastAppOpenTime = System.currentTimeMillis();
        } else {
            callback.onResult(true);
        }
    }

    @Override
    public void showInterstitial() {
        adManager.showInterstitial();
    }

    /**
     * The callback gets true only when the reward is earned; see AdManager.showInterReward for the
     * false paths.
     */
    @Override
    public void showInterstitialReward(ad.AdManager.InterstitialCallback callback) {
        adManager.showInterReward(callback);
    }

    @Override
    public boolean isRewardedReady() {
        return adManager.isRewardedReady();
    }

    @Override
    public void showRewardedVideo(ad.AdManager.AdResultListener callback) {
        adManager.showRewardedVideo(callback);
    }

    /**
     * If initAnalytics failed, analytics is null, the resulting exception is swallowed, and the
     * event is dropped.
     */
    @Override
    public void logEvent(String event) {
        try {
            Bundle params = new Bundle();
            analytics.logEvent(event, params);
        } catch (Exception e) {
        }
    }

    /**
     * The level id is part of the event name, so levelId 5 logs "level_start_5" with no
     * parameters.
     */
    @Override
    public void logLevelStart(int levelId) {
        try {
            Bundle params = new Bundle();
            analytics.logEvent("level_start_" + levelId, params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(ad.AdManager.ErrorCallback cb) {
    }

    /**
     * The Bundle keys differ from the argument names: tables is sent as totalOpenToday and rounds
     * as totalRoundAll.
     */
    @Override
    public void logWinRate(int tables, int rounds, float winRate) {
        try {
            Bundle params = new Bundle();
            params.putInt("totalOpenToday", tables);
            params.putInt("totalRoundAll", rounds);
            params.putFloat("winRate", winRate);
            analytics.logEvent("winrate", params);
        } catch (Exception e) {
        }
    }

    /**
     * The player count is sent under the key numberOfPlayer, in the singular.
     */
    @Override
    public void logLevelComplete(int duration, int numberOfPlayers, long betAmount, String result) {
        try {
            Bundle params = new Bundle();
            params.putInt("duration", duration);
            params.putInt("numberOfPlayer", numberOfPlayers);
            params.putLong("betAmount", betAmount);
            params.putString("result", result);
            analytics.logEvent("level_complete_info", params);
        } catch (Exception e) {
        }
    }

    @Override
    public void showBannerAt(Boolean visible, float x, float y) {
    }

    @Override
    public void share(String id, Pixmap screenshot) {
    }

    @Override
    public void onRewardComplete(ad.AdManager.CompleteCallback callback) {
    }

    @Override
    public void grantCoins(long coins, ad.AdManager.CompleteCallback callback) {

    }
}
