/*
 * Shows a congratulation popup on a brown panel with two lines of text. It has a close button at
 * the panel's top-right corner and a "Chia sẻ" label. Tapping that label asks the ad manager to
 * share, passing the current screen from GameHelper, and then closes the popup.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import game.ads.GameData;

public class WinPopup extends BaseScreen {
	public WinPopup() {
		Actor background = UiFactory.addColorImage(Color.BROWN, StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2, Align.center, 700, 500, panel);
		// Centred on the panel's top-right corner, so the button half overlaps the edge.
		Actor btnClose = UiFactory.createButton(Loader.getTexture("btn_x"),
			background.getX(Align.topRight),
			background.getY(Align.topRight), Align.center, panel);
		btnClose.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dismiss();
			}
		});
		Actor labelShare = UiFactory.createLabel("Chia sẻ", Color.WHITE, 1.0F,
			StageManager.SCREEN_WIDTH / 2, 160, Align.center, panel);
		labelShare.addListener(new LeftClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The shared text is empty. What gets shared comes from the current screen passed
				// along.
				GameData.adManager.share("", GameHelper.getCurrentScreen());
				dismiss();
			}
		});
		UiFactory.createWrappedLabel("XIN CHÚC MỪNG!", Color.WHITE, 1.6F, background.getX(Align.center),
			background.getY(Align.top), Align.top, 600, 200, panel);
		UiFactory.createWrappedLabel("Bạn đã vượt qua mốc trăm triệu", Color.WHITE, 1.0F, background.getX(Align.center),
			background.getY(Align.center), Align.center, 660, 200, panel);
	}
}
