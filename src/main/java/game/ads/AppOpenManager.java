package game.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad in appOpenAd, in AdManager's manner: the field is cleared when the ad
 * shows, and the next one is loaded after dismissal.
 */
public class AppOpenManager {
    public Activity activity;
    public AppOpenAd appOpenAd;
    public ad.AdManager.AppOpenCallback pendingCallback;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        AppOpenAd.load(activity, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Log.d("ZenAds", "app open loaded");
                        appOpenAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                appOpenAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                pendingCallback.onResult(true);
                                load();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ZenAds", loadAdError.getMessage());
                    }
                });
    }

    /**
     * The callback gets true after the ad was shown and dismissed, false when none is loaded (a
     * load is then requested for the next time).
     */
    public void show(ad.AdManager.AppOpenCallback callback) {
        activity.runOnUiThread(() -> {
            if (appOpenAd != null) {
                pendingCallback = callback;
                appOpenAd.show(activity);
            } else {
                load();
                callback.onResult(false);
            }
        });
    }
}
