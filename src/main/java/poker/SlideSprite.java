/*
 * An image that slides back and forth forever, 0.4 s each way, between the point it was built at
 * and a point 100 to its left. animateSlide starts a move toward the target and hands that move a
 * Step. Step moves the sprite back to its start and, in its own Action, calls animateSlide again,
 * so each cycle queues the next one. Nothing in the class stops the loop.
 */
package poker;

import CalmeVo.Loader;
import app.ui.ActionHelper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Loops without end between its starting point and a point 100 left of it.
 */
public class SlideSprite extends Image {

    public SlideSprite(String textureName, float x, float y, Group parent) {
        TextureRegion sourceTexture = CalmeVo.Loader.getTexture(textureName);
        // A new TextureRegion over the same texture, so changes to this sprite's region do not
        // reach the shared one.
        TextureRegion texture = new TextureRegion(sourceTexture);
        setDrawable(new TextureRegionDrawable(texture));
        setSize(
                sourceTexture.getRegionWidth(),
                sourceTexture.getRegionHeight()
        );
        setPosition(x, y, Align.center);
        parent.addActor(this);
        // E.g. x 500 gives 400 as the far end of the loop.
        animateSlide(x - 100f, y);
    }

    public static void slideInternal(SlideSprite sprite, float targetX, float targetY) {
        sprite.animateSlide(targetX, targetY);
    }

    // Moves to the target and back, then starts over.
    public final void animateSlide(final float targetX, final float targetY) {
        // The start is read at call time. On each repeat the sprite is back at the original point,
        // so the loop keeps the same two ends.
        float startX = getX(Align.center);
        float startY = getY(Align.center);
        ActionHelper.addMoveAction(
                this,
                targetX,
                targetY,
                Align.center,
                0.4f,
                Interpolation.smoother,
                new Step(this, this, startX, startY, targetX, targetY)
        );
    }

    /**
     * An inner class, so it needs a SlideSprite instance; owner and actor are both the sprite
     * here.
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
            ActionHelper.addMoveAction(
                    actor,
                    startX,
                    startY,
                    Align.center,
                    0.4f,
                    Interpolation.smoother,
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            SlideSprite.slideInternal(owner, targetX, targetY);
                            return true;
                        }
                    }
            );
            // Returning true ends this Action after a single act call; by then the return move and
            // the restart are already queued.
            return true;
        }
    }
}
