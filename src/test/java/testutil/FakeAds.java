/*
 * Implements the game's ad interface for tests. Calls that matter are recorded in calls, and
 * callback answers are posted with Gdx.app.postRunnable, so they reach the game only when
 * runnables next run, as in GameTest's frames. Remote getters read the remote map; local values go
 * through GameHelper.
 */
package testutil;

import app.ui.GameHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The platform as a test sets it: a rewarded video when rewardReady, remote values from remote. */
public class FakeAds implements ad.AdManager {
    public boolean rewardReady;
    /**
     * A missing key gives the default; a present value that does not parse makes getInt or
     * getDouble throw NumberFormatException.
     */
    public final Map<String, String> remote = new HashMap<>();
    /**
     * Each entry is the method name followed by any arguments joined with colons, for example
     * logWinRate:2:10:0.5.
     */
    public final List<String> calls = new ArrayList<>();

    private void post(Runnable r) {
        Gdx.app.postRunnable(r);
    }

    @Override public void rateApp() { calls.add("rateApp"); }
    @Override public void onResume() { }
    @Override public void setBannerVisible(Boolean visible) { calls.add("setBannerVisible:" + visible); }
    @Override public void onConsentRequest(ConsentCallback callback) { }
    @Override public boolean isNetworkAvailable() { return true; }

    @Override
    public void fetchDouble(String key, double defaultValue, ValueCallback callback) {
        // Reads the saved local long, not the remote map; the default is cut to a long first, so
        // 2.9 gives 2 when nothing is saved.
        callback.onValue(GameHelper.getLong(key, (long) defaultValue));
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return remote.containsKey(key) ? Double.parseDouble(remote.get(key)) : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return remote.containsKey(key) ? Integer.parseInt(remote.get(key)) : defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return remote.getOrDefault(key, defaultValue);
    }

    /**
     * Stored as a long, so the fraction is dropped: 3.7 is saved as 3.
     */
    @Override public void putDouble(String key, double value) { GameHelper.putLong(key, (long) value); }
    @Override public void setLong(String key, long value) { }
    /**
     * Always answers true, on the next run of posted runnables.
     */
    @Override public void showAppOpen(AppOpenCallback callback) { post(() -> callback.onResult(true)); }
    @Override public void showInterstitial() { calls.add("showInterstitial"); }

    @Override
    public void showInterstitialReward(InterstitialCallback callback) {
        calls.add("showInterstitialReward");
        post(() -> callback.onResult(true));
    }

    @Override public boolean isRewardedReady() { return rewardReady; }

    @Override
    public void showRewardedVideo(AdResultListener callback) {
        calls.add("showRewardedVideo");
        // Captured now, so the posted answer reflects readiness at the time of the call, not at
        // delivery.
        final boolean ok = rewardReady;
        post(() -> callback.onResult(ok));
    }

    @Override public void logEvent(String event) { calls.add("logEvent:" + event); }
    @Override public void logLevelStart(int levelId) { calls.add("logLevelStart:" + levelId); }
    @Override public void onError(ErrorCallback cb) { }
    @Override public void logWinRate(int a, int b, float rate) { calls.add("logWinRate:" + a + ":" + b + ":" + rate); }
    /**
     * Only the result string is recorded; the numbers are dropped.
     */
    @Override public void logLevelComplete(int s, int l, long c, String r) { calls.add("logLevelComplete:" + r); }
    @Override public void showBannerAt(Boolean visible, float x, float y) { }
    @Override public void share(String id, Pixmap screenshot) { calls.add("share:" + id); }
    @Override public void onRewardComplete(CompleteCallback callback) { }
    @Override public void grantCoins(long coins, CompleteCallback callback) { }
}
