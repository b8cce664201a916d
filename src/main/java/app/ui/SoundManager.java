/*
 * Keeps one global mute flag and a list of icon images to repaint when it changes. Sounds play
 * through Loader only while unmuted, and toggleSound flips the flag and sets every registered icon
 * to the off or on texture. The static methods reach through instance, so a SoundManager has to be
 * built first.
 */
package app.ui;

import CalmeVo.Loader;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
	public static SoundManager instance;
	public boolean muted = false;
	public List<Image> listeners;
	
	public SoundManager() {
		instance = this;
		listeners = new ArrayList<Image>();
	}
	
	public static void addListener(Image sprite) {
		// Duplicates are not filtered, and this class has no way to unregister an image.
		instance.listeners.add(sprite);
	}
	
	public static void playSound(String sound) {
		if (instance.muted) {
			return;
		}
		Loader.playSound(sound);
	}
	
	public static void playPopSound() {
		playSound("pop");
	}
	
	public static void toggleSound() {
		// The flag flips first so that the chosen icon matches the new state. All listeners
		// receive the same single TextureRegionDrawable object.
		instance.muted = !instance.muted;
		TextureRegionDrawable newImage;
		if (instance.muted) {
			 newImage = new TextureRegionDrawable(Loader.getTexture("btn_soundOff"));
		} else {
			newImage = new TextureRegionDrawable(Loader.getTexture("btn_soundOn"));
		}

        for (Image icon : instance.listeners) {
			icon.setDrawable(newImage);
		}
	}
	
}
