/*
 * Shows a reward popup that offers a player a multiplied payout of their winnings, or the plain
 * amount if they close it. The constructor builds the icon, the multiplier button, the money row
 * and the exit button once. Each time the popup is shown, showReward stores the amount and the
 * multiplier, swaps the multiplier image and relabels the money row. The button handler and the
 * exit handler then read those stored fields when they pay out.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import ad.AdManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.GameCore;

import game.ads.GameData;

import util.MoneyFormat;

public class MultiplierScreen extends BaseScreen {
	public Group multiplierGroup;
	public Group moneyGroup;

	/**
	 * Base amount set by showReward. The exit button pays it as is; the multiplier button pays it
	 * multiplied.
	 */
	public long winnings;
	public int multiplier;
	public Actor icon;
	public Image exitButton;

	public static MultiplierScreen instance;

	public MultiplierScreen() {
		// Default until showReward sets it. It picks the "txt_x10" image used when the button is
		// first built.
		multiplier = 10;
		instance = this;
		icon = UiFactory.addImage(Loader.getTexture("icon_thanglon"), panel);
		buildMultiplierButton(icon.getX(Align.bottom),
			icon.getY(Align.bottom) + 20,
			Align.center);
		buildMoneyLabel();
		exitButton = UiFactory.createButton(Loader.getTexture("btn_exit"),
			icon.getX(Align.topRight) - 100,
			icon.getY(Align.topRight),
			Align.topRight, panel);
		exitButton.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Closing pays only the base winnings, without the multiplier.
				GameCore.instance.addMoney(winnings, 1.2f);
				dismiss();
			}
		});
		scale = StageManager.scale;
	}

	public final void buildMultiplierButton(float x, float y, int align) {
		multiplierGroup = new Group();
		final Actor button = UiFactory.createImage(Loader.getTexture("btn_video"), 0, 0, Align.bottomLeft, multiplierGroup);
		multiplierGroup.setSize(button.getWidth(), button.getHeight());
		// Added second, so it is child index 1 of multiplierGroup. showReward relies on that index
		// to swap the image.
		final Actor label = UiFactory.createImage(Loader.getTexture("txt_x" + multiplier),
			button.getWidth() / 2 + 40, button.getHeight() / 2 + 10, Align.center, multiplierGroup);
		multiplierGroup.setPosition(x, y, align);
		panel.addActor(multiplierGroup);
		multiplierGroup.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Off desktop the payout depends on a rewarded video. On desktop it is paid
				// straight away, with the same message and amount.
				if (!GameHelper.isDesktop()) {
					GameData.adManager.showRewardedVideo(new AdManager.AdResultListener() {
						@Override
						public void onResult(boolean success) {
							// Paid only when the video reports success. The total is computed when
							// the callback fires, so it uses the winnings and multiplier from the
							// latest showReward. For example, 500 * 10 gives 5000.
							if (!success) return;
							final long total = winnings * multiplier;
							String str = MoneyFormat.formatFull(total) + "$";
							GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + str, "OK", null);
							GameCore.instance.addMoney(total, 3.0f);
						}
					});
					// Runs as soon as the video is requested, so the popup closes before the ad
					// result arrives.
					dismiss();
				} else {
					final long total = winnings * multiplier;
					String string = MoneyFormat.formatFull(total) + "$";
					GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + string, "OK", null);
					GameCore.instance.addMoney(total, 3.0f);
					dismiss();
				}
			}
		});
	}

	public void showReward(final String message, final long amount, final int multiplier) {
		this.multiplier = multiplier;
		this.winnings = amount;
		((Image) multiplierGroup.getChildren().get(1)).setDrawable(new TextureRegionDrawable(Loader.getTexture("txt_x" + this.multiplier)));
		layoutMoneyLabel(icon.getX(Align.center), icon.getY(Align.center) - 100, message);
		super.show();
	}

	public final void layoutMoneyLabel(final float x, final float y, final String message) {
		final Actor moneyIcon = moneyGroup.getChildren().get(0);
		final Label moneyLabel = (Label) moneyGroup.getChildren().get(1);
		// The label is sized first, so that getPrefWidth below reflects the new message.
		UiFactory.setLabelText(moneyLabel, message, 2.0f);
		final float height = moneyIcon.getHeight();
		// The group is as wide as icon plus text, so centring it at (x, y) centres the whole row
		// rather than just the icon.
		final float width = moneyIcon.getWidth() + moneyLabel.getPrefWidth();
		moneyGroup.setSize(width, height);
		moneyGroup.setPosition(x, y, Align.center);
	}

	public final void buildMoneyLabel() {
		moneyGroup = new Group();
		panel.addActor(moneyGroup);
		final Actor moneyIcon = UiFactory.createImage(Loader.getTexture("icon_money"), 0, 0, Align.bottomLeft, moneyGroup);
		final Label moneyLabel = UiFactory.createWrappedLabel("123.2M", Align.left, Color.WHITE, 2.0f,
			moneyIcon.getX(Align.right), moneyIcon.getY(Align.right), Align.left, 500, moneyIcon.getHeight(), moneyGroup);
		// Wrapping is turned off so that the label's preferred width is the width of its text on
		// one line, which layoutMoneyLabel uses.
		moneyLabel.setWrap(false);
	}
}
