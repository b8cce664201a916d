package app.popup;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.Group;
import b4.InputEvent;
import b4.Touchable;

import widget.MoneyDisplay;

import d4.Image;
import d4.Label;

import game.BurstGame;
import game.GameCore;
import game.ads.GameData;

import j3.Color;

import poker.SlideSprite;

/**
 * In-game table layer holding the header and money bar, pot box, menu, guide, fold and new-round
 * controls. Most controls live in tableGroup.
 */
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
        // Assigned before buildUi, so the static reference is set before any widget is created.
        instance = this;
        q0(StageManager.screenWidth, StageManager.screenHeight);
        s0(Touchable.disabled);
        // buildUi runs before this group is added to layer 1.
        buildUi();
        StageManager.instance.addToLayer(1, this);


        // Tạo Background table
        tableImage = UiFactory.h(Loader.getTexture("table"), this);
        tablePlayImage = UiFactory.h(Loader.getTexture("table_play"), this);
        // Both table images are passed to the base layer after this group's UI is built.
        StageManager.instance.addToBaseLayer(tableImage);
        StageManager.instance.addToBaseLayer(tablePlayImage);
    }

    /**
     * Passes true to t0 on the hand sprite and the fold button. showNewRound passes false to those
     * two and true to newRoundButton.
     */
    public void showActions() {
        handSprite.t0(true);
        foldButton.t0(true);
    }

    public void showNewRound() {
        newRoundButton.t0(true);
        handSprite.t0(false);
        foldButton.t0(false);
    }

    public final void buildUi() {
        tableGroup = new Group();
        StageManager.instance.replaceOverlay(tableGroup);

        // Header anchored at the bottom center of the screen
        header = UiFactory.e(Loader.getTexture("header"), StageManager.screenWidth / 2, 0, 4, StageManager.screenWidth, 130 * StageManager.scale, tableGroup);
        Group moneyTable = new Group();
        moneyTable.q0(header.J(), header.z());
        moneyTable.j0(4);
        moneyTable.m0(StageManager.screenWidth / 2, 0, 4);
        tableGroup.C0(moneyTable);
        moneyTable.C0(header);
        // Scaled against a 1334-wide layout and capped at 1. A 1000-wide screen gives about 0.75,
        // and anything wider than 1334 stays at 1.
        float scale = StageManager.screenWidth / 1334f;
        if (scale > 1) scale = 1;
        moneyTable.o0(scale);

        // Box total
        box = UiFactory.f(Loader.getTexture("box"), StageManager.screenWidth / 2, StageManager.screenHeight / 2 + 50, 1, tableGroup);
        totalLabel = UiFactory.l("0", Color.e, 0.8f, StageManager.screenWidth / 2, StageManager.screenHeight / 2 + 50, 1, box.J() - 30, box.z(), tableGroup);
        totalDisplay = new MoneyDisplay(totalLabel, "Tổng: ", "$", 0.8f, tableGroup);

        // Content inside table
        moneyBar = UiFactory.f(Loader.getTexture("bar_money"), StageManager.screenWidth / 2, 45, 1, moneyTable);
        moneyLabel = UiFactory.l("Tiền: ", Color.e, 1.2f, StageManager.screenWidth / 2, 45, 1, moneyBar.J() - 20, moneyBar.z(), moneyTable);
        moneyDisplay = new MoneyDisplay(moneyLabel, "", "$", 1.2f, tableGroup);

        // Update money display
        long currentMoney = GameCore.instance.money;
        updateMoney(currentMoney, currentMoney, 0f);

        // Menu button
        Runnable onMenu = new Runnable() {
            @Override
            public void run() {
                BurstGame.instance.cancelTasks();
                MainMenuScreen.instance.show();
            }
        };
        menuButton = UiFactory.c(Loader.getTexture("btn_menu"), 5, StageManager.screenHeight - 5, 10, tableGroup);
        menuButton.m(new LeftClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                GameCore.dialogs.showConfirm("Bạn có chắc rời khỏi bàn không?", "VỀ MENU", onMenu, "CHƠI TIẾP", null);
            }
        });
        GameHelper.drawScaled(menuButton, 0.9f);

        // Guide button
        guideButton = UiFactory.c(Loader.getTexture("btn_guide"), StageManager.screenWidth - 5, StageManager.screenHeight - 5, 18, tableGroup);
        guideButton.m(new LeftClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                RulesScreen.instance.show();
            }
        });
        GameHelper.drawScaled(guideButton, 0.9f);

        // Fold button
        foldButton = UiFactory.o("Úp Bài", 1f, Color.e, Loader.getTexture("btn_red"), 140, 40, 1, 210 * StageManager.scale, 100 * StageManager.scale, moneyTable);
        foldButton.m(new LeftClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // stand() runs before foldButton.t0(false).
                BurstGame.instance.stand();
                foldButton.t0(false);
            }
        });

        // New round button
        newRoundButton = UiFactory.p("Ván Mới", 1f, Color.e, Loader.getTexture("btn_red"), StageManager.screenWidth / 2, StageManager.screenHeight / 2, 1, tableGroup);
        newRoundButton.m(new LeftClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Game data is reset before the pop sound and placeBet, so the new bet starts from
                // reset state.
                GameData.instance.reset();
                SoundManager.playPopSound();
                newRoundButton.t0(false);
                BurstGame.instance.placeBet();
            }
        });

        handSprite = new SlideSprite("hand", 860f, 200f, tableGroup);
    }

    /**
     * A time of 0 or less sets the value directly. Otherwise the value animates from oldMoney over
     * the given time.
     */
    public void updateMoney(long money, long oldMoney, float time) {
        if (time <= 0f) {
            moneyDisplay.setValue(money);
        } else {
            moneyDisplay.animateTo(money, oldMoney, time);
        }
    }

    /**
     * A total of 0, as when the pot is emptied, is set immediately. Any other total animates from
     * oldTotal over 1.0.
     */
    public void updateTotal(long total, long oldTotal) {
        if (total == 0) {
            totalDisplay.setValue(0L);
        } else {
            totalDisplay.animateTo(total, oldTotal, 1f);
        }
    }

}
