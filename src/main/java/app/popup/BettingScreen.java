package app.popup;

import CalmeVo.Loader;

import app.ui.ActionHelper;
import ui.CountdownLabel;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.BurstGame;
import game.GameCore;

public class BettingScreen extends BaseScreen {
	public Group root;
	public Label callLabel;
	public Group callButton;
	public Label raiseLabel;
	public Group raiseButton;
	public static BettingScreen instance;

	public BettingScreen() {
		// Each construction replaces the static instance, so the latest BettingScreen is the one
		// other code reaches.
		instance = this;
		overlay.setVisible(false);
		panel.setTouchable(Touchable.childrenOnly);
		root = new Group();
		StageManager.instance.addToLayer(1, root);
		callButton = UiFactory.createTextButton("Theo", 1, Color.WHITE,
			Loader.getTexture("btn_blue"), 360, 40,
			Align.center, StageManager.scale * 210, StageManager.scale * 100, panel);
		callButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BurstGame.instance.hit();
				dismiss();
			}
		});
		callButton.getChildren().get(1).setY(20);
		callLabel = UiFactory.createLabel(Loader.instance.defaultFont, "10000k", Color.GOLD, 0.8f,
			callButton.getWidth() / 2, 10, Align.bottom, callButton);
		raiseButton = UiFactory.createTextButton("Tố", 1, Color.WHITE,
			Loader.getTexture("btn_green"), 920, 40, Align.center, StageManager.scale * 210, StageManager.scale * 100,
			panel);
		raiseButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BurstGame.instance.betPlayer(raiseSlider.value);
				dismiss();
			}
		});
		raiseButton.getChildren().get(1).setY(20);
		raiseLabel = UiFactory.createLabel(Loader.instance.defaultFont, "10000k", Color.GOLD, 0.8f,
			raiseButton.getWidth() / 2, 10, Align.bottom, raiseButton);
		raiseSlider = new CountdownLabel(1072, 12,
			new Runnable() {
				@Override
				public void run() {
					// Chosen raise rounded down to a multiple of 10, on top of the call amount
					long raise = (raiseSlider.value / 10) * 10 + BurstGame.humanPlayer.getOwnBetDelta();
					// Example: slider value 47 with a call amount of 20 gives 40 + 20 = 60,
					// shown as "60k".
					String raiseStr = raise + "k";
					// Once the raise reaches all of the player's money, the all-money text
					// replaces the amount.
					if (raise >= GameCore.instance.money) {
						raiseStr = "tất tay";
					}
					raiseLabel.setText(raiseStr);
				}
			}, panel);
		// Scale is width over 1334, capped at 1. A 667 wide screen gives 0.5, and a 2000 wide
		// screen stays at 1.
		float s = StageManager.SCREEN_WIDTH / 1334.0f;
		if (s > 1) {
			s = 1;
		}
		scale = s;
		panel.setOrigin(Align.bottom);
		panel.setScale(scale);
		// The panel starts at -1500, the same offset dismiss moves it back to, and updateTurn
		// brings it to 0.
		panel.setY(-1500);
	}

	public CountdownLabel raiseSlider;
	@Override
	public void dismiss() {
		ActionHelper.addMoveAction(panel, StageManager.SCREEN_WIDTH / 2,
			-1500,
			Align.bottom, 0.4f, Interpolation.smoother, hideAction);
	}
	
	/**
	 * raiseClosed is true in the last pass when the player does not open it: those who acted
	 * before could no longer answer a raise, so "Tố" is hidden.
	 */
	public void updateTurn(boolean raiseClosed) {
		raiseButton.setVisible(!raiseClosed);
		long call = BurstGame.humanPlayer.getOwnBetDelta();
		String callStr = call + "k";
		if (call >= GameCore.instance.money) {
			callStr = "tất tay";
		}
		callLabel.setText(callStr);
		// What is left after calling is clamped at zero. With money 100 and a call of 130, the
		// slider maximum becomes 0.
		long raiseMax = GameCore.instance.money - call;
		if (raiseMax < 0) {
			raiseMax = 0;
		}
		raiseSlider.setMaxValue(raiseMax);
		setVisible(true);
		ActionHelper.addMoveAction(panel, StageManager.SCREEN_WIDTH / 2,
			0,
			Align.bottom, 0.6f, Interpolation.smoother, null);
	}
}
