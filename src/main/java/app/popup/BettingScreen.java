package app.popup;

import CalmeVo.Loader;

import app.ui.ActionHelper;
import ui.CountdownLabel;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.Group;
import b4.InputEvent;

import d4.Label;

import game.BurstGame;
import game.GameCore;

import j3.Color;

import y3.Interpolation;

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
		overlay.t0(false);
		panel.s0(b4.Touchable.childrenOnly);
		root = new Group();
		StageManager.instance.addToLayer(1, root);
		callButton = UiFactory.createTextButton("Theo", 1, Color.e,
			Loader.getTexture("btn_blue"), 360, 40,
			1, StageManager.scale * 210, StageManager.scale * 100, panel);
		callButton.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				BurstGame.instance.hit();
				dismiss();
			}
		});
		((Actor)callButton.O0().get(1)).w0(20);
		callLabel = UiFactory.createFontLabel(Loader.instance.defaultFont, "10000k", Color.x, 0.8f,
			callButton.J() / 2, 10, 4, callButton);
		raiseButton = UiFactory.createTextButton("Tố", 1, Color.e,
			Loader.getTexture("btn_green"), 920, 40, 1, StageManager.scale * 210, StageManager.scale * 100,
			panel);
		raiseButton.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				BurstGame.instance.dealCard(countdown.value);
				dismiss();
			}
		});
		((Actor)raiseButton.O0().get(1)).w0(20);
		raiseLabel = UiFactory.createFontLabel(Loader.instance.defaultFont, "10000k", Color.x, 0.8f,
			raiseButton.J() / 2, 10, 4, raiseButton);
		countdown = new CountdownLabel(1072, 12,
			new Runnable() {
				@Override
				public void run() {
					// Chosen raise rounded down to a multiple of 10, on top of the call amount
					long raise = (countdown.value / 10) * 10 + BurstGame.humanPlayer.getCallAmount();
					// Example: countdown value 47 with a call amount of 20 gives 40 + 20 = 60,
					// shown as "60k".
					String raiseStr = raise + "k";
					// Once the raise reaches all of the player's money, the all-money text
					// replaces the amount.
					if (raise >= GameCore.instance.money) {
						raiseStr = "tất tay";
					}
					raiseLabel.M0(raiseStr);
				}
			}, panel);
		// Scale is width over 1334, capped at 1. A 667 wide screen gives 0.5, and a 2000 wide
		// screen stays at 1.
		float s = StageManager.screenWidth / 1334.0f;
		if (s > 1) {
			s = 1;
		}
		scale = s;
		panel.j0(4);
		panel.o0(scale);
		// The panel starts at -1500, the same offset dismiss moves it back to, and updateTurn
		// brings it to 0.
		panel.w0(-1500);
	}

	public CountdownLabel countdown;
	@Override
	public void dismiss() {
		ActionHelper.addRotateAction(panel, (int) (StageManager.screenWidth / 2),
			-1500,
			4, 0.4f, Interpolation.d, outsideClickListener);
	}
	
	public void updateTurn(boolean raisable) {
		raiseButton.t0(!raisable);
		long call = BurstGame.humanPlayer.getCallAmount();
		String callStr = call + "k";
		if (call >= GameCore.instance.money) {
			callStr = "tất tay";
		}
		callLabel.M0(callStr);
		// What is left after calling is clamped at zero. With money 100 and a call of 130, the
		// countdown maximum becomes 0.
		long raiseMax = GameCore.instance.money - call;
		if (raiseMax < 0) {
			raiseMax = 0;
		}
		countdown.setMaxValue(raiseMax);
		t0(true);
		ActionHelper.addRotateAction(panel, (int) (StageManager.screenWidth / 2),
			0,
			4, 0.6f, Interpolation.d, null);
	}
}
