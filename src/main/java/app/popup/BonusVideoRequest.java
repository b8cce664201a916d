/*
 * Runnable that starts a rewarded video and wraps itself in an AdResultCallback, so the result
 * reaches its owner popup together with its amount.
 */
package app.popup;

import game.ads.GameData;

public class BonusVideoRequest implements Runnable {
    public final BonusChoicePopup owner;
    public final int amount;

    public BonusVideoRequest(BonusChoicePopup owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    public void run() {
        GameData.adManager.showRewardedVideo(new AdResultCallback(this));
    }
}
