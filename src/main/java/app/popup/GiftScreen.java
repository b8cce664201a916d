/*
 * Reward popup that shows a gift box, a coin animation and a "+amount" label. showReward shows the
 * screen, starts the coin animation and resets the label. The label appears after 0.5 seconds and
 * then swings 120 units upward. The whole group fades in over 0.5 seconds, and 2 seconds later
 * closeAfterReward fades it out over 0.5 seconds and calls dismiss. Each call clears the earlier
 * timers, so the sequence starts over.
 */
package app.popup;

import CalmeVo.Loader;

import app.ui.AnimatedSprite;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;
import util.MoneyFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class GiftScreen extends BaseScreen {

    public static GiftScreen instance;

    public Label rewardLabel;

    public AnimatedSprite coinImage;

    public GiftScreen() {

        instance = this;

        UiFactory.createImage(
            Loader.getTexture("giftbox"),
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2,
            Align.center,
            panel
        );

        rewardLabel = UiFactory.createLabel(
            Loader.fontGold,
            "+10000",
            Color.GOLD,
            2.5f,
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2 - 100,
            Align.center,
            panel
        );

        coinImage = new AnimatedSprite(
            "coin.p",
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2 + 140,
            panel
        );
        coinImage.setScale(2.0f);
    }
    public void closeAfterReward() {

        // Removes a pending fade or timer first, so a fade-out started here is not mixed with one
        // from an earlier call.
        clearActions();

        addAction(
            Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                })
            )
        );
    }

    public void showReward(long reward) {
        show();
        coinImage.startAnimation(false);
        rewardLabel.setText("+" + MoneyFormat.format(reward));

        rewardLabel.clearActions();
        // The label restarts at 200 below centre on every call. After moveBy it ends 80 below
        // centre.
        rewardLabel.setPosition(
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2 - 200,
            Align.center
        );

        rewardLabel.setVisible(false);

        rewardLabel.addAction(
            Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        rewardLabel.setVisible(true);
                    }
                }),
                Actions.moveBy(
                    0,
                    120,
                    1.0f,
                    Interpolation.swingOut
                )
            )
        );
        // Cancels the previous fade and close timer, so the 2-second countdown restarts from this
        // call.
        clearActions();

        setPosition(0, 0);
        // Alpha is set to 0 before fadeIn because closeAfterReward may have left it at 0 or part
        // way through a fade.
        getColor().a = 0f;

        toFront();

        // fade alpha 0 -> 1
        addAction(Actions.fadeIn(0.5f));

        addAction(
            Actions.sequence(
                Actions.delay(2.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("Chay", "tat reward");
                        closeAfterReward();
                    }
                })
            )
        );

        SoundManager.playSound("coin");
    }
}
