package app.popup;

import CalmeVo.Loader;

import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import b3.Gdx;

import b4.Actor;
import b4.Group;
import b4.InputEvent;

import d4.Table;

import j3.Color;
import j3.Texture;

import k3.TextureRegion;

public class GameListPopup extends BaseScreen {
    public Actor background;
    public Actor gameButton;
    public Actor closeButton;
    public static GameListPopup current;

    public GameListPopup() {
        current = this;
        this.background = UiFactory
                .createSizedImage(Loader.getTexture("popup"), StageManager.screenWidth * 0.8F, StageManager.screenHeight * 0.8F, this.panel);

        UiFactory.createLabel("GAME KHÁC", Color.e, 1.4f, background.L(1), background.N(2) - 10, 2, this.panel);
        this.closeButton = UiFactory
                .createButton(Loader.getTexture("btn_x"), background.L(18), background.N(18) - 30, 1, this.panel);
        this.closeButton.m(new LeftClickListener() {
            @Override
            public void l(InputEvent jepos, float pox, float poy) {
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
        grid.q0(this.background.J(), this.background.z() - 70.0F);
        grid.m0(this.background.L(1), this.background.N(1), 1);

        for (int i = 0; i < name.length; i ++) {
            Group cell = new Group();
            cell.q0(100, 100);
            // Copied into a final local so each listener opens its own link.
            final int linkIndex = i;

            this.gameButton = UiFactory.createTextButton("", 0.85F, Color.x, new TextureRegion(icons[i]), cell.J() / 2.0F, cell.z() / 2.0F, 1, cell.J(), cell.z(), cell);
           this.gameButton.m(new LeftClickListener() {
                @Override
                public void l(InputEvent jepos, float pox, float poy) {
                    SoundManager.playPopSound();
                    // Opens the store page whose id is links[linkIndex].
                    Gdx.f.a("market://details?id=" + links[linkIndex]);
                }
            });
            UiFactory.createLabel(name[i], Color.x, 0.7F, this.gameButton.L(1), this.gameButton.N(4) - 20.0F, 1, cell);
            grid.a1(cell).g(70, 70, 0, 70);
            // Breaks the row after every fourth cell (i = 3, 7, …), giving rows of 4.
            if ((i + 1) % 4 == 0) {
                grid.o1();
            }
        }
        this.panel.C0(grid);
        // The main menu hint shows how many games were listed.
        MainMenuScreen.instance.hintLabel.M0("" + name.length);
    }
}
