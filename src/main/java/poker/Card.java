package poker;

import CalmeVo.Loader;
import app.ui.ActionHelper;
import app.ui.StageManager;
import b4.Action;
import b4.Group;
import d4.Image;
import e4.Drawable;
import e4.l_2;
import j3.Color;
import k3.h_2;
import y3.Interpolation;

/**
 * Shows backImage until flip() runs. currentImage holds the drawable that flip() will switch to.
 */
public class Card extends Image {
    public Drawable faceImage;
    public Drawable backImage;
    public Drawable currentImage;
    public boolean flipping = false;
    public float baseScale = 1f;
    public String cardName;

    public Card(String faceTexture, String backTexture,
                float x, float y, Group parent) {
        h_2 texture = CalmeVo.Loader.getTexture(backTexture);
        float width = texture.c();
        float height = CalmeVo.Loader.getTexture(backTexture).b();
        cardName = faceTexture;
        faceImage =
                new l_2(CalmeVo.Loader.getTexture(faceTexture));
        backImage =
                new l_2(CalmeVo.Loader.getTexture(backTexture));
        // currentImage starts as the face, while E0 is given backImage, so a new card shows its
        // back.
        currentImage = faceImage;
        E0(backImage);
        q0(width, height);
        m0(x, y, 1);
        j0(1);
        parent.C0(this);
    }

    /**
     * Goes back to faceImage, so any face set through setFace is dropped. Also clears flipping.
     */
    public void reset() {
        currentImage = faceImage;
        E0(backImage);
        n0(0f);
        baseScale = 1f;
        o0(1f);
        m0(StageManager.screenWidth / 2, StageManager.screenHeight / 2,
                1);
        g0(Color.e);
        flipping = false;
        q();
    }

    /**
     * Changes only currentImage. cardName and faceImage keep the constructor texture, which
     * swapSeatWith and reset() depend on.
     */
    public void setFace(String faceTexture) {
        currentImage =
                new l_2(CalmeVo.Loader.getTexture(faceTexture));
    }

    public void flip() {
        final Card card = this;
        // flipping stays true until reset(). Dealer's tap handler uses it to count each card only
        // once.
        flipping = true;
        ActionHelper.addScaleAction(
                this,
                0f,
                baseScale,
                0.1f,
                Interpolation.a,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The drawable switches only after the first 0.1 s action finishes; a
                        // second 0.1 s action follows.
                        card.E0(
                                getCurrentImage(Card.this)
                        );
                        ActionHelper.addScaleAction(
                                card,
                                card.baseScale,
                                card.baseScale,
                                0.1f,
                                Interpolation.a,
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
