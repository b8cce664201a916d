/*
 * Popup that lists other games as a grid of icon buttons, each opening a store-details page for
 * its package id. The constructor builds only the frame, title and close button, so populateGames
 * has to be called afterwards to fill the grid. populateGames reads name, icons and links by the
 * same index, so icons and links must be at least as long as name.
 * MainMenuScreen.instance.hintLabel then shows the number of entries.
 */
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
import com.badlogic.gdx.utils.Align;

public class GameListPopup extends BaseScreen {
    public Actor background;
    public Actor gameButton;
    public Actor closeButton;
    public static GameListPopup current;

    public GameListPopup() {
        current = this;
        this.background = UiFactory
                .addPanel(Loader.getTexture("popup"), StageManager.SCREEN_WIDTH * 0.8F, StageManager.SCREEN_HEIGHT * 0.8F, this.panel);

        UiFactory.createLabel("GAME KHÁC", Color.WHITE, 1.4f, background.getX(Align.center), background.getY(Align.top) - 10, Align.top, this.panel);
        this.closeButton = UiFactory
                .createButton(Loader.getTexture("btn_x"), background.getX(Align.topRight), background.getY(Align.topRight) - 30, Align.center, this.panel);
        this.closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                dismiss();
            }
        });
    }

    public void populateGames(String[] name, Texture[] icons, String[] links) {
        Table grid = new Table();
        grid.setSize(this.background.getWidth(), this.background.getHeight() - 70.0F);
        grid.setPosition(this.background.getX(Align.center), this.background.getY(Align.center), Align.center);

        // Each cell is 100×100 with 70 padding on top, left and right, and a new row starts after
        // every fourth cell. For example, 6 entries make rows of 4 and 2.
        for (int i = 0; i < name.length; i ++) {
            Group cell = new Group();
            cell.setSize(100, 100);
            // Captured by the listener so each button opens its own link.
            final int linkIndex = i;

            // gameButton is overwritten each pass, so the caption below is positioned from the
            // button in the current cell.
            this.gameButton = UiFactory.createTextButton("", 0.85F, Color.GOLD, new TextureRegion(icons[i]), cell.getWidth() / 2.0F, cell.getHeight() / 2.0F, Align.center, cell.getWidth(), cell.getHeight(), cell);
           this.gameButton.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playPopSound();
                    // Prefixes the package id at this index with a store-details scheme and hands
                    // the result to the platform to open.
                    Gdx.net.openURI("market://details?id=" + links[linkIndex]);
                }
            });
            UiFactory.createLabel(name[i], Color.GOLD, 0.7F, this.gameButton.getX(Align.center), this.gameButton.getY(Align.bottom) - 20.0F, Align.center, cell);
            grid.add(cell).pad(70, 70, 0, 70);
            if ((i + 1) % 4 == 0) {
                grid.row();
            }
        }
        // Each call adds a new Table; grids from earlier calls stay in the panel.
        this.panel.addActor(grid);
        MainMenuScreen.instance.hintLabel.setText("" + name.length);
    }
}
