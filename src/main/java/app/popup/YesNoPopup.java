package app.popup;

import CalmeVo.Loader;

import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.Group;

import j3.Color;

/**
 * Full-screen popup with a title and yes/no buttons. The two buttons sit on one row, 160 to either
 * side of the horizontal centre.
 */
public class YesNoPopup extends BaseScreen {
    public Actor background;
    public Group yesButton;
    public Group noButton;
    public float width;

    public YesNoPopup() {
        super(StageManager.screenWidth, StageManager.screenHeight);
        this.width = StageManager.screenWidth;
        int height = StageManager.screenHeight;
        float popupWidth = StageManager.screenWidth * 0.8F;
        float popupHeight = StageManager.screenHeight * 0.8F;
        this.background = UiFactory.createSizedImage(Loader.getTexture("popup"), popupWidth, popupHeight, this.panel);

        UiFactory
                .createWrappedLabel("Title", 1, Color.e, 1.4F, this.width / 2.0F, 350.0F,1, 900, 300, this.panel);
        this.yesButton = UiFactory
                .createTextButton("button1", 1.0F, Color.e, Loader.getTexture("btnYes"), this.width / 2.0F - 160.0F, this.background.N(4) + 100, 1, 260.0F, 110.0F,this.panel);
        this.noButton = UiFactory
                .createTextButton("button2", 1.0F, Color.e, Loader.getTexture("btnNo"), this.width / 2.0F + 160.0F, this.background.N(4) + 100, 1, 260.0F, 110.0F,this.panel);

        // Scale is screen height over background height, capped at 1 so the popup is never
        // enlarged.
        this.scale = StageManager.screenHeight / this.background.z();
        if (this.scale > 1.0F) this.scale = 1.0F;
    }
}
