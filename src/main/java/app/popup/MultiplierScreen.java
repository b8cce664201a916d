package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import ad.AdManager;

import b4.Actor;
import b4.Group;
import b4.InputEvent;

import d4.Image;
import d4.Label;

import e4.TextureRegionDrawable;

import game.GameCore;

import game.ads.GameData;

import j3.Color;

import format.MoneyFormat;

public class MultiplierScreen extends BaseScreen {
	public Group multiplierGroup;
	public Group moneyGroup;

	public long winnings;
	public int multiplier;
	public Actor icon;
	public Image exitButton;

	public static MultiplierScreen instance;

	public MultiplierScreen() {
		// The default of 10 names the first multiplier texture "txt_x10" until showReward sets the
		// real value.
		multiplier = 10;
		instance = this;
		icon = UiFactory.addImage(Loader.getTexture("icon_thanglon"), panel);
		buildMultiplierButton(icon.L(4),
			icon.N(4) + 20,
			1);
		buildMoneyLabel();
		exitButton = UiFactory.createButton(Loader.getTexture("btn_exit"),
			icon.L(18) - 100,
			icon.N(18),
			18, panel);
		exitButton.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				// Leaving through exit pays the base winnings without the multiplier.
				GameCore.instance.addMoney(winnings, 1.2f);
				dismiss();
			}
		});
		scale = StageManager.scale;
	}

	public final void buildMultiplierButton(float x, float y, int align) {
		multiplierGroup = new Group();
		final Actor button = UiFactory.createImage(Loader.getTexture("btn_video"), 0, 0, 12, multiplierGroup);
		multiplierGroup.q0(button.J(), button.z());
		// This image must be the group's second child (index 1), because showReward swaps its
		// drawable by that index.
		final Actor label = UiFactory.createImage(Loader.getTexture("txt_x" + multiplier),
			button.J() / 2 + 40, button.z() / 2 + 10, 1, multiplierGroup);
		multiplierGroup.m0(x, y, align);
		panel.C0(multiplierGroup);
		multiplierGroup.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				if (!GameHelper.isDesktop()) {
					GameData.platform.showRewardedVideo(new AdManager.AdResultListener() {
						@Override
						public void onResult(boolean success) {
							// The total is computed when the callback fires, so it uses the
							// winnings and multiplier from the latest showReward. For example, 500
							// * 10 gives 5000.
							final long total = winnings * multiplier;
							String str = MoneyFormat.formatMoney(total) + "$";
							GameCore.popups.showMessage("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + str, "OK", null);
							GameCore.instance.addMoney(total, 3.0f);
						}
					});
					// The popup closes as soon as the video is requested, and the payout arrives
					// later in the callback.
					dismiss();
				} else {
					// On desktop the multiplied amount is paid directly, with no video.
					final long total = winnings * multiplier;
					String string = MoneyFormat.formatMoney(total) + "$";
					GameCore.popups.showMessage("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + string, "OK", null);
					GameCore.instance.addMoney(total, 3.0f);
					dismiss();
				}
			}
		});
	}

	public void showReward(final String message, final long amount, final int multiplier) {
		// Both fields must be set before show, because the texture name and the click payout read
		// them.
		this.multiplier = multiplier;
		this.winnings = amount;
		((Image) multiplierGroup.O0().get(1)).E0(new TextureRegionDrawable(Loader.getTexture("txt_x" + this.multiplier)));
		layoutMoneyLabel(icon.L(1), icon.N(1) - 100, message);
		super.show();
	}

	public final void layoutMoneyLabel(final float x, final float y, final String message) {
		// The indices rely on the add order in buildMoneyLabel: the icon at 0 and the label at 1.
		final Actor moneyIcon = (Actor) moneyGroup.O0().get(0);
		final Label moneyLabel = (Label) moneyGroup.O0().get(1);
		UiFactory.updateLabel(moneyLabel, message, 2.0f);
		final float height = moneyIcon.z();
		final float width = moneyIcon.J() + moneyLabel.f();
		// The group is sized to fit the icon and the label together, so aligning it at x, y places
		// both as one unit.
		moneyGroup.q0(width, height);
		moneyGroup.m0(x, y, 1);
	}

	public final void buildMoneyLabel() {
		moneyGroup = new Group();
		panel.C0(moneyGroup);
		final Actor moneyIcon = UiFactory.createImage(Loader.getTexture("icon_money"), 0, 0, 12, moneyGroup);
		final Label moneyLabel = UiFactory.createAlignedLabel("123.2M", 8, Color.e, 2.0f,
			moneyIcon.L(16), moneyIcon.N(16), 8, 500, moneyIcon.z(), moneyGroup);
		moneyLabel.N0(false);
	}
}
