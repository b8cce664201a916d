/*
 * Gathers thin static wrappers around libGDX: frame time and screen size, platform checks, the
 * back key, logging, posting runnables and exiting, plus random numbers and saved preferences. The
 * random and preference helpers reach through the static instance that the constructor sets, so a
 * GameHelper must be built after the libGDX application exists and before any of those helpers
 * run. Every put writes to the "Save" preferences and flushes at once.
 */
package app.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class GameHelper {

    /**
     * Set by each constructor call, so a later GameHelper replaces it; until one exists, the
     * random and storage helpers throw NullPointerException.
     */
    public static GameHelper instance;

    public Random random;
    public Preferences storage;

    public GameHelper() {
        instance = this;
        random = new Random();
        storage = Gdx.app.getPreferences("Save");
    }

    // Utility (stateless) methods
    public static float getDeltaTime() {
        return Gdx.graphics.getDeltaTime();
    }

    public static float getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    public static float getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public static boolean isWebGL() {
        return Gdx.app.getType() == Application.ApplicationType.WebGL;
    }

    public static boolean isDesktop() {
        return Gdx.app.getType() == Application.ApplicationType.Desktop;
    }

    // checks key code 111 (Escape) on desktop, key code 4 (Back) elsewhere
    public static boolean isBackPressed() {
        if(isDesktop()) {
        	return Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE);
        } else {
        	return Gdx.input.isKeyJustPressed(Input.Keys.BACK);
        }
    }

    public static void logMessage(String message) {
        Gdx.app.log("log", message);
    }

    public static void postRunnable(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    public static Pixmap getCurrentScreen() {
        return null;
    }

    public static void exitApp() {
        Gdx.app.exit();
    }

    // Random helpers
    public static float randomFloat(float min, float max) {
        // Uniform in [min, max) because nextFloat is in [0, 1); for min 2, max 5 and a draw of 0.5
        // the result is 3.5.
        return min + instance.random.nextFloat() * (max - min);
    }

    public static int randomInt(int min, int max) {
        // inclusive range [min, max]
        return min + instance.random.nextInt(max - min + 1);
    }

    public static long randomLong(long min, long max) {
        // inclusive range [min, max]
        long r = instance.random.nextLong();
        // Folds a random long into the range by remainder; for min 10 and max 12 the divisor is 3,
        // and a remainder of 0, 1 or 2 gives 10, 11 or 12.
        return min + (Math.abs(r) % (max - min + 1));
    }

    // Preferences helpers
    public static void putBoolean(String key, boolean value) {
        instance.storage.putBoolean(key, value);
        // Flushing after each write saves the value at once, at the cost of one disk write per
        // call; the other put helpers do the same.
        instance.storage.flush();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return instance.storage.getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        instance.storage.putInteger(key, value);
        instance.storage.flush();
    }

    public static int getInt(String key, int defaultValue) {
        return instance.storage.getInteger(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        instance.storage.putLong(key, value);
        instance.storage.flush();
    }

    public static long getLong(String key, long defaultValue) {
        return instance.storage.getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        instance.storage.putString(key, value);
        instance.storage.flush();
    }

    public static String getString(String key, String defaultValue) {
        return instance.storage.getString(key, defaultValue);
    }

    public static void applyTransform(Actor actor, float x, float y, int pivot, float width, float height) {
        // resize only when a non-zero size is given
        if (width != 0 || height != 0) {
            actor.setSize(width, height);
        }
        // Positions after resizing because the aligned position depends on the new size.
        actor.setPosition(x, y, pivot);
    }

    /**
     * Resizes the actor by a factor, keeping its center in place.
     */
    public static void resizeAroundCenter(Actor actor, float scale) {
        // center coordinates
        float cx = actor.getX(Align.center);
        float cy = actor.getY(Align.center);
        // set desired scaled size
        float scaledW = actor.getWidth() * scale;
        float scaledH = actor.getHeight() * scale;
        // set width/height, then position by the center
        applyTransform(actor, cx, cy, Align.center, scaledW, scaledH);
    }
}
