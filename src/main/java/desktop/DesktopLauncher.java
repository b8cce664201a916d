package desktop;

import ad.DesktopAdManager;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.LiengGame;

/**
 * Starts the game on desktop in a 1334x750 window, with the desktop stand-in for the ads platform.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Li\u00eang");
        config.setWindowedMode(1334, 750);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new LiengGame(new DesktopAdManager()), config);
    }
}
