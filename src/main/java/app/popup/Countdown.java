/*
 * Scene2d action that drives RewardCountdownPopup's timer label. Each frame it subtracts delta and
 * shows the whole seconds left. Once remaining reaches zero it pays out reward times the popup's
 * multiplier, through an interstitial off desktop and directly on desktop, then dismisses the
 * popup.
 */
package app.popup;

import app.ui.GameHelper;

import com.badlogic.gdx.scenes.scene2d.Action;

import game.GameCore;
import game.ads.GameData;

import util.MoneyFormat;

public class Countdown extends Action {
    public final RewardCountdownPopup owner;
    public final long reward;
    public float remaining = 6f;

    public Countdown(RewardCountdownPopup owner, long reward) {
        this.owner = owner;
        this.reward = reward;
    }

    @Override
    public boolean act(float delta) {
        if (this.remaining <= 0) {
            RewardCountdownPopup.getTimerLabel(owner).setText(RewardCountdownPopup.getCountdownText(0));
            if (!GameHelper.isDesktop()) {
                GameData.adManager.showInterstitialReward(new ResultCallback(this));
            } else {
                long amount = reward * RewardCountdownPopup.getMultiplier(owner);
                String moneytext = MoneyFormat.formatFull(amount) + "$";
                GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
                GameCore.instance.addMoney(amount, 3);
            }
            owner.dismiss();
            RewardCountdownPopup.getTimerLabel(owner).clearActions();
            // Returning true ends the action; clearActions has already detached it from the label.
            return true;
        }
        this.remaining -= delta;
        // The cast truncates, so 5.9 shows 5 and anything under 1 shows 0.
        RewardCountdownPopup.getTimerLabel(owner).setText(RewardCountdownPopup.getCountdownText((int) this.remaining));
        return false;
    }
}
