package app.popup;

import app.ui.LeftClickListener;
import app.ui.SoundManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Message dialog on the yes/no popup: one button (show) or two (setup). A tap plays the pop
 * sound, runs the button's action if it is not null, then dismisses. `instance` holds the latest
 * one.
 */
public class RateDialog extends YesNoPopup {
    public static RateDialog instance;

    public RateDialog() {
        instance = this;
    }

    private void bindButton(Group button, String text, Runnable action) {
        button.clearListeners();
        ((Label) button.getChildren().get(1)).setText(text);
        button.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                if (action != null) {
                    action.run();
                }
                RateDialog.this.dismiss();
            }
        });
    }

    /** One centred button. */
    public void show(String message, String buttonText, Runnable action) {
        this.extraButton.setVisible(false);
        this.mainButton.setX(this.width / 2.0F, Align.center);
        this.titleLabel.setText(message);
        bindButton(this.mainButton, buttonText, action);
        super.show();
    }

    public void setup(String message, String leftText, Runnable onLeft, String rightText, Runnable onRight) {
        this.extraButton.setVisible(true);
        this.mainButton.setX(this.width / 2.0F - 160.0F, Align.center);
        this.titleLabel.setText(message);
        bindButton(this.mainButton, leftText, onLeft);
        bindButton(this.extraButton, rightText, onRight);
        super.show();
    }
}
