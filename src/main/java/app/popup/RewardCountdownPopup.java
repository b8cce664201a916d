package app.popup;

import CalmeVo.Loader;

import ad.AdManager;

import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.StageManager;
import app.ui.UiFactory;

import b4.Actor;
import b4.Group;
import b4.InputEvent;

import d4.Image;
import d4.Label;

import e4.TextureRegionDrawable;

import game.GameCore;
import game.ads.GameData;

import j3.Color;

import util.MoneyFormat;

/**
 * Popup that offers a multiplied reward through an ad. A Countdown action on the timer label fires
 * the ad by itself when time runs out, and the exit button pays only the base reward. `current`
 * always points at the most recently constructed instance.
 */
public class RewardCountdownPopup extends BaseScreen {
    public Label timerLabel;
    public Actor iconImage;
    public Image exitButton;
    public Group videoGroup;
    public Group moneyGroup;

    public int multiplier = 10;
    public long reward;
    public static RewardCountdownPopup current;

    public RewardCountdownPopup() {
        super();
        current = this;
        this.iconImage = UiFactory.addImage(Loader.getTexture("icon_thanglon"), this.panel);
        Actor popupIcon = this.iconImage;
        // Must run before start(), which reads timerLabel and replaces child 1 of videoGroup.
        buildVideoButton(popupIcon.L(4), popupIcon.N(4) + 20, 1);
        // Creates moneyGroup with the icon as child 0 and the label as child 1, the indices
        // layoutMoneyLabel casts and reads.
        buildMoneyPanel();
        this.exitButton = UiFactory.createButton(
                Loader.getTexture("btn_exit"), this.iconImage.L(18) - 100, this.iconImage.N(18), 18, this.panel);
        this.exitButton.m(new LeftClickListener() {
            @Override
            public void l(InputEvent jepos, float pox, float poy) {
                // Exit credits the unmultiplied reward, then closes the popup the same way the
                // video button and Countdown do.
                GameCore.instance.addMoney(getReward(RewardCountdownPopup.this), 1.2f);
                RewardCountdownPopup.this.dismiss();
                getTimerLabel(RewardCountdownPopup.this).p();
            };
        });
        this.scale = StageManager.scale;
    }

    /**
     * Static accessors let the anonymous listeners, Countdown and ResultCallback read this popup's
     * fields.
     */
    public static long getReward(RewardCountdownPopup poprewar) {
        return poprewar.reward;
    }

    public static Label getTimerLabel(RewardCountdownPopup popresult) {
        return popresult.timerLabel;
    }

    public static int getMultiplier(RewardCountdownPopup gamtemreweffect) {
        return gamtemreweffect.multiplier;
    }

    public static String getCountdownText(int second) {
        return formatCountdownText(second);
    }

    public final void buildMoneyPanel() {
        this.moneyGroup = new Group();
        this.panel.C0(this.moneyGroup);
        Actor icon = UiFactory.createImage(Loader.getTexture("icon_money"), 0, 0, 12, this.moneyGroup);
        Label label = UiFactory.createWrappedLabel(
                "123.2M", 8, Color.e, 2, icon.L(16), icon.N(16), 8, 500 ,icon.z(), this.moneyGroup);
        label.N0(false);
    }

    public final void buildVideoButton(float posx, float posy, int alignment) {
        this.videoGroup = new Group();
        Actor background = UiFactory.createImage(
                Loader.getTexture("btn_video"), 0, 0, 12, this.videoGroup);
        this.videoGroup.q0(background.J(), background.z());
        Actor reward = UiFactory.createImage(
                Loader.getTexture("txt_x10"), background.J() / 2f + 40f, background.z() / 2f + 10f, 1, this.videoGroup);
        reward.t0(false);
        this.timerLabel =
                UiFactory.createLabel("QC sau ", Color.e, 1, background.L(1) + 30f, background.N(1), 1, this.videoGroup);
        this.videoGroup.m0(posx, posy, alignment);
        this.panel.C0(this.videoGroup);
        this.videoGroup.m(new LeftClickListener() {
            @Override
            public void l(InputEvent jepos, float pox, float poy) {
                // Desktop pays at once. Elsewhere money is paid only when the interstitial reports
                // success, e.g. reward 200000 × multiplier 10 credits 2000000.
                if (!GameHelper.isDesktop()) {
                    GameData.adManager.showInterstitial(new AdManager.InterstitialCallback() {
                        @Override
                        public void onResult(boolean succeed) {
                            if (succeed) {
                                long amount = getReward(RewardCountdownPopup.this) * getMultiplier(
                                        RewardCountdownPopup.this);
                                String moneytext = MoneyFormat.formatFull(amount) + "$";
                                GameCore.popups.showMessage("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
                                GameCore.instance.addMoney(amount, 3);
                            }
                        }
                    });
                } else {
                    long amount = getReward(RewardCountdownPopup.this) * getMultiplier(RewardCountdownPopup.this);
                    String moneytext = MoneyFormat.formatFull(amount) + "$";
                    GameCore.popups.showMessage("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
                    GameCore.instance.addMoney(amount, 3);
                }
                // Runs right after requesting the ad, without waiting for its callback. The
                // callback still reads reward and multiplier from this instance.
                RewardCountdownPopup.this.dismiss();
                getTimerLabel(RewardCountdownPopup.this).p();
            }
        });
    }

    /**
     * moneytext is only displayed; amount becomes the paid reward. The label starts at "5s"
     * because Countdown counts down from 6 and truncates, so it reads 5 from its first frame.
     */
    public void start(String moneytext, long amount, int multiplier) {
        this.timerLabel.k(new Countdown(this ,amount));
        this.timerLabel.J0(1f);
        updateCountdownLabel(this.timerLabel, formatCountdownText(5), false);
        // Must be set before the texture lookup below, e.g. multiplier 5 selects "txt_x5".
        this.multiplier = multiplier;
        this.reward = amount;

        ((Image) this.videoGroup.O0().get(1))
                .E0(new TextureRegionDrawable(Loader.getTexture("txt_x" + this.multiplier)));
        layoutMoneyLabel(this.iconImage.L(1), this.iconImage.N(1) - 100, moneytext);

        super.show();
    }

    public final void layoutMoneyLabel(float x, float y, String text) {
        Actor icon = this.moneyGroup.O0().get(0);
        Label label = (Label) this.moneyGroup.O0().get(1);
        UiFactory.setLabelTextFit(label, text, 2);
        float height = icon.z();
        float width = icon.J() + label.f();
        this.moneyGroup.q0(width, height);
        this.moneyGroup.m0(x, y, 1);
    }

    /**
     * Sets the text, then restores scale to F0() and shrinks it to fit. If `is` is false or z() is
     * 0, the scale becomes F0()·J()/f() only when f() exceeds J(), e.g. 1 × 300 / 400 = 0.75.
     * Otherwise it steps from 1.0 down to 0.1 times F0() until d() ≤ z(), and stays at 0.1 if
     * nothing fits.
     */
    public static void updateCountdownLabel(Label poplayout, String textnew, boolean is) {
        poplayout.M0(textnew);
        poplayout.J0(poplayout.F0());
        poplayout.N0(is);
        if (poplayout.z() == 0 || !is) {
            if (poplayout.f() <= poplayout.J()) {
                return;
            }
            poplayout.J0(poplayout.F0() * poplayout.J() / poplayout.f());
        } else {
            if (poplayout.d() <= poplayout.z()) {
                return;
            }
            for (int i = 10; i > 0; i--) {
                poplayout.J0(i * 0.1f * poplayout.F0() );
                if (poplayout.d() <= poplayout.z()) {
                    return;
                }
            }
        }
    }

    /**
     * E.g. 3 gives "QC sau 3s".
     */
    public static String formatCountdownText(int second) {
        return "QC sau " + second + "s";
    }
}
