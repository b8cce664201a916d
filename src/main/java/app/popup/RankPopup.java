package app.popup;

import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;

/**
 * Fixed popup with a 400x400 colour block at screen centre and a constant "100" rank label.
 * Nothing here updates it.
 */
public class RankPopup extends BaseScreen {

    public RankPopup() {

        UiFactory.addColorImage(
            Color.B,
            StageManager.screenWidth/2,
            StageManager.screenHeight/2,
            1,
            400,
            400,
            panel
        );

        UiFactory.addLabel(
            "YOUR RANK",
            Color.e,
            1.2f,
            StageManager.screenWidth/2,
            StageManager.screenHeight/2 + 100,
            1,
            panel
        );

        UiFactory.addLabel(
            "100",
            Color.e,
            2f,
            StageManager.screenWidth/2,
            StageManager.screenHeight/2 - 50,
            1,
            panel
        );
    }
}
