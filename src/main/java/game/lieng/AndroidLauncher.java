/*
 * Builds the ad bridge, the game and its view in onCreate, then keeps the bridge in step with the
 * activity's lifecycle. Firebase is set up first, then the bridge, which LiengGame takes as its ad
 * platform, and the view libGDX returns goes to the bridge instead of being set as content here.
 * On the way in (start, resume, activity results, configuration changes) the superclass runs
 * before the bridge; on the way out (pause, stop) the bridge runs first.
 */
package game.lieng;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.FirebaseApp;

import game.LiengGame;
import game.ads.AdBridge;

/**
 * The app's activity: runs the game in a libGDX view that AdBridge wraps in its ad container, and
 * passes the activity's lifecycle on to the bridge.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * Public so StartupTask can call showAppOpen through it; null until onCreate has run.
     */
    public AdBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        // The bridge must exist before initializeForView, since LiengGame receives it as its
        // platform and its create() stores it in GameData.adManager.
        bridge = new AdBridge(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View gameView = initializeForView(new LiengGame(bridge), config);
        bridge.setupView(gameView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bridge.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
    }

    @Override
    protected void onPause() {
        // The bridge hears of the pause before the superclass pauses the game.
        bridge.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        bridge.onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The immediate-update flow InAppUpdateManager starts reports back through here under its
        // request code.
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bridge.onConfigChanged(newConfig);
    }
}
