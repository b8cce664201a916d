/*
 * The dealer's seat: a PlayerSeat whose banner and card anchor are moved 350 to the side and whose
 * money label is hidden. Its reveal spreads the cards and lets the player flip each card by
 * clicking it. The last Dealer constructed is kept in instance. hitCount is reset on each
 * prepareReveal and counts clicked cards, so that sounds can play on the third.
 */
package poker;

import app.popup.TableScreen;
import app.ui.ActionHelper;
import app.ui.GameHelper;
import app.ui.LeftClickListener;
import app.ui.SoundManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

public class Dealer extends PlayerSeat {

    public static Dealer instance;

    public int hitCount = 0;

    public Dealer(float x, float y, int align, float cardScale) {
        super(x, y, align, cardScale);
        instance = this;
        // Runs after the PlayerSeat constructor has built winEffect, moneyLabel, bannerGroup and
        // cardAnchor, and replaces the anchor computed there.
        layoutDealer();
    }

    @Override
    public void prepareReveal(final int total, final int bonus) {
        hitCount = 0;
        final Vector2 pos = cardAnchor;
        final float baseX = pos.x;
        final float baseY = pos.y;
        // Spacing is 0.8 × getWidth() × cardScale, e.g. 100 × 0.8 × 0.5 = 40.
        final float offset = hand.get(0).getWidth() * 0.8f * cardScale;

        // Needs at least three cards, since hand.get(2) is moved below; any card past three gets a
        // listener but no place in the spread.
        for (final Card card : hand) {
            ActionHelper.addRotateAction(card, 0f, 0.3f, Interpolation.linear, null);
            ActionHelper.addScaleAction(card, cardScale, cardScale, 0.4f, Interpolation.linear, null);

            card.addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // flipping stays true until Card.reset, so each card counts at most once, and
                    // hitCount reaches 3 only after three different cards are clicked.
                    if (card.flipping) return;
                    SoundManager.playSound("punch" + GameHelper.randomInt(1, 3));
                    TableScreen.instance.handSprite.setVisible(false);
                    card.flip();
                    hitCount++;
                    // A bonus above 0 gives a surprise sound. Otherwise total 9 gives a cheer and
                    // a total of 3 or less gives a disappointed sound, e.g. total 5 with bonus 0
                    // plays none.
                    if (hitCount == 3) {
                        if (bonus > 0) {
                            SoundManager.playSound("suprise" + GameHelper.randomInt(1, 2));
                        }
                        if (total == 9 && bonus == 0) {
                            SoundManager.playSound("yeah" + GameHelper.randomInt(1, 2));
                        }
                        if (total <= 3 && bonus == 0) {
                            SoundManager.playSound("dissapoint");
                        }
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        ActionHelper.addMoveAction(hand.get(0), baseX - offset, baseY, Align.center, 0.4f, Interpolation.linear, null);
        ActionHelper.addMoveAction(hand.get(1), baseX, baseY, Align.center, 0.4f, Interpolation.linear, null);
        ActionHelper.addMoveAction(hand.get(2), baseX + offset, baseY, Align.center, 0.4f, Interpolation.linear, null);
    }

    /**
     * x = 350 places the banner and the card anchor 350 along from the seat's getX().
     */
    public final void layoutDealer() {
        float x = 350f;
        winEffect.setEffectPosition(x, getHeight() / 2f);
        moneyLabel.setVisible(false);
        cardAnchor.set(getX() + x, getY(Align.center));
        bannerGroup.setPosition(x, getHeight() / 2f, Align.center);
    }
}
