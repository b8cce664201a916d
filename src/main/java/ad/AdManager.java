/*
 * Declares the calls the game makes into the platform and the callback types through which the
 * platform answers asynchronously. The ad callbacks carry only a boolean outcome, and
 * ValueCallback carries one fetched number. Remote-config values come both through a callback
 * (fetchDouble) and as direct returns (getDouble, getInt, getString).
 */
package ad;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * The platform's ads, remote config, analytics and store services, as the game calls them. The
 * platform hands its implementation to GameData.adManager at start.
 */
public interface AdManager {
    interface ConsentCallback {
    }

    interface ValueCallback {
        void onValue(double value);
    }

    interface CompleteCallback {
    }

    interface AdResultListener {
        void onResult(boolean success);
    }

    interface InterstitialCallback {
        void onResult(boolean succeed);
    }

    interface AppOpenCallback {
        void onResult(boolean result);
    }

    interface ErrorCallback {
    }

    void rateApp();

    void onResume();

    void setBannerVisible(Boolean visible);

    void onConsentRequest(ConsentCallback callback);

    boolean isNetworkAvailable();

    void fetchDouble(String key, double defaultValue, ValueCallback callback);

    double getDouble(String key, double defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    void putDouble(String key, double value);

    void setLong(String key, long value);

    void showAppOpen(AppOpenCallback callback);

    void showInterstitial();

    void showInterstitialReward(InterstitialCallback callback);

    boolean isRewardedReady();

    /**
     * BonusVideoRequest calls this with an AdResultCallback built around itself. The outcome
     * arrives later through onResult, not as a return value.
     */
    void showRewardedVideo(AdResultListener callback);

    void logEvent(String event);

    void logLevelStart(int levelId);

    void onError(ErrorCallback cb);

    void logWinRate(int tables, int rounds, float winRate);

    void logLevelComplete(int duration, int numberOfPlayers, long betAmount, String result);

    void showBannerAt(Boolean visible, float x, float y);

    void share(String id, Pixmap screenshot);

    void onRewardComplete(CompleteCallback callback);

    void grantCoins(long coins, CompleteCallback callback);
}
