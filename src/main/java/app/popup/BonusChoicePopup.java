/*
 * Shows a small box with three tappable rows for daily reward, daily gift and rewarded video. Each
 * row has a circle marker that is visible only while that option is available. refreshButtons
 * recomputes the markers from DailyRewardScreen, DailyGiftScreen and the ad manager on every show
 * and dismiss. It also copies whether any marker is visible onto MainMenuScreen's gift circle.
 * Taps go through onItemSelected; the video row opens a confirmation dialog whose confirm action
 * is a BonusVideoRequest, and that ad result returns through onAdWatched to grantReward.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.GameCore;
import game.ads.GameData;

public class BonusChoicePopup extends BaseScreen {
    public Actor[] itemButtons;
    public Actor bottomBox;
    public float rowHeight;
    public static BonusChoicePopup current;

    public BonusChoicePopup() {
        this.current = this;
        // Only the panel's children take touches; the panel's own area does not.
        this.panel.setTouchable(Touchable.childrenOnly);
        this.overlay.setColor(new Color(0, 0, 0, 0.5f));
        this.overlay.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }
        });

        // The box sits 100 units above the bottom, and the three rows below are stacked from that
        // same baseline.
        this.bottomBox = UiFactory.createImage(Loader.getTexture("smallbox"), StageManager.SCREEN_WIDTH / 2 + 220, 100, Align.bottom, this.panel);
        this.rowHeight = this.bottomBox.getHeight() / 3.0F;
        this.itemButtons = new Image[3];
        for (int i = 0; i < 3; i ++) {
            Actor itemContainer = new Image();
            itemContainer.setSize(this.bottomBox.getWidth(), this.rowHeight);
            // Row i starts at 100 + i·rowHeight, so index 0 is the lowest row. For example, a box
            // 300 high gives rows starting at 100, 200 and 300.
            itemContainer.setPosition(this.bottomBox.getX(), this.rowHeight * i + 100 , Align.bottomLeft);
            this.panel.addActor(itemContainer);
            Actor itemButton = UiFactory.addImage(Loader.getTexture("circle"), this.panel);
            itemButton.setScale(0.5F);
            this.itemButtons[i] = itemButton;
            // Each marker is placed at the left edge of its row's top.
            itemButton.setPosition(itemContainer.getX(Align.left), itemContainer.getY(Align.top), Align.left);
            this.panel.addActor(itemButton);
            // Effectively final copy of the loop variable, so each listener captures its own row
            // index.
            int index = i;
            itemContainer.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onItemTapped(BonusChoicePopup.this, index);
                }
            });
        }
        // Sets the initial marker state; this reads DailyRewardScreen.instance,
        // DailyGiftScreen.instance, GameData.adManager and MainMenuScreen.instance, which must
        // already exist.
        refreshButtons();
    }

    public static void onItemTapped(BonusChoicePopup popup, int index) {
        popup.onItemSelected(index);
    }

    public static void onAdWatched(BonusChoicePopup popup, boolean succeed, int amount) {
        popup.grantReward(succeed, amount);
    }

    @Override
    public void dismiss() {
        // Markers are recomputed after dismiss as well as on show, so the main-menu gift circle
        // keeps tracking availability once the popup closes.
        super.dismiss();
        this.refreshButtons();
    }

    @Override
    public void show() {
        super.show();
        this.refreshButtons();
    }

    public void refreshButtons() {
        // All markers are hidden first, so each one is shown only if its check passes now.
        this.hideAllButtons();
        if (DailyRewardScreen.instance.hasRewardReady()) {
            this.itemButtons[0].setVisible(true);
        }
        if (DailyGiftScreen.instance.isClaimReady()) {
            this.itemButtons[1].setVisible(true);
        }
        if (GameData.adManager.isRewardedReady()) {
            this.itemButtons[2].setVisible(true);
        }
        // The main-menu gift circle is visible whenever at least one of the three options is
        // available.
        MainMenuScreen.instance.giftCircle.setVisible(this.hasAvailableItem());
    }

    /**
     * True as soon as any marker's isVisible() is true; false only if all three are false.
     */
    public boolean hasAvailableItem() {
        for (Actor item : this.itemButtons) {
            if (!item.isVisible()) continue;
            return true;
        }
        return false;
    }


    /**
     * On success, money is added at once, while the dialog and the spins update are posted through
     * GameHelper.postRunnable rather than run inline. On failure, only the failure text is shown
     * and neither money nor spins change.
     */
    public final void grantReward(boolean succeed, final int amount) {
        String text = "Sự cố xem video!";
        if (succeed) {
            text = "Chúc mừng! Bạn được nhận 50M";
            GameCore.instance.addMoney(amount, 3);
        }
        final String message = text;

        GameHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A successful video also stores 3 under spinsAvailableKey.
                if (succeed) GameHelper.putInt(GameConstants.spinsAvailableKey, 3);
                GameCore.popups.show(message, "OK", null);
            }
        });
    }

    public void hideAllButtons() {
        for (Actor button : this.itemButtons){
            button.setVisible(false);
        }
    }

    public final void onItemSelected(int index) {
        // Index 0 plays a sound and opens the daily reward before dismissing; index 1 dismisses
        // first and plays no sound.
        if (index == 0) {
            SoundManager.playPopSound();
            DailyRewardScreen.instance.show();
            this.dismiss();
            return;
        }
        if (index == 1) {
            this.dismiss();
            DailyGiftScreen.instance.show();
            return;
        }
        if (index == 2) {
            dismiss();
            // The request keeps this popup and videoBonusReward, so the ad result comes back to
            // grantReward with that amount.
            BonusVideoRequest videoRequest = new BonusVideoRequest(this, GameConstants.videoBonusReward);
            // Only the confirm choice runs BonusVideoRequest; the decline choice has no action.
            MessageDialog.instance.setup("XEM VIDEO ĐỂ NHẬN 50M?", "KHÔNG", null, "XEM", videoRequest);
        }
    }
}
