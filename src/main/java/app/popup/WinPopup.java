package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.InputEvent;

import game.ads.GameData;

import j3.Color;

public class WinPopup extends BaseScreen {
	public WinPopup() {
		// The 700 by 500 rectangle is centred on screen, and the close button and both labels
		// below are placed relative to it.
		Actor group = UiFactory.createColorRect(Color.B, StageManager.screenWidth / 2, StageManager.screenHeight / 2, 1, 700, 500, panel);
		Actor btnClose = UiFactory.createButton(Loader.getTexture("btn_x"),
			group.L(18),
			group.N(18), 1, panel);
		btnClose.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				dismiss();
			}
		});
		Actor labelShare = UiFactory.createText("Chia sẻ", 1.0F, Color.e,
			StageManager.screenWidth / 2, 160, 1, panel);
		labelShare.m(new LeftClickListener() {
			@Override
			public void l(InputEvent event, float x, float y) {
				// The popup closes right after the share request, so one tap on the label both
				// shares and dismisses.
				GameData.platform.share("", GameHelper.getCurrentScreen());
				dismiss();
			}
		});
		UiFactory.createWrappedLabel("XIN CHÚC MỪNG!", Color.e, 1.6F, group.L(1),
			group.N(2), 2, 600, 200, panel);
		UiFactory.createWrappedLabel("Bạn đã vượt qua mốc trăm triệu", Color.e, 1.0F, group.L(1),
			group.N(1), 1, 660, 200, panel);
	}
}
