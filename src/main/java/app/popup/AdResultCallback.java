/*
 * Forwards a rewarded-video outcome to BonusChoicePopup.onAdWatched, passing the owner popup and
 * the amount held by its BonusVideoRequest.
 */
package app.popup;

import ad.AdManager;

public class AdResultCallback implements AdManager.AdResultListener {
    public final BonusVideoRequest request;

    public AdResultCallback(BonusVideoRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(boolean success) {
        BonusChoicePopup.onAdWatched(this.request.owner, success, this.request.amount);
    }
}
