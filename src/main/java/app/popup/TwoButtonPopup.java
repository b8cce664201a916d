/*
 * Full-screen two-button dialog with a fixed header, a wrapped title, and left and right text
 * buttons. setup() rebinds both buttons and shows the popup. Each button plays a sound, runs its
 * Runnable if it is not null and then dismisses, so a null action just closes the dialog. The
 * buttons are text-button groups whose child 1 is the label, which bindButton overwrites.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TwoButtonPopup extends BaseScreen {
    public Group mainButton;
    public Group extraButton;
    public Actor background;
    public Label titleLabel;
    public float width;
    public static TwoButtonPopup current;

    public TwoButtonPopup() {
        super(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT);
        current = this;
        this.width = StageManager.SCREEN_WIDTH;
        int height = StageManager.SCREEN_HEIGHT;
        float popupWidth = StageManager.SCREEN_WIDTH * 0.8F;
        float popupHeight = StageManager.SCREEN_HEIGHT * 0.8F;
        this.background = UiFactory.addPanel(Loader.getTexture("popup"), popupWidth, popupHeight, this.panel);
        UiFactory.createWrappedLabel("QUẢNG CÁO",Align.center, Color.WHITE, 1.5f,background.getX(Align.center), background.getY(Align.top),Align.top, background.getWidth() * 0.9f, 90, this.panel);

        this.titleLabel = UiFactory.createWrappedLabel("Title", Align.center, Color.WHITE, 1.4F, this.width / 2.0F, 350.0F,Align.center, 900, 300, this.panel);
        this.mainButton = UiFactory.createTextButton("button1", 1.0F, Color.WHITE, Loader.getTexture("btnNo"), this.width / 2.0F - 160.0F, this.background.getY(Align.bottom) + 100, Align.center, 260.0F, 110.0F,this.panel);
        // Nudges the left button's label, child 1, up by 5.
        this.mainButton.getChildren().get(1).moveBy(0.0F, 5.0F);
        this.extraButton = UiFactory.createTextButton("button2", 1.0F, Color.WHITE, Loader.getTexture("btnGreen_Video"), this.width / 2.0F + 160.0F, this.background.getY(Align.bottom) + 100, Align.center, 260.0F, 110.0F,this.panel);
        // The right button's label moves 35 right as well as 5 up.
        this.extraButton.getChildren().get(1).moveBy(35.0F, 5.0F);

        // Fits the background to the screen height, capped at 1 so it is never enlarged.
        this.scale = StageManager.SCREEN_HEIGHT / this.background.getHeight();
        if (this.scale > 1.0F) this.scale = 1.0F ;
    }

    public final void bindButton(Group button, String text, Runnable action) {
        // Clearing listeners first stops repeated setup() calls from stacking handlers, so a tap
        // runs only the latest action.
        button.clearListeners();
        ((Label) button.getChildren().get(1)).setText(text);
        button.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                // The action runs before dismiss.
                if (action != null) {
                    action.run();
                }
                TwoButtonPopup.this.dismiss();
            }
        });
    }

    public void setup(String title, String leftbuttontext, Runnable onLeftButtonPressed, String rightbuttontext, Runnable onRightButtonPressed) {
        this.extraButton.setVisible(true);
        // The left button is re-centred at width/2 − 150 on every setup, 10 closer to centre than
        // its constructed position of −160.
        this.mainButton.setX(this.width / 2.0F -150f, Align.center);

        this.titleLabel.setText(title);
        bindButton(this.mainButton, leftbuttontext, onLeftButtonPressed);
        bindButton(this.extraButton, rightbuttontext, onRightButtonPressed);
        super.show();
    }
}
