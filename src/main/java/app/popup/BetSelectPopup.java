/*
 * Builds a table-setup popup where the player picks a player count from 2 to 6 and a stake, sees
 * their current money, and starts a game on confirm. The enter button compares
 * GameCore.instance.money with ChipEffect.instance.chipValues at the stake selector's index. If
 * money is short, it offers a rewarded ad when one is ready and otherwise shows a message. If
 * money is enough, it dismisses this popup, MainMenuScreen and BettingScreen and then calls
 * BurstGame.instance.startGame. show() tops up very low balances before it refreshes the money
 * label.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.LeftClickListener;
import app.ui.OptionSelector;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.BurstGame;
import game.ChipEffect;
import game.GameCore;
import game.ads.GameData;

import util.MoneyFormat;

public class BetSelectPopup extends BaseScreen {
    /**
     * Holds the most recently constructed instance, assigned in the constructor.
     */
    public static BetSelectPopup current;
    public Actor background;
    public OptionSelector cashSelector;
    public OptionSelector countSelector;
    public Actor countLabel;
    public Actor enterButton;
    public Actor closeButton;
    public Label totalLabel;

    public BetSelectPopup() {
        current = this;

        this.background = UiFactory
                .addPanel(Loader.getTexture("popup"), StageManager.SCREEN_WIDTH * 0.8F, StageManager.SCREEN_HEIGHT * 0.8F, this.panel);

        UiFactory.createLabel("CHỌN BÀN", Color.WHITE, 1.4f, background.getX(Align.center), background.getY(Align.top) - 10, Align.top, this.panel);
        this.countLabel =
                UiFactory.createLabel("NGƯỜI CHƠI: ", Color.WHITE, 1.2F, this.background.getX(Align.center) - 40.0F, this.background.getY(Align.center) + 20, Align.right, this.panel);
        this.countSelector =
                new OptionSelector("  2 NGƯỜI  ", background.getX(Align.center) + 40.0F, this.background.getY(Align.center) + 20, Align.left, 1.2F, this.panel);
        this.countSelector
                .setOptions(new String[]{"2 NGƯỜI", "3 NGƯỜI", "4 NGƯỜI", "5 NGƯỜI", "6 NGƯỜI"});
        // Index 4 is the last of the five options, so the count selector starts at 6 players,
        // because the enter handler adds 2 to the index.
        this.countSelector.setSelectedIndex(4);

        UiFactory.createLabel("TIỀN HIỆN CÓ:", Color.WHITE, 1.2f, background.getX(Align.center) - 40.0F, countLabel.getY(Align.center) + 100, Align.right, this.panel);
        this.totalLabel =
                UiFactory.createLabel("100.000.000$", Color.WHITE, 1.2f, background.getX(Align.center) + 40.0F, countLabel.getY(Align.center) + 100, Align.left, this.panel);

        UiFactory.createLabel("MỨC CƯỢC: ", Color.WHITE, 1.2F, this.background.getX(Align.center) - 40.0F, this.countLabel.getY(Align.center) - 100.0F, Align.right, this.panel);
        this.cashSelector =
                new OptionSelector("  500k  ", this.background.getX(Align.center) + 40.0F, this.countLabel.getY(Align.center) - 100.0F, Align.left, 1.2F, this.panel);
        // The enter handler reads ChipEffect.instance.chipValues at this selector's index, so
        // these six labels pair with chipValues entries by position.
        this.cashSelector.setOptions(new String[]{"10k", "20k", "50k", "100k", "200k", "500k"});
        this.cashSelector.setSelectedIndex(0);

        this.enterButton = UiFactory
                .createTextButton( "VÀO BÀN",
                        0.8F, Color.WHITE, Loader.getTexture("btnNo"),
                        this.background.getX(Align.center), this.background.getY(Align.bottom) + 20, Align.bottom,
                        208.0F, 88.0F, this.panel);
        this.enterButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();

                // The stake is chipValues at the stake selector's index; a balance strictly below
                // it blocks entry.
                if (GameCore.instance.money < ChipEffect.instance.chipValues[getCashSelector(BetSelectPopup.this).selectedIndex]) {
                    // With too little money, a ready rewarded ad is offered in place of the plain
                    // insufficient-funds message.
                    if (GameData.adManager.isRewardedReady()) {
                        BurstGame.instance.offerRewardAd(false);
                    } else {
                        GameCore.dialogs.show("Bạn không đủ số tiền cược", "OK", null);
                    }
                } else {
                    // All three screens are dismissed before startGame runs.
                    dismiss();
                    MainMenuScreen.instance.dismiss();
                    BettingScreen.instance.dismiss();
                    // The selector index maps to the player count by adding 2: index 0 gives 2
                    // players and index 4 gives 6.
                    int numplayer = getCountSelector(BetSelectPopup.this).selectedIndex + 2;
                    BurstGame.instance.startGame(numplayer);
                }
            }
        });

        this.closeButton = UiFactory
                .createButton(Loader.getTexture("btn_x"), background.getX(Align.topRight) + 80.0F, background.getY(Align.topRight) + 70.0F, Align.topRight, this.panel);
        this.closeButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playPopSound();
                dismiss();
            }
        });

        // The scale shrinks the popup to fit the screen height and is capped at 1, so it is never
        // enlarged. For example, a 900-high background on a 720-high screen gives 0.8.
        this.scale = StageManager.SCREEN_HEIGHT / this.background.getHeight();
        if (this.scale > 1.0F) this.scale = 1.0F;
    }

    /**
     * Static accessor through which the anonymous enter listener reads the stake selector.
     */
    public static OptionSelector getCashSelector(BetSelectPopup popup) {
        return popup.cashSelector;
    }

    public static OptionSelector getCountSelector(BetSelectPopup popup) {
        return popup.countSelector;
    }


    @Override
    public void show() {
        // Balances under 100 get 1000 through addMoney before the label is filled.
        if (GameCore.instance.money < 100) {
            GameCore.instance.addMoney(1000, 0.8f);
        }
        // The label is refreshed on every show, not only at construction, so it reads the balance
        // at that moment.
        String total = MoneyFormat.formatFull(GameCore.instance.money);
        this.totalLabel.setText(total + "$");
        super.show();
    }

    /**
     * Returns the stake selector's index, the same index the enter handler uses to look up
     * chipValues.
     */
    public int getSelectedBetIndex() {
        return this.cashSelector.selectedIndex;
    }
}
