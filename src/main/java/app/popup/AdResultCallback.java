package app.popup;

import ad.AdManager;

/**
 * Passes the rewarded-video result and the stored amount to BonusChoicePopup.grantReward via
 * onAdWatched.
 */
public class AdResultCallback implements AdManager.AdResultListener {
    public final BonusVideoRequest gamlisadr;

    public AdResultCallback(BonusVideoRequest gamlisadr) {
        this.gamlisadr = gamlisadr;
    }

    @Override
    public void onResult(boolean bl) {
        BonusChoicePopup.onAdWatched(this.gamlisadr.owner, bl, this.gamlisadr.amount);
    }
}
