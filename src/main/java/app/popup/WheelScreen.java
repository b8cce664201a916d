/*
 * Runs a prize wheel whose spin count and last result are kept in GameHelper storage under
 * GameConstants keys. A spin rotates the wheel image by a random amount. When the rotation ends,
 * finishSpin maps the final angle to a slot, uses up a spin, stores the slot and pays that slot's
 * prize through GameCore.showRewardAd. When no spins are left, a dialog offers a rewarded video,
 * and a successful video sets the spin count to 3. The spinning flag stays set from the start of
 * spin until finishSpin, so clicks during a rotation are ignored.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import ad.AdManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.GameCore;

import game.ads.GameData;

import util.MoneyFormat;

import java.util.Iterator;

public class WheelScreen extends BaseScreen {
	public Actor wheelFrame;
	public Actor wheel;
	public Actor spinButton;
	public Label statusLabel;
	public Actor closeButton;

	/**
	 * Number of equal slots on the wheel. Each slot spans 360 / slotCount degrees, 36 with 10
	 * slots, using integer division.
	 */
	public int slotCount;
	
	public static WheelScreen instance;

	public WheelScreen() {
		instance = this;
		slotCount = 10;
		panel.setTouchable(Touchable.childrenOnly);
		overlay.setColor(new Color(0, 0, 0, 0.8f));
		overlay.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dismiss();
			}
		});
		closeButton = UiFactory.createButton(Loader.getTexture("btn_x"),
			StageManager.SCREEN_WIDTH - 90, StageManager.SCREEN_HEIGHT - 90, Align.center, panel);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playPopSound();
				dismiss();
			}
		});
		statusLabel = UiFactory.createLabel("Hello", Color.WHITE, 1.0f, StageManager.SCREEN_WIDTH / 2, 70,
			Align.bottom, panel);
		wheelFrame = UiFactory.createImage(Loader.getTexture("circle_outside"), StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2 + 50, Align.center, panel);
		wheel = UiFactory.createImage(Loader.getTexture("circle_wheel"), wheelFrame.getX(Align.center), wheelFrame.getY(Align.center), Align.center, panel);
		wheel.setOrigin(Align.center);
		wheel.setRotation((float)(360 * Math.random()));
		if (GameHelper.instance.storage.contains(GameConstants.spinResultKey)) {
			// Points the wheel at the middle of the last stored slot. For slot 3 that is 3 * 36 +
			// 18 = 126 degrees.
			wheel.setRotation(GameHelper.getInt(GameConstants.spinResultKey, 0) * (360 / slotCount) + 360 / (slotCount * 2));
		}
		spinButton = UiFactory.createButton(Loader.getTexture("btn_spin"),
			wheelFrame.getX(Align.center), wheelFrame.getY(Align.center), Align.center, panel);
		spinButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playPopSound();
				spin();
			}
		});
		refreshStatus();
		spinning = false;
		// Re-places each child by its own centre, then scales it about that centre, so the scaled
		// layout stays centred on the same points.
		Iterator iterator = panel.getChildren().iterator();
		while (iterator.hasNext()) {
			Actor actor = (Actor)iterator.next();
			actor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
			actor.setOrigin(Align.center);
			actor.setScale(StageManager.scale);
		}
	}

	public boolean hasSpinsLeft() {
		return GameHelper.getInt(GameConstants.spinsAvailableKey, 0) > 0;
	}

	private void requestAd() {
		final WheelScreen self = this;
		GameData.adManager.showRewardedVideo(new AdManager.AdResultListener() {
			@Override
			public void onResult(boolean success) {
				self.onAdResult(success);
			}
		});
	}

	private void onAdResult(boolean success) {
		showAdMessage(success, 3);
	}
	
	public int angleToSlot(float angle) {
		// Reduces the total rotation to one turn, drops the fraction, then divides by the slot
		// width. For example, 3725.5 degrees gives 125.5, then 125, then 125 / 36 = 3.
		return (int) (angle % 360.0F) / (360 / slotCount);
	}
	
	public int slotPrize(int slot) {
		// The slot must be a valid index into wheelPrizes.
		return GameConstants.wheelPrizes[slot];
	}
	
	public void finishSpin(int slot) {
		// Reads the stored count and writes it back one lower.
		int spinsLeft = GameHelper.getInt(GameConstants.spinsAvailableKey, 0) - 1;
		GameHelper.putInt(GameConstants.spinsAvailableKey, spinsLeft);
		GameHelper.putInt(GameConstants.spinResultKey, slot);
		applyPrize(slot);
		refreshStatus();
		// Cleared last, after the prize and the label are handled, so a new spin can start.
		spinning = false;
	}
	
	public final void showAdMessage(final boolean success, final int spins) {
		String text;
		if (!success) {
			text = "Sự cố xem video!";
		} else {
			// The message always says 3, whatever spins is.
			text = "Chúc mừng! Bạn được nhận thêm 3 lượt quay";
		}
		final String dialogText = text;
		GameHelper.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Sets the count rather than adding to it, and only after a successful video.
				if (success) GameHelper.putInt(GameConstants.spinsAvailableKey, spins);
				GameCore.popups.show(dialogText, "OK", null);
			}
		});
		GameHelper.logMessage(dialogText);
	}
	
	private void awardSingle(int slot) {
		// The quiet variant is used for all three wheel payouts. awardDouble pays twice the slot
		// prize; awardSingle and awardFallback pay it once.
		GameCore.instance.addMoneyQuiet(slotPrize(slot), 1.2f);
	}
	
	private void awardDouble(int slot) {
		GameCore.instance.addMoneyQuiet(slotPrize(slot) * 2, 1.2f);
	}
	
	private void awardFallback(int slot) {
		GameCore.instance.addMoneyQuiet(slotPrize(slot), 1.2f);
	}

	public void applyPrize(int slot) {
		final WheelScreen self = this;
		final int prizeSlot = slot;

		Runnable reward = new Runnable() {
			@Override
			public void run() {
				self.awardSingle(prizeSlot);
			}
		};
		Runnable cancel = new Runnable() {
			@Override
			public void run() {
				self.awardFallback(prizeSlot);
			}
		};
		Runnable doubleReward = new Runnable() {
			@Override
			public void run() {
				self.awardDouble(prizeSlot);
			}
		};
		// GameCore.showRewardAd receives the slot prize and decides which of the three callbacks
		// runs.
		GameCore.showRewardAd(slotPrize(slot), reward, cancel, doubleReward);
	}

	public void refreshStatus() {
		int spinsLeft = GameHelper.getInt(GameConstants.spinsAvailableKey, 0);
		if (spinsLeft > 0) {
			statusLabel.setText("Số lượt được quay: " + spinsLeft);
		} else {
			// With no spins left, it shows the prize of the last stored slot, falling back to slot
			// 0 if none is stored.
			int prize = slotPrize(GameHelper.getInt(GameConstants.spinResultKey, 0));
			statusLabel.setText("Bạn đã quay được ô " + MoneyFormat.format(prize));
		}
	}

	public void showNoSpinsDialog() {
		final WheelScreen self = this;
		Runnable okAction = new Runnable() {
			@Override
			public void run() {
				self.requestAd();
			}
		};
		MessageDialog.instance.setup("Hết lượt quay! Xem video để nhận thêm 3 lượt quay", "KHÔNG", null, "XEM", okAction);
	}

	public boolean spinning;
	public void spin() {
		// With spins used up, only the ad offer opens, and only when a video is available.
		if (!hasSpinsLeft()) {
			// If no video is ready, the click does nothing.
			if (GameData.adManager.isRewardedReady()) showNoSpinsDialog();
		} else if (!spinning) {
			spinning = true;
			// Rotate for a random amount, then pick the slot from the final angle
			wheel.addAction(Actions.sequence(
					Actions.rotateBy((float) (1000 * Math.random() + 3000), 7, Interpolation.pow3Out),
					Actions.run(new Runnable() {
						public void run() {
							WheelScreen self = WheelScreen.this;
							final int slot = self.angleToSlot(self.wheel.getRotation());
							self.finishSpin(slot);
						}
					})));
		}
	}
}
