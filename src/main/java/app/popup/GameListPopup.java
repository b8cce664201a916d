package app.popup;

import CalmeVo.Loader;

import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GameListPopup extends BaseScreen {
    public Actor background;
    public Actor gameButton;
    public Actor closeButton;
    public static GameListPopup current;

    public GameListPopup() {
        current = this;
        this.background = UiFactory
                .addPanel(Loader.getTexture("popup"), StageManager.SCREEN_WIDTH * 0.8F, StageManager.SCREEN_HEIGHT * 0.8F, this.panel);

        UiFactory.createLabel("GAME KHÁC", Color.WHITE, 1.4f, background.getX(1), background.getY(2) - 10, 2, this.panel);
        this.closeButton = UiFactory
                .createButton(Loader.getTexture("btn_x"), background.getX(18), background.getY(18) - 30, 1, this.panel);
        this.closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent jepos, float pox, float poy) {
                SoundManager.playPopSound();
                dismiss();
            }
        });
    }

    /**
     * name, icons and links are parallel arrays; icons and links need at least name.length
     * entries. Each call adds another grid to the panel.
     */
    public void populateGames(String[] name, Texture[] icons, String[] links) {
        Table grid = new Table();
        grid.setSize(this.background.getWidth(), this.background.getHeight() - 70.0F);
        grid.setPosition(this.background.getX(1), this.background.getY(1), 1);

        for (int i = 0; i < name.length; i ++) {
            Group cell = new Group();
            cell.setSize(100, 100);
            // Copied into a final local so each listener opens its own link.
            final int linkIndex = i;

            this.gameButton = UiFactory.createTextButton("", 0.85F, Color.GOLD, new TextureRegion(icons[i]), cell.getWidth() / 2.0F, cell.getHeight() / 2.0F, 1, cell.getWidth(), cell.getHeight(), cell);
           this.gameButton.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent jepos, float pox, float poy) {
                    SoundManager.playPopSound();
                    // Opens the store page whose id is links[linkIndex].
                    Gdx.net.openURI("market://details?id=" + links[linkIndex]);
                }
            });
            UiFactory.createLabel(name[i], Color.GOLD, 0.7F, this.gameButton.getX(1), this.gameButton.getY(4) - 20.0F, 1, cell);
            grid.add(cell).pad(70, 70, 0, 70);
            // Breaks the row after every fourth cell (i = 3, 7, …), giving rows of 4.
            if ((i + 1) % 4 == 0) {
                grid.row();
            }
        }
        this.panel.addActor(grid);
        // The main menu hint shows how many games were listed.
        MainMenuScreen.instance.hintLabel.setText("" + name.length);
    }
}
