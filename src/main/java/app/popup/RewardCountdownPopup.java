/*
 * Post-game reward popup with two choices: a video button that pays a multiplied amount, and an
 * exit button that pays the base reward. A countdown pays the multiplied amount automatically when
 * it runs out. start() opens the popup: it attaches a Countdown to the timer label, records amount
 * and multiplier, swaps the multiplier image, lays out the money text and then shows the popup.
 * Every exit path (exit button, video button, countdown) dismisses the popup and clears the timer
 * label's actions. On desktop the multiplied reward is paid directly; elsewhere it is paid only if
 * the interstitial reports success.
 */
package app.popup;

import CalmeVo.Loader;

import ad.AdManager;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.GameCore;
import game.ads.GameData;

import util.MoneyFormat;

public class RewardCountdownPopup extends BaseScreen {
    public Label timerLabel;
    public Actor iconImage;
    public Image exitButton;
    public Group videoGroup;
    public Group moneyGroup;

    /**
     * Multiplier used by the video button and the countdown; it is 10 until start() replaces it.
     */
    public int multiplier = 10;
    /**
     * Base amount set by start(); the exit button pays it without the multiplier.
     */
    public long reward;
    public static RewardCountdownPopup current;

    public RewardCountdownPopup() {
        super();
        current = this;
        this.iconImage = UiFactory.addImage(Loader.getTexture("icon_thanglon"), this.panel);
        // The video button is centred 20 above the icon's bottom-centre point.
        buildVideoButton(this.iconImage.getX(Align.bottom), this.iconImage.getY(Align.bottom) + 20, Align.center);
        buildMoneyPanel();
        this.exitButton = UiFactory.createButton(
                Loader.getTexture("btn_exit"), this.iconImage.getX(Align.topRight) - 100, this.iconImage.getY(Align.topRight), Align.topRight, this.panel);
        this.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The exit button pays the base reward only, so 2,000,000 stays 2,000,000.
                GameCore.instance.addMoney(getReward(RewardCountdownPopup.this), 1.2f);
                RewardCountdownPopup.this.dismiss();
                // Clearing actions removes the Countdown, so it cannot pay again after the popup
                // closes.
                getTimerLabel(RewardCountdownPopup.this).clearActions();
            }
        });
        this.scale = StageManager.scale;
    }

    /**
     * These static accessors let the anonymous listeners, Countdown and ResultCallback read this
     * popup's fields.
     */
    public static long getReward(RewardCountdownPopup popup) {
        return popup.reward;
    }

    public static Label getTimerLabel(RewardCountdownPopup popup) {
        return popup.timerLabel;
    }

    public static int getMultiplier(RewardCountdownPopup popup) {
        return popup.multiplier;
    }

    public static String getCountdownText(int second) {
        return formatCountdownText(second);
    }

    public final void buildMoneyPanel() {
        this.moneyGroup = new Group();
        this.panel.addActor(this.moneyGroup);
        // Child order matters: layoutMoneyLabel reads the icon as child 0 and the label as child
        // 1.
        Actor icon = UiFactory.createImage(Loader.getTexture("icon_money"), 0, 0, Align.bottomLeft, this.moneyGroup);
        Label label = UiFactory.createWrappedLabel(
                "123.2M", Align.left, Color.WHITE, 2, icon.getX(Align.right), icon.getY(Align.right), Align.left, 500 ,icon.getHeight(), this.moneyGroup);
        // With wrapping off the amount stays on one line, so its preferred width can size the
        // group.
        label.setWrap(false);
    }

    public final void buildVideoButton(float posx, float posy, int alignment) {
        this.videoGroup = new Group();
        Actor background = UiFactory.createImage(
                Loader.getTexture("btn_video"), 0, 0, Align.bottomLeft, this.videoGroup);
        // Sizing the group to its background makes the later setPosition align by the full button
        // size.
        this.videoGroup.setSize(background.getWidth(), background.getHeight());
        // This multiplier image is created hidden as the group's child 1, after the background;
        // start() replaces its drawable by casting getChildren().get(1).
        Actor reward = UiFactory.createImage(
                Loader.getTexture("txt_x10"), background.getWidth() / 2f + 40f, background.getHeight() / 2f + 10f, Align.center, this.videoGroup);
        reward.setVisible(false);
        this.timerLabel =
                UiFactory.createLabel("QC sau ", Color.WHITE, 1, background.getX(Align.center) + 30f, background.getY(Align.center), Align.center, this.videoGroup);
        this.videoGroup.setPosition(posx, posy, alignment);
        this.panel.addActor(this.videoGroup);
        this.videoGroup.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameHelper.isDesktop()) {
                    // Off desktop, the multiplied payout depends on the interstitial reporting
                    // success, and the popup is dismissed right away in either case.
                    GameData.adManager.showInterstitialReward(new AdManager.InterstitialCallback() {
                        @Override
                        public void onResult(boolean succeed) {
                            if (succeed) {
                                // For example, a reward of 2,000,000 at multiplier 10 pays
                                // 20,000,000.
                                long amount = getReward(RewardCountdownPopup.this) * getMultiplier(
                                        RewardCountdownPopup.this);
                                String moneytext = MoneyFormat.formatFull(amount) + "$";
                                GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
                                GameCore.instance.addMoney(amount, 3);
                            }
                        }
                    });
                } else {
                    long amount = getReward(RewardCountdownPopup.this) * getMultiplier(RewardCountdownPopup.this);
                    String moneytext = MoneyFormat.formatFull(amount) + "$";
                    GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
                    GameCore.instance.addMoney(amount, 3);
                }
                RewardCountdownPopup.this.dismiss();
                getTimerLabel(RewardCountdownPopup.this).clearActions();
            }
        });
    }

    public void start(String moneytext, long amount, int multiplier) {
        // Each call adds a fresh Countdown, and every exit path removes it with clearActions.
        this.timerLabel.addAction(new Countdown(this ,amount));
        this.timerLabel.setFontScale(1f);
        // Shows 5 seconds first; after that the Countdown rewrites the text from its own remaining
        // time each frame.
        updateCountdownLabel(this.timerLabel, formatCountdownText(5), false);
        // The Countdown gets amount directly but reads the multiplier through this popup only at
        // payout, so setting it after the action is created still takes effect.
        this.multiplier = multiplier;
        // Next, the multiplier image's texture is looked up by the name txt_x followed by the
        // multiplier, for example txt_x10.
        this.reward = amount;

        ((Image) this.videoGroup.getChildren().get(1))
                .setDrawable(new TextureRegionDrawable(Loader.getTexture("txt_x" + this.multiplier)));
        // The money text is centred 100 below the icon's centre.
        layoutMoneyLabel(this.iconImage.getX(Align.center), this.iconImage.getY(Align.center) - 100, moneytext);

        super.show();
    }

    /**
     * The group width is the icon width plus the label's preferred width, for example 80 + 300 =
     * 380, so centring the group centres icon and text together.
     */
    public final void layoutMoneyLabel(float x, float y, String text) {
        Actor icon = this.moneyGroup.getChildren().get(0);
        Label label = (Label) this.moneyGroup.getChildren().get(1);
        UiFactory.setLabelText(label, text, 2);
        float height = icon.getHeight();
        float width = icon.getWidth() + label.getPrefWidth();
        this.moneyGroup.setSize(width, height);
        this.moneyGroup.setPosition(x, y, Align.center);
    }

    /**
     * Sets the text, then restores scale to getFontScaleX() and shrinks it to fit. If `wrap` is false or getHeight() is
     * 0, the scale becomes getFontScaleX()·getWidth()/getPrefWidth() only when getPrefWidth() exceeds getWidth(), e.g. 1 × 300 / 400 = 0.75.
     * Otherwise it steps from 1.0 down to 0.1 times getFontScaleX() until getPrefHeight() ≤ getHeight(), and stays at 0.1 if
     * nothing fits.
     */
    public static void updateCountdownLabel(Label label, String text, boolean wrap) {
        label.setText(text);
        label.setFontScale(label.getFontScaleX());
        label.setWrap(wrap);
        if (label.getHeight() == 0 || !wrap) {
            if (label.getPrefWidth() <= label.getWidth()) {
                return;
            }
            label.setFontScale(label.getFontScaleX() * label.getWidth() / label.getPrefWidth());
        } else {
            if (label.getPrefHeight() <= label.getHeight()) {
                return;
            }
            // Each pass multiplies the scale as it now stands, so the factors compound. Starting
            // from 1, the passes give 1, 0.9, 0.72, 0.504 and so on.
            for (int i = 10; i > 0; i--) {
                label.setFontScale(i * 0.1f * label.getFontScaleX() );
                if (label.getPrefHeight() <= label.getHeight()) {
                    return;
                }
            }
        }
    }

    /**
     * Builds both the initial 5-second text and each Countdown frame, with the same prefix as the
     * label's placeholder.
     */
    public static String formatCountdownText(int second) {
        return "QC sau " + second + "s";
    }
}
