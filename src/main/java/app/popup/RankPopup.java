/*
 * Fixed popup showing a 400 by 400 brown square, a heading and a constant rank number; it reads no
 * data.
 */
package app.popup;

import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

public class RankPopup extends BaseScreen {

    public RankPopup() {

        // Positions use screen-centre coordinates because the panel is itself centred on the
        // screen.
        UiFactory.addColorImage(
            Color.BROWN,
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2,
            Align.center,
            400,
            400,
            panel
        );

        UiFactory.createLabel(
            "YOUR RANK",
            Color.WHITE,
            1.2f,
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2 + 100,
            Align.center,
            panel
        );

        UiFactory.createLabel(
            "100",
            Color.WHITE,
            2f,
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2 - 50,
            Align.center,
            panel
        );
    }
}
