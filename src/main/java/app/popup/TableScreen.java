/*
 * Builds the in-game table layer. The constructor creates a separate control group that
 * StageManager takes as its overlay, adds this screen-sized group to stage layer 1, and places two
 * table images on the base layer. The control group holds a header strip that scales together with
 * its money bar and fold button, plus a pot box, menu and guide buttons, a new-round button and a
 * hand sprite. showActions and showNewRound switch between the fold-and-hand state and the
 * new-round state. updateMoney and updateTotal either set or animate a MoneyDisplay.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import widget.MoneyDisplay;

import game.BurstGame;
import game.GameCore;
import game.ads.GameData;

import poker.SlideSprite;

public class TableScreen extends Group {

    public static TableScreen instance;

    public Group tableGroup;

    public SlideSprite handSprite;

    public Group foldButton;

    public Group newRoundButton;

    public Actor header;
    public Actor box;
    public Actor menuButton;
    public Actor guideButton;

    public Image tableImage;

    public Actor tablePlayImage;

    public Actor moneyBar;
    public Label totalLabel;
    public Label moneyLabel;

    public MoneyDisplay totalDisplay;
    public MoneyDisplay moneyDisplay;

    public TableScreen() {
        instance = this;
        setSize(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT);
        // Input is off for this group and its children; the buttons live in tableGroup, which
        // buildUi gives to StageManager as an overlay and which is not a child of this group.
        setTouchable(Touchable.disabled);
        // buildUi runs before the table images are created and reads GameCore.instance.money, so
        // GameCore.instance must exist before this constructor.
        buildUi();
        StageManager.instance.addToLayer(1, this);


        // Tạo Background table
        tableImage = UiFactory.addImage(Loader.getTexture("table"), this);
        tablePlayImage = UiFactory.addImage(Loader.getTexture("table_play"), this);
        // Both images are first created as children of this group and then passed to the base
        // layer.
        StageManager.instance.addToBaseLayer(tableImage);
        StageManager.instance.addToBaseLayer(tablePlayImage);
    }

    /**
     * Passes true to setVisible on the hand sprite and the fold button. showNewRound passes false to those
     * two and true to newRoundButton.
     */
    public void showActions() {
        handSprite.setVisible(true);
        foldButton.setVisible(true);
    }

    public void showNewRound() {
        newRoundButton.setVisible(true);
        handSprite.setVisible(false);
        foldButton.setVisible(false);
    }

    public final void buildUi() {
        tableGroup = new Group();
        StageManager.instance.replaceOverlay(tableGroup);

        // Header anchored at the bottom center of the screen
        header = UiFactory.addSizedImage(Loader.getTexture("header"), StageManager.SCREEN_WIDTH / 2, 0, Align.bottom, StageManager.SCREEN_WIDTH, 130 * StageManager.scale, tableGroup);
        // moneyTable is the size of the header and holds it, so the header, money bar and fold
        // button scale together around their shared bottom center.
        Group moneyTable = new Group();
        moneyTable.setSize(header.getWidth(), header.getHeight());
        moneyTable.setOrigin(Align.bottom);
        moneyTable.setPosition(StageManager.SCREEN_WIDTH / 2, 0, Align.bottom);
        tableGroup.addActor(moneyTable);
        // Moves the header out of tableGroup and into moneyTable, since a scene2d actor has only
        // one parent.
        moneyTable.addActor(header);
        // The layout is scaled to a 1334-wide design and never enlarged: a 1000-wide screen gives
        // 0.75, while a 1920-wide screen stays at 1.
        float scale = StageManager.SCREEN_WIDTH / 1334f;
        if (scale > 1) scale = 1;
        moneyTable.setScale(scale);

        // Box total
        box = UiFactory.createImage(Loader.getTexture("box"), StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2 + 50, Align.center, tableGroup);
        totalLabel = UiFactory.createWrappedLabel("0", Color.WHITE, 0.8f, StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2 + 50, Align.center, box.getWidth() - 30, box.getHeight(), tableGroup);
        totalDisplay = new MoneyDisplay(totalLabel, "Tổng: ", "$", 0.8f, tableGroup);

        // Content inside table
        moneyBar = UiFactory.createImage(Loader.getTexture("bar_money"), StageManager.SCREEN_WIDTH / 2, 45, Align.center, moneyTable);
        moneyLabel = UiFactory.createWrappedLabel("Tiền: ", Color.WHITE, 1.2f, StageManager.SCREEN_WIDTH / 2, 45, Align.center, moneyBar.getWidth() - 20, moneyBar.getHeight(), moneyTable);
        moneyDisplay = new MoneyDisplay(moneyLabel, "", "$", 1.2f, tableGroup);

        // Update money display
        long currentMoney = GameCore.instance.money;
        // Needs moneyDisplay from the line above; a time of 0 sets the value without animation.
        updateMoney(currentMoney, currentMoney, 0f);

        // Menu button
        Runnable onMenu = new Runnable() {
            @Override
            public void run() {
                BurstGame.instance.cancelTasks();
                MainMenuScreen.instance.show();
            }
        };
        menuButton = UiFactory.createButton(Loader.getTexture("btn_menu"), 5, StageManager.SCREEN_HEIGHT - 5, Align.topLeft, tableGroup);
        menuButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                // The confirm choice runs onMenu, which cancels BurstGame's tasks before showing
                // the main menu; the second choice is given null.
                GameCore.dialogs.setup("Bạn có chắc rời khỏi bàn không?", "VỀ MENU", onMenu, "CHƠI TIẾP", null);
            }
        });
        GameHelper.resizeAroundCenter(menuButton, 0.9f);

        // Guide button
        guideButton = UiFactory.createButton(Loader.getTexture("btn_guide"), StageManager.SCREEN_WIDTH - 5, StageManager.SCREEN_HEIGHT - 5, Align.topRight, tableGroup);
        guideButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                RulesScreen.instance.show();
            }
        });
        GameHelper.resizeAroundCenter(guideButton, 0.9f);

        // Fold button
        foldButton = UiFactory.createTextButton("Úp Bài", 1f, Color.WHITE, Loader.getTexture("btn_red"), 140, 40, Align.center, 210 * StageManager.scale, 100 * StageManager.scale, moneyTable);
        foldButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // stand() runs before foldButton.setVisible(false).
                BurstGame.instance.stand();
                foldButton.setVisible(false);
            }
        });

        // New round button
        newRoundButton = UiFactory.addTextButton("Ván Mới", 1f, Color.WHITE, Loader.getTexture("btn_red"), StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2, Align.center, tableGroup);
        newRoundButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An interstitial ad is asked for before the pop sound and placeBet.
                GameData.adManager.showInterstitial();
                SoundManager.playPopSound();
                newRoundButton.setVisible(false);
                BurstGame.instance.placeBet();
            }
        });

        handSprite = new SlideSprite("hand", 860f, 200f, tableGroup);
    }

    /**
     * A time of zero or less sets the money at once; a positive time animates from oldMoney to
     * money over that time.
     */
    public void updateMoney(long money, long oldMoney, float time) {
        if (time <= 0f) {
            moneyDisplay.setValue(money);
        } else {
            moneyDisplay.animateTo(money, oldMoney, time);
        }
    }

    public void updateTotal(long total, long oldTotal) {
        // A zero total is set at once, clearing the pot without animation; any other total
        // animates from oldTotal over a fixed 1f.
        if (total == 0) {
            totalDisplay.setValue(0L);
        } else {
            totalDisplay.animateTo(total, oldTotal, 1f);
        }
    }

}
