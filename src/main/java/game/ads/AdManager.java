/*
 * Runs consent, SDK startup and full-screen ad lifecycles for the AdBridge that calls init. init
 * stores the activity, callbacks and container, creates an AppOpenManager, and asks for consent;
 * initAds runs at most once and starts the interstitial, rewarded, rewarded-interstitial and
 * app-open loads. Show methods run on the UI thread and check a high slot before a low slot.
 * Rewarded results go through the pending callback fields, which the reward listener and the
 * dismiss and fail handlers each null after one call, so a caller gets one result per show. Load
 * callbacks start new loads after dismissal or failure, with a growing delay only for rewarded
 * video.
 */
package game.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads and shows full-screen ads through the Google Mobile Ads SDK for the game's ad.AdManager
 * callbacks. Each ad object is shown at most once: its field is cleared when it shows, and a new
 * one is loaded after dismissal or a failed show.
 */
public class AdManager {

    /**
     * showInterstitial checks interstitialHigh before interstitialLow; loadInterstitial fills only
     * the low slot.
     */
    public InterstitialAd interstitialLow;
    public InterstitialAd interstitialHigh;
    public ConsentInformation consentInfo;
    public AppOpenManager appOpen;
    public FrameLayout bannerContainer;
    /**
     * Set when an interstitial load starts; showInterstitial reads it so it does not start a
     * second request while one is flagged.
     */
    public boolean interstitialLoading = false;
    /**
     * Counts consecutive rewarded-video load failures to size the retry delay; a successful load
     * resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Pacing reference for showInterstitial. It is set when an interstitial load starts, when an
     * interstitial is shown, and when an interstitial reward is earned.
     */
    public long lastAdTime;
    public Activity activity;
    public ad.AdManager callbacks;
    public RewardedAd rewardedLow;
    public RewardedAd rewardedHigh;
    public RewardedInterstitialAd rewardedInterstitial;
    /**
     * getAndSet lets initAds run its body only once, even though requestConsent can reach it both
     * synchronously and from the consent-form callback.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public boolean videoLoading = false;
    public boolean videoLoaded;
    /**
     * Start time of the latest rewarded-video request; isRewardedReady uses it to wait at least 60
     * seconds before starting a new load.
     */
    public long lastVideoRequestTime = 0;

    // Pending callback holders
    public ad.AdManager.AdResultListener pendingVideoCallback = null;
    public ad.AdManager.InterstitialCallback pendingInterCallback = null;


    /**
     * The activity must be stored first, because AppOpenManager and requestConsent both use it.
     */
    public void init(Activity activity, ad.AdManager callbacks, FrameLayout bannerContainer) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.bannerContainer = bannerContainer;
        this.appOpen = new AppOpenManager(activity);
        requestConsent();
    }

    /**
     * Called only after consent allows ads. The four loads start after MobileAds reports
     * initialization complete.
     */
    public void initAds() {
        if (initialized.getAndSet(true)) return;
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadInterstitial();
                loadRewardedVideo();
                loadRewardedInterstitial();
                appOpen.load();
            }
        });
    }

    /**
     * A load failure starts a new request at once with no delay, unlike loadRewardedVideo.
     */
    public void loadRewardedInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String fullScreenRewardedAdUnitId =
                "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";
        RewardedInterstitialAd.load(activity, fullScreenRewardedAdUnitId,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitial = ad;
                        Log.d("ZenAds", "onAdLoaded");

                        rewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("ZenAds", "onAdClicked");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("ZenAds", "onAdShowedFullScreenContent");
                                // If the reward was already earned, the pending field is null by
                                // now and nothing is called; otherwise the caller hears false.
                                if (pendingInterCallback != null) {
                                    pendingInterCallback.onResult(false);
                                    pendingInterCallback = null;
                                }

                                loadRewardedInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show: the waiting callback gets false,
                                // and the ad is dropped for a new one.
                                Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
                                if (pendingInterCallback != null) {
                                    pendingInterCallback.onResult(false);
                                    pendingInterCallback = null;
                                }
                                rewardedInterstitial = null;
                                loadRewardedInterstitial();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("ZenAds", "onAdImpression");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("ZenAds", "onAdShowedFullScreenContent");
                                // Cleared as soon as the ad shows, so the same ad object is not
                                // shown twice; showInterReward takes its not-ready branch until
                                // the next load completes.
                                rewardedInterstitial = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ZenAds", "onAdFailedToLoad");
                        rewardedInterstitial = null;
                        loadRewardedInterstitial();
                    }
                });
    }

    public void loadInterstitial() {
        Log.d("ZenAds", "fullscreen low init");
        interstitialLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The pacing clock starts at the load request, so the interval checked in showInterstitial
        // also counts from the latest load.
        lastAdTime = System.currentTimeMillis();
        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.d("ZenAds", "fullscreen low loaded");
                        interstitialLow = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("ZenAds", "onAdDismissedFullScreenContent");
                                        // The field was already nulled when the ad showed, so this
                                        // reload refills the low slot for the next call.
                                        loadInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(
                                            AdError adError) {
                                        Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("ZenAds", "onAdShowedFullScreenContent");
                                        interstitialLow = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ZenAds", loadAdError.getMessage());
                        interstitialLow = null;
                        // A load failure starts a new request at once with no delay.
                        loadInterstitial();
                    }
                });
    }

    public void loadRewardedVideo() {
        Log.d("ZenAds", "video low init");

        videoLoading = true;
        // Recorded before the request so isRewardedReady measures its 60-second gap from the
        // request, not from the result.
        lastVideoRequestTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("ZenAds", loadAdError.getMessage());
                videoLoading = false;
                rewardedLow = null;
                videoLoaded = false;
                // Retry later; the delay grows with each failure
                retryCount += 1;
                // Failures 1, 2 and 3 give delays of 10, 20 and 30 seconds. From the fourth
                // failure on, the count is pinned at 10, so every further retry waits 100.
                if (retryCount > 3) retryCount = 10;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        // Called through runOnUiThread because the Timer task does not run on the
                        // UI thread that the other loads use.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadRewardedVideo();
                                Log.d("ZenAds", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + (retryCount * 5));
                            }
                        });
                    }
                }, retryCount * 10);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                Log.d("ZenAds", "video low load");
                // Resetting here makes the next failure wait 10 seconds again instead of
                // continuing the earlier backoff.
                retryCount = 0;
                videoLoading = false;
                videoLoaded = true;
                rewardedLow = rewardedAd;
                rewardedAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("ZenAds", "onAdDismissedFullScreenContent");
                                if (pendingVideoCallback != null) {
                                    pendingVideoCallback.onResult(false);
                                    pendingVideoCallback = null;
                                }
                                loadRewardedVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(
                                    AdError adError) {
                                Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
                                // As at dismissal: the waiting callback gets false, and the ad is
                                // dropped for a new one.
                                if (pendingVideoCallback != null) {
                                    pendingVideoCallback.onResult(false);
                                    pendingVideoCallback = null;
                                }
                                rewardedLow = null;
                                loadRewardedVideo();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("ZenAds", "onAdShowedFullScreenContent");
                                rewardedLow = null;
                            }
                        });
            }
        });
    }

    /**
     * Also a trigger: if no rewarded load is flagged and the last request is more than 60000 ms
     * old, it posts a new load. For example, with a request at t and a call at t+61 s, a load
     * starts. The return value still reflects only the current fields, so the caller sees false
     * until a load completes.
     */
    public boolean isRewardedReady() {
        if (rewardedHigh != null) return true;
        if (!videoLoading) {
            if (System.currentTimeMillis() - lastVideoRequestTime > 60000) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideo();
                    }
                });
            }
        }
        if (rewardedLow != null) {
            return true;
        }
        return false;
    }

    public void showAppOpen(ad.AdManager.AppOpenCallback callback) {
        appOpen.show(callback);
    }

    /**
     * adShowing is set before any checks, so it is true even when nothing is shown. interTime
     * comes from remote config with a default of 100000 ms. With the default, a call 50 seconds
     * after lastAdTime does nothing: no show and no load.
     */
    public void showInterstitial() {
        GameData.state.adShowing = true;
        long interTime = (long)callbacks.getDouble("fullscreenTime", 100000);
        activity.runOnUiThread(() -> {
            if (System.currentTimeMillis() - lastAdTime > interTime) {
                if (interstitialHigh != null) {
                    interstitialHigh.show(activity);
                    lastAdTime = System.currentTimeMillis();
                    Log.d("ZenAds", "fullscreenshow high");
                    callbacks.logEvent("fullscreenshow_high");
                } else if (interstitialLow != null) {
                    interstitialLow.show(activity);
                    lastAdTime = System.currentTimeMillis();
                    Log.d("ZenAds", "fullscreenshow low");
                    callbacks.logEvent("fullscreenshow");
                } else {
                    // A new load starts only when the interval has passed, both slots are empty,
                    // and no load is flagged.
                    if (!interstitialLoading) loadInterstitial();
                    Log.d("ZenAds", "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * The callback gets true when the reward is earned. It gets false when the ad is dismissed
     * without a reward, fails to show, or when no ad is ready. It may be null only on the not-ready
     * path, where it is checked.
     */
    public void showInterReward(ad.AdManager.InterstitialCallback callback) {
        // adShowing is set whether or not an ad is ready.
        GameData.state.adShowing = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedInterstitial != null) {
                    Log.d("ZenAds", "interReward show");
                    pendingInterCallback = callback;
                    rewardedInterstitial.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (pendingInterCallback != null) {
                                // Updating lastAdTime here makes the next interstitial wait a full
                                // interval from this reward.
                                lastAdTime = System.currentTimeMillis();
                                pendingInterCallback.onResult(true);
                                pendingInterCallback = null;
                                callbacks.logEvent("interReward_show");
                            }
                        }
                    });
                } else {
                    Log.d("ZenAds", "interReward not ready");
                    loadRewardedInterstitial();
                    // The null check applies only to this branch; the show branch passes callback
                    // on to the SDK callbacks, which null-check the pending field instead.
                    if (callback != null) callback.onResult(false);
                    pendingInterCallback = null;
                }
            }
        });
    }

    /**
     * Every result on each branch goes through the wrapper, so the caller's listener runs later on
     * the libGDX application thread, not directly inside the SDK or UI-thread call.
     */
    public void showRewardedVideo(ad.AdManager.AdResultListener listenerCallback) {
        // Wraps the listener so every result reaches the caller through Gdx.app.postRunnable, not
        // directly from the SDK callback thread.
        ad.AdManager.AdResultListener callback = (boolean res) -> {
            postCallback(listenerCallback, res);
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedHigh != null) {
                    Log.d("ZenAds", "video high show");
                    pendingVideoCallback = callback;
                    rewardedHigh.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (pendingVideoCallback != null) {
                                pendingVideoCallback.onResult(true);
                                pendingVideoCallback = null;
                            }
                        }
                    });
                } else if (rewardedLow != null) {
                    Log.d("ZenAds", "video low show");
                    pendingVideoCallback = callback;
                    rewardedLow.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (pendingVideoCallback != null) {
                                pendingVideoCallback.onResult(true);
                                pendingVideoCallback = null;
                            }
                        }
                    });
                } else {
                    Log.d("ZenAds", "video not ready");
                    // A load starts only when none is flagged, and the listener's false arrives
                    // later through postCallback.
                    if (!videoLoading) loadRewardedVideo();
                    if (callback != null) callback.onResult(false);
                    pendingVideoCallback = null;
                }
            }
        });
    }


    /**
     * initAds can be reached two ways: through the synchronous check at the end, which uses
     * consent stored from an earlier session, and after the consent form is dismissed. The
     * initialized flag stops the second from repeating the first. On an update failure only a
     * warning is logged, so ads start only if the synchronous check passed.
     */
    public void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        consentInfo.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError loadAndShowError) {
                                        if (loadAndShowError != null) {
                                            Log.w("ZenAds", String.format("%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                        }
                                        // Consent has been gathered.
                                        if (consentInfo.canRequestAds()) {
                                            initAds();
                                        }
                                    }
                                }
                        );
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        Log.w("ZenAds", String.format("%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                    }

                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }

    /**
     * Calls the listener on whatever thread runs it; postCallback uses it so the call happens
     * inside the posted runnable.
     */
    public static void invokeCallback(ad.AdManager.AdResultListener callback, boolean res) {
        callback.onResult(res);
    }

    /**
     * Gdx.app.postRunnable queues the call to run on the libGDX application thread before its next
     * frame.
     */
    public static void postCallback(ad.AdManager.AdResultListener callback, boolean res) {
        Gdx.app.postRunnable(() -> invokeCallback(callback, res));
    }
}
