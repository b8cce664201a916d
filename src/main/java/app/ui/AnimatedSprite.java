/*
 * Wraps a particle effect in a scene2d actor so the stage drives its updating and drawing. The
 * constructor loads the effect and its images through Loader, places it, and attaches the actor to
 * parent when one is given. Nothing plays until startAnimation clears the stopped flag; after that
 * act advances the effect and draw renders it.
 */
package app.ui;

import CalmeVo.Loader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actor that plays a particle effect.
*/
public class AnimatedSprite extends Actor {
    public ParticleEffect animation;
    /**
     * While true, act skips updating the effect and draw renders nothing; every new actor starts
     * in this state.
     */
    public boolean stopped = true;
    public boolean repeatOnEnd = false;

    public AnimatedSprite(String effectName, float x, float y, Group parent) {
        animation = new ParticleEffect();

        var effectFile = Loader.getParticle(effectName);

        var imagesDir = Loader.instance.particleDir;

        animation.load(effectFile, imagesDir);

        setEffectPosition(x, y);

        if (parent != null) parent.addActor(this);
    }

    public void setEffectPosition(float x, float y) {
        // The effect takes its position from the actor after setPosition, so these two calls must stay in
        // this order.
        setPosition(x, y);
        animation.setPosition(getX(), getY());
    }

    public void startAnimation(boolean repeat) {
        stopped = false;

        animation.start();
        // Scales the effect by the actor's current X scale, so setScale has to be called before
        // this to take effect.
        animation.scaleEffect(getScaleX());

        repeatOnEnd = repeat;
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);

        if (stopped) {
            return;
        }

        // Steps the effect by the frame time from Gdx.graphics, ignoring the deltaTime argument.
        animation.update(Gdx.graphics.getDeltaTime());

        if (repeatOnEnd) {
            // With repeatOnEnd set, a finished effect frees its resources and takes this actor off
            // its parent; with it unset, the finished effect stays attached and keeps being
            // updated.
            if (animation.isComplete()) {
                animation.dispose();
                remove();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (stopped) {
            return;
        }

        if (isVisible()) {
            animation.draw(batch);
        }
    }
}
