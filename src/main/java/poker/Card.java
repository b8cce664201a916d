/*
 * A playing card actor that shows one of two drawables. It is built showing its back, and flip()
 * squeezes it, swaps in currentImage, then scales it back to baseScale. currentImage holds what a
 * flip reveals, and setFace changes it without touching cardName or faceImage. reset() restores
 * the back, the face and the layout for a new round. The flipping flag is set by flip() and
 * cleared only by reset(), so callers can use it to ignore repeat flips.
 */
package poker;

import CalmeVo.Loader;
import app.ui.ActionHelper;
import app.ui.StageManager;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

public class Card extends Image {
    public Drawable faceImage;
    public Drawable backImage;
    public Drawable currentImage;
    public boolean flipping = false;
    public float baseScale = 1f;
    public String cardName;

    public Card(String faceTexture, String backTexture,
                float x, float y, Group parent) {
        // Width and height come from the back texture, so the face is drawn at the back's size.
        TextureRegion texture = CalmeVo.Loader.getTexture(backTexture);
        float width = texture.getRegionWidth();
        float height = CalmeVo.Loader.getTexture(backTexture).getRegionHeight();
        cardName = faceTexture;
        faceImage =
                new TextureRegionDrawable(CalmeVo.Loader.getTexture(faceTexture));
        backImage =
                new TextureRegionDrawable(CalmeVo.Loader.getTexture(backTexture));
        // currentImage starts as the face, while setDrawable is given backImage, so a new card shows its
        // back.
        currentImage = faceImage;
        setDrawable(backImage);
        setSize(width, height);
        setPosition(x, y, Align.center);
        setOrigin(Align.center);
        parent.addActor(this);
    }

    /**
     * Deck.resetDeck calls this for each card. It recenters the card on the screen, drops
     * listeners added during a round (such as Dealer's click handlers) and restores the face that
     * setFace may have changed.
     */
    public void reset() {
        currentImage = faceImage;
        setDrawable(backImage);
        setRotation(0f);
        baseScale = 1f;
        setScale(1f);
        setPosition(StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2,
                Align.center);
        setColor(Color.WHITE);
        flipping = false;
        clearListeners();
    }

    /**
     * Changes only currentImage. cardName and faceImage keep the constructor texture, which
     * swapCardsWith and reset() depend on.
     */
    public void setFace(String faceTexture) {
        currentImage =
                new TextureRegionDrawable(CalmeVo.Loader.getTexture(faceTexture));
    }

    /**
     * The first scale call gets 0 by baseScale and the second gets baseScale by baseScale, and the
     * drawable swap sits in the Action passed between them. baseScale is read when that Action
     * runs, so a value set just before the flip, such as showResult's 0.5, decides the final size.
     * A second flip shows currentImage again rather than the back.
     */
    public void flip() {
        final Card card = this;
        flipping = true;
        ActionHelper.addScaleAction(
                this,
                0f,
                baseScale,
                0.1f,
                Interpolation.linear,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        card.setDrawable(
                                getCurrentImage(Card.this)
                        );
                        ActionHelper.addScaleAction(
                                card,
                                card.baseScale,
                                card.baseScale,
                                0.1f,
                                Interpolation.linear,
                                null
                        );
                        return true;
                    }
                }
        );
    }
    public static Drawable getCurrentImage(Card card) {
        return card.currentImage;
    }
}
