/*
 * Runs the Android launcher under Robolectric and checks, through the game-facing ad interface
 * held in GameData, that ads load once consent is given, rewarded and interstitial results come
 * back, remote values parse with fallbacks, and analytics, store and update calls reach the
 * platform. Each test begins with start(), called directly or from startWithPlay, which wraps it
 * in static mocks. After that, frame() runs what the bridge posted for the game thread, and idle()
 * drains the main looper, where replacement ads finish loading. Callback answers collect in
 * results, and remote values come from the server map through remote().
 */
package game.lieng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import app.ui.GameHelper;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.ads.AdBridge;
import game.ads.AdManager;
import game.ads.AppOpenManager;
import game.ads.GameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Android start under Robolectric, through the real launcher, AdBridge and AdManager over the
 * SDK stand-ins. Robolectric has no GL surface, so LiengGame.create() never runs: start() does the
 * two things of it that the bridge relies on, and frame() runs what was posted to the game's
 * thread, as AndroidGraphics.onDrawFrame does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private AdBridge bridge;
    /**
     * Read at call time by remote(), so a test can put values after the mock is installed and the
     * next getString sees them.
     */
    private final Map<String, String> server = new HashMap<>();
    /**
     * Callback answers in arrival order, so a test can assert a whole sequence, such as [true,
     * false] for a shown video followed by one that was not ready.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * setup() takes the activity through create, start and resume, so by the time it returns the
     * bridge has already requested consent and loaded its first ads, as the first test checks.
     */
    private void start() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        bridge = launcher.bridge;
        GameData.adManager = bridge;
        new GameHelper();
    }

    /**
     * The queue is copied and cleared before anything runs, so a runnable that posts another
     * leaves it for the next frame instead of changing the array being iterated.
     */
    private void frame() {
        Array<Runnable> posted = launcher.getRunnables();
        Runnable[] runnables = posted.toArray(Runnable.class);
        posted.clear();
        for (Runnable r : runnables) r.run();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Remote config with values from a server: those in `server`, "" for the others. */
    private FirebaseRemoteConfig remote() {
        // Each getString call looks the key up afresh; every other method on this mock returns
        // null, so it serves only string reads.
        return mock(FirebaseRemoteConfig.class, inv -> inv.getMethod().getName().equals("getString")
                ? server.getOrDefault(inv.getArgument(0), "") : null);
    }

    /**
     * The view tree checked is content, then adContainer, then the libGDX view, each at child
     * index 0; with consent granted, initialization has run and an ad of each kind is loaded by
     * the end of start().
     */
    @Test
    public void launcherWrapsGameViewAndConsentStartsAds() {
        start();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertSame(bridge.adContainer, content.getChildAt(0));
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), bridge.adContainer.getChildAt(0));
        AdManager ads = bridge.adManager;
        assertTrue(ads.consentInfo.canRequestAds());
        assertTrue(ads.initialized.get());
        assertNotNull(ads.interstitialLow);
        assertNotNull(ads.rewardedLow);
        assertNotNull(ads.rewardedInterstitial);
        assertNotNull(ads.appOpen.appOpenAd);
    }

    @Test
    public void rewardedVideoPaysOnTheGameThread() {
        start();
        assertTrue(GameData.adManager.isRewardedReady());
        // The listener is not called inside showRewardedVideo, only when frame() runs the posted
        // result.
        GameData.adManager.showRewardedVideo(results::add);
        assertTrue(results.isEmpty());
        frame();
        assertEquals(List.of(true), results);

        // The shown ad is used up and its successor not loaded yet.
        assertFalse(GameData.adManager.isRewardedReady());
        // A request while no video is ready still gets an answer, false, on the next frame.
        GameData.adManager.showRewardedVideo(results::add);
        frame();
        assertEquals(List.of(true, false), results);
        idle();
        assertTrue(GameData.adManager.isRewardedReady());
    }

    /** Loads an ad of the type whose show fails, as the SDK reports it. */
    private static <T> Object loadFailingAd(AdLoadCallback<T> load, Class<T> type) {
        FullScreenContentCallback[] content = new FullScreenContentCallback[1];
        load.onAdLoaded(mock(type, inv -> {
            if (inv.getMethod().getName().equals("setFullScreenContentCallback")) content[0] = inv.getArgument(0);
            if (inv.getMethod().getName().equals("show")) content[0].onAdFailedToShowFullScreenContent(new AdError());
            return null;
        }));
        return null;
    }

    @Test
    public void rewardedAdsThatFailToShowAnswerFalseAndAreReplaced() {
        // The static loads are mocked only while start() runs, so only the first ads fail; the
        // reloads after idle() take the normal path.
        try (MockedStatic<RewardedAd> video = mockStatic(RewardedAd.class);
                MockedStatic<RewardedInterstitialAd> inter = mockStatic(RewardedInterstitialAd.class)) {
            video.when(() -> RewardedAd.load(any(), any(), any(), any()))
                    .thenAnswer(inv -> loadFailingAd(inv.getArgument(3), RewardedAd.class));
            inter.when(() -> RewardedInterstitialAd.load(any(), any(), any(), any()))
                    .thenAnswer(inv -> loadFailingAd(inv.getArgument(3), RewardedInterstitialAd.class));
            start();
        }
        GameData.adManager.showRewardedVideo(results::add);
        GameData.adManager.showInterstitialReward(results::add);
        frame();
        assertEquals(List.of(false, false), results);
        AdManager ads = bridge.adManager;
        // A failed show clears the ad at once; idle() brings its replacement.
        assertNull(ads.rewardedLow);
        assertNull(ads.rewardedInterstitial);
        idle();
        assertNotNull(ads.rewardedLow);
        assertNotNull(ads.rewardedInterstitial);
    }

    @Test
    public void interstitialShowsOnlyAfterFullscreenTime() {
        start();
        AdManager ads = bridge.adManager;
        ShadowLog.clear();
        // This first call, right after start(), shows nothing and keeps the loaded interstitial.
        GameData.adManager.showInterstitial();
        assertNotNull(ads.interstitialLow);

        // Moving lastAdTime back 100001 ms makes the next call show the ad: it is used up,
        // adShowing is set, and a fullscreenshow event is the first logged since the clear.
        ads.lastAdTime -= 100001;
        GameData.adManager.showInterstitial();
        assertNull(ads.interstitialLow);
        assertTrue(GameData.state.adShowing);
        assertTrue(events().get(0).contains("name=fullscreenshow,"));

        idle();
        GameData.adManager.showInterstitial();
        assertNotNull(ads.interstitialLow);
    }

    @Test
    public void appOpenAdFollowsRemoteSettings() {
        start();
        AppOpenManager appOpen = bridge.adManager.appOpen;
        // Swapped in after start(), so the startup work run by the next frame reads the server
        // values.
        bridge.remoteConfig = remote();
        server.put("isShowAppOpen", "1");
        frame(); // StartupTask
        // That startup work leaves appOpenAd null where start() had loaded one, and idle() loads
        // another.
        assertNull(appOpen.appOpenAd);
        idle();
        assertNotNull(appOpen.appOpenAd);

        bridge.showAppOpen(results::add); // within appOpenTime
        // Each step back of 10001 ms on lastAppOpenTime lets the next call pass the time check.
        bridge.lastAppOpenTime -= 10001;
        server.put("appOpenCount", "4");
        bridge.showAppOpen(results::add);
        assertEquals(4, GameHelper.getInt("appOpenCount", 0));
        bridge.lastAppOpenTime -= 10001;
        server.put("appOpenCount", "3");
        server.put("isShowAppOpen", "0");
        bridge.showAppOpen(results::add);
        // All three answers arrive without a frame, and with isShowAppOpen at 0 the ad is kept.
        assertEquals(List.of(true, true, true), results);
        assertNotNull(appOpen.appOpenAd);

        bridge.lastAppOpenTime -= 10001;
        server.put("isShowAppOpen", "1");
        // Back at 1 and past the time check, the call uses the ad up and still answers true.
        bridge.showAppOpen(results::add);
        assertNull(appOpen.appOpenAd);
        assertEquals(List.of(true, true, true, true), results);
    }

    /**
     * Neither value parses as its type, so each getter returns the caller's default.
     */
    @Test
    public void remoteValueThatDoesNotParseGivesTheDefault() {
        start();
        bridge.remoteConfig = remote();
        server.put("appOpenCount", "2.0");
        server.put("fullscreenTime", "soon");
        assertEquals(9, bridge.getInt("appOpenCount", 9));
        assertEquals(1.5, bridge.getDouble("fullscreenTime", 1.5), 0);
    }

    @Test
    public void rateAppOpensTheStorePage() {
        start();
        GameData.adManager.rateApp();
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=game.lieng", intent.getDataString());
    }

    /**
     * A connected active network gives true; a disconnected one, or none at all, gives false.
     */
    @Test
    public void networkAvailabilityFollowsTheDevice() {
        start();
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(GameData.adManager.isNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(GameData.adManager.isNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GameData.adManager.isNetworkAvailable());
    }

    /**
     * Messages logged under the tag FA, in order; call ShadowLog.clear() first to drop earlier
     * ones.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) events.add(item.msg);
        return events;
    }

    @Test
    public void analyticsEventsAreSent() {
        start();
        ShadowLog.clear();
        GameData.adManager.logEvent("menuScreen");
        // The level number becomes part of the event name, as level_start_3.
        GameData.adManager.logLevelStart(3);
        GameData.adManager.logWinRate(2, 10, 0.5f);
        List<String> events = events();
        assertEquals(3, events.size());
        assertTrue(events.get(0).contains("name=menuScreen,"));
        assertTrue(events.get(1).contains("name=level_start_3,"));
        assertTrue(events.get(2).contains("name=winrate,"));
        assertTrue(events.get(2).contains("totalOpenToday=2"));
        assertTrue(events.get(2).contains("totalRoundAll=10"));
        assertTrue(events.get(2).contains("winRate=0.5"));
    }

    /**
     * The same object must reach startUpdateFlowForResult, so it is shared by startWithPlay and
     * the verify.
     */
    private final AppUpdateInfo info = mock(AppUpdateInfo.class);

    /**
     * Play reports an immediate update as available and allowed through an already-completed task.
     * The static mocks are live only during start(), so the launcher's creation picks up this
     * remote config and update manager.
     */
    private AppUpdateManager startWithPlay(String hasNewVersion) {
        AppUpdateManager play = mock(AppUpdateManager.class);
        when(info.updateAvailability()).thenReturn(UpdateAvailability.UPDATE_AVAILABLE);
        when(info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)).thenReturn(true);
        when(play.getAppUpdateInfo()).thenReturn(Tasks.forResult(info));
        server.put("hasNewVersion", hasNewVersion);
        FirebaseRemoteConfig remote = remote();
        try (MockedStatic<FirebaseRemoteConfig> config = mockStatic(FirebaseRemoteConfig.class);
                MockedStatic<AppUpdateManagerFactory> factory = mockStatic(AppUpdateManagerFactory.class)) {
            config.when(FirebaseRemoteConfig::getInstance).thenReturn(remote);
            factory.when(() -> AppUpdateManagerFactory.create(any())).thenReturn(play);
            start();
        }
        return play;
    }

    @Test
    public void newVersionStartsTheImmediateUpdate() throws Exception {
        // With hasNewVersion at 1, start-up begins the immediate flow with the launcher as the
        // activity and its own request code.
        AppUpdateManager play = startWithPlay("1");
        verify(play).startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, launcher,
                InAppUpdateManager.UPDATE_REQUEST_CODE);
    }

    @Test
    public void noUpdateCheckWithoutNewVersion() {
        AppUpdateManager play = startWithPlay("0");
        // With 0, Play is never even asked for update info.
        verify(play, never()).getAppUpdateInfo();
    }
}
