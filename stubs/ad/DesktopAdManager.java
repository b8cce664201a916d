// Stand-in for the Android ads/analytics platform (game.ads.AdBridge) on desktop: not the real SDKs.
package ad;

import app.ui.GameHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Keeps values locally as AdBridge does, answers the callers' defaults for remote config, has a
 * rewarded video ready that completes with the reward, and prints each ad and analytics call.
 */
public class DesktopAdManager implements AdManager {
    void print(String call) {
        System.out.println("[ads] " + call);
    }

    /**
     * This only prints, whereas AdBridge opens the game's store page.
     */
    @Override public void rateApp() { print("rateApp"); }
    @Override public void onResume() { }
    @Override public void setBannerVisible(Boolean visible) { }
    @Override public void onConsentRequest(ConsentCallback callback) { }
    /**
     * Always true here, whereas AdBridge follows the device's active network and gives false when
     * there is none.
     */
    @Override public boolean isNetworkAvailable() { return true; }

    @Override
    public void fetchDouble(String key, double defaultValue, ValueCallback callback) {
        callback.onValue(GameHelper.getLong(key, (long) defaultValue));
    }

    @Override public double getDouble(String key, double defaultValue) { return defaultValue; }
    @Override public int getInt(String key, int defaultValue) { return defaultValue; }
    @Override public String getString(String key, String defaultValue) { return defaultValue; }
    @Override public void putDouble(String key, double value) { GameHelper.putLong(key, (long) value); }
    @Override public void setLong(String key, long value) { }

    @Override
    public void showAppOpen(final AppOpenCallback callback) {
        print("showAppOpen");
        Gdx.app.postRunnable(() -> callback.onResult(true));
    }

    @Override public void showInterstitial() { print("showInterstitial"); }

    @Override
    public void showInterstitialReward(final InterstitialCallback callback) {
        print("showInterstitialReward");
        Gdx.app.postRunnable(() -> callback.onResult(true));
    }

    /**
     * Always true here, whereas AdBridge reports false after a show until the next rewarded ad has
     * loaded.
     */
    @Override public boolean isRewardedReady() { return true; }

    @Override
    public void showRewardedVideo(final AdResultListener callback) {
        print("showRewardedVideo: watched, reward earned");
        Gdx.app.postRunnable(() -> callback.onResult(true));
    }

    @Override public void logEvent(String event) { print("logEvent " + event); }
    @Override public void logLevelStart(int levelId) { print("logLevelStart " + levelId); }
    @Override public void onError(ErrorCallback cb) { }

    @Override
    public void logWinRate(int tables, int rounds, float winRate) {
        print("logWinRate totalOpenToday=" + tables + " totalRoundAll=" + rounds + " winRate=" + winRate);
    }

    @Override
    public void logLevelComplete(int duration, int numberOfPlayers, long betAmount, String result) {
        print("logLevelComplete duration=" + duration + " numberOfPlayer=" + numberOfPlayers + " betAmount=" + betAmount + " result=" + result);
    }

    @Override public void showBannerAt(Boolean visible, float x, float y) { }
    @Override public void share(String id, Pixmap screenshot) { }
    @Override public void onRewardComplete(CompleteCallback callback) { }
    @Override public void grantCoins(long coins, CompleteCallback callback) { }
}
