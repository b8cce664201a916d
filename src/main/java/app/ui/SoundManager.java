package app.ui;

import CalmeVo.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Every static method goes through instance, so the constructor must run first.
 */
public class SoundManager {
	public static SoundManager instance;
	public boolean muted = false;
	public List<d4.d_2> listeners;
	
	public SoundManager() {
		instance = this;
		listeners = new ArrayList<d4.d_2>();
	}
	
	public static void addListener(d4.d_2 sprite) {
		instance.listeners.add(sprite);
	}
	
	public static void playSound(String sound) {
		// While muted, every sound is skipped, including the arrow pops.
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
		// receive the same single e4.l_2 object.
		instance.muted = !instance.muted;
		e4.l_2 newImage;
		if (instance.muted) {
			 newImage = new e4.l_2(Loader.getTexture("btn_soundOff"));
		} else {
			newImage = new e4.l_2(Loader.getTexture("btn_soundOn"));
		}

        for (d4.d_2 icon : instance.listeners) {
			icon.E0(newImage);
		}
	}
	
}
