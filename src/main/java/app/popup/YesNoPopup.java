/*
 * Lays out a full-screen dialog: a panel 80% of the screen, a wrapped title, and yes and no text
 * buttons placed 160 either side of centre and 100 above the panel's bottom. The class binds no
 * click handlers itself, so any click handling has to be added to mainButton and extraButton from
 * outside.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class YesNoPopup extends BaseScreen {
    public Actor background;
    public Group mainButton;
    public Group extraButton;
    public Label titleLabel;
    public float width;

    public YesNoPopup() {
        super(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT);
        this.width = StageManager.SCREEN_WIDTH;
        int height = StageManager.SCREEN_HEIGHT;
        float popupWidth = StageManager.SCREEN_WIDTH * 0.8F;
        float popupHeight = StageManager.SCREEN_HEIGHT * 0.8F;
        this.background = UiFactory.addPanel(Loader.getTexture("popup"), popupWidth, popupHeight, this.panel);

        this.titleLabel = UiFactory
                .createWrappedLabel("Title", Align.center, Color.WHITE, 1.4F, this.width / 2.0F, 350.0F,Align.center, 900, 300, this.panel);
        this.mainButton = UiFactory
                .createTextButton("button1", 1.0F, Color.WHITE, Loader.getTexture("btnYes"), this.width / 2.0F - 160.0F, this.background.getY(Align.bottom) + 100, Align.center, 260.0F, 110.0F,this.panel);
        this.extraButton = UiFactory
                .createTextButton("button2", 1.0F, Color.WHITE, Loader.getTexture("btnNo"), this.width / 2.0F + 160.0F, this.background.getY(Align.bottom) + 100, Align.center, 260.0F, 110.0F,this.panel);

        // Fits the background to the screen height, capped at 1. For example, a 900-high
        // background on a 720-high screen gives 0.8.
        this.scale = StageManager.SCREEN_HEIGHT / this.background.getHeight();
        if (this.scale > 1.0F) this.scale = 1.0F;
    }
}
