package app.popup;

import CalmeVo.Loader;

import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.Group;
import b4.InputEvent;

import d4.Label;

import j3.Color;

/**
 * Full-screen two-button popup whose title, button texts and actions are rebound on every setup
 * call. `current` holds the latest instance.
 */
public class TwoButtonPopup extends BaseScreen {
    public Group leftButton;
    public Group rightButton;
    public Actor background;
    public Label titleLabel;
    public float width;
    public static TwoButtonPopup current;

    public TwoButtonPopup() {
        super(StageManager.screenWidth, StageManager.screenHeight);
        current = this;
        this.width = StageManager.screenWidth;
        int height = StageManager.screenHeight;
        float popupWidth = StageManager.screenWidth * 0.8F;
        float popupHeight = StageManager.screenHeight * 0.8F;
        this.background = UiFactory.createSizedImage(Loader.getTexture("popup"), popupWidth, popupHeight, this.panel);
        UiFactory.createWrappedLabel("QUẢNG CÁO",1, Color.e, 1.5f,background.L(1), background.N(2),2, background.J() * 0.9f, 90, this.panel);

        this.titleLabel = UiFactory.createWrappedLabel("Title", 1, Color.e, 1.4F, this.width / 2.0F, 350.0F,1, 900, 300, this.panel);
        this.leftButton = UiFactory.createTextButton("button1", 1.0F, Color.e, Loader.getTexture("btnNo"), this.width / 2.0F - 160.0F, this.background.N(4) + 100, 1, 260.0F, 110.0F,this.panel);
        // Child 1 of each text button is its label; bindButton relies on that index to set the
        // text.
        this.leftButton.O0().get(1).W(0.0F, 5.0F);
        this.rightButton = UiFactory.createTextButton("button2", 1.0F, Color.e, Loader.getTexture("btnGreen_Video"), this.width / 2.0F + 160.0F, this.background.N(4) + 100, 1, 260.0F, 110.0F,this.panel);
        this.rightButton.O0().get(1).W(35.0F, 5.0F);

        // Scale is screen height over background height, capped at 1, e.g. 720 / 900 gives 0.8.
        this.scale = StageManager.screenHeight / this.background.z();
        if (this.scale > 1.0F) this.scale = 1.0F ;
    }

    /**
     * Attaches a new listener on every setup. On a tap it plays the sound, runs the action if it
     * is not null, then always dismisses.
     */
    public final void bindButton(Group button, String id, Runnable action) {
        button.q();
        ((Label) button.O0().get(1)).M0(id);
        button.m(new LeftClickListener() {
            @Override
            public void l(InputEvent jepos, float pox, float poy) {
                SoundManager.playPopSound();
                if (action != null) {
                    action.run();
                }
                TwoButtonPopup.this.dismiss();
            }
        });
    }

    public void setup(String title, String leftbuttontext, Runnable onLeftButtonPressed, String rightbuttontext, Runnable onRightButtonPressed) {
        this.rightButton.t0(true);
        // The left button's x is reset to width/2 − 150 on each setup.
        this.leftButton.v0(this.width / 2.0F -150f, 1);

        this.titleLabel.M0(title);
        bindButton(this.leftButton, leftbuttontext, onLeftButtonPressed);
        bindButton(this.rightButton, rightbuttontext, onRightButtonPressed);
        super.show();
    }
}
