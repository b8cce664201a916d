// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): the part its
// full-screen ads share here. Every load succeeds; its callback comes on the main thread. An ad
// plays through at once: shown, impression, the reward when it has one, then dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <T> void deliver(AdLoadCallback<T> loadCallback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void play(OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (listener != null) {
            listener.onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
            });
        }
        callback.onAdDismissedFullScreenContent();
    }
}
