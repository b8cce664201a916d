/*
 * Interstitial result handler for Countdown. On success it shows a congratulation dialog and adds
 * the countdown's reward times the owner popup's multiplier; on failure it does nothing.
 */
package app.popup;

import ad.AdManager;

import game.GameCore;

import util.MoneyFormat;

public class ResultCallback implements AdManager.InterstitialCallback {
    public final Countdown countdown;
    public ResultCallback(Countdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void onResult(boolean succeed) {
        if (succeed) {
            long amount = countdown.reward * RewardCountdownPopup.getMultiplier(countdown.owner);
            String moneytext = MoneyFormat.formatFull(amount) + "$";
            GameCore.popups.show("CHÚC MỪNG! BẠN VỪA NHẬN ĐƯỢC " + moneytext, "OK", null);
            GameCore.instance.addMoney(amount, 3);
        }
    }
}
