package poker;

import CalmeVo.Loader;
import app.ui.ActionHelper;
import b4.Action;
import b4.Actor;
import b4.Group;
import d4.Image;
import e4.l_2;
import k3.h_2;
import y3.Interpolation;

/**
 * Loops without end between its starting point and a point 100 left of the target x.
 */
public class SlideSprite extends Image {

    public SlideSprite(String textureName, float targetX, float targetY, Group parent) {
        h_2 sourceTexture = CalmeVo.Loader.getTexture(textureName);
        h_2 texture = new h_2(sourceTexture);
        E0(new l_2(texture));
        q0(
                sourceTexture.c(),
                sourceTexture.b()
        );
        m0(targetX, targetY, 1);
        parent.C0(this);
        // E.g. targetX 500 gives 400 as the far end of the loop.
        animateSlide(targetX - 100f, targetY);
    }

    /**
     * Static entry point so the inner action in Step can restart the loop on owner.
     */
    public static void slideInternal(SlideSprite sprite, float targetX, float targetY) {
        sprite.animateSlide(targetX, targetY);
    }

    // Moves to the target and back, then starts over.
    public final void animateSlide(final float targetX, final float targetY) {
        final SlideSprite sprite = this;
        // The start point is read once per cycle. Each leg takes 0.4 s, a full cycle 0.8 s, and
        // every cycle allocates a new Step and Action.
        float startX = L(1);
        float startY = N(1);
        ActionHelper.addRotateAction(
                sprite,
                targetX,
                targetY,
                1,
                0.4f,
                Interpolation.d,
                new Step(sprite, sprite, startX, startY, targetX, targetY)
        );
    }

    /**
     * Inner class: animateSlide passes the same sprite as both sprite and actor.
     */
    public class Step extends Action {

        final float startX;
        final float startY;
        final float targetX;
        final float targetY;
        final Actor actor;
        final SlideSprite owner;

        public Step(SlideSprite sprite, Actor actor,
                    float sx, float sy, float ex, float ey) {
            owner = sprite;
            this.actor = actor;
            startX = sx;
            startY = sy;
            targetX = ex;
            targetY = ey;
        }

        @Override
        public boolean act(float delta) {
            // Runs the return leg; when that ends, the outbound leg starts again.
            ActionHelper.addRotateAction(
                    actor,
                    startX,
                    startY,
                    1,
                    0.4f,
                    Interpolation.d,
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            SlideSprite.slideInternal(owner, targetX, targetY);
                            return true;
                        }
                    }
            );
            // Returning true ends this action once the return leg is queued.
            return true;
        }
    }
}
