package app.ui;

import CalmeVo.Loader;
import com.badlogic.gdx.graphics.g2d.d_2;

/**
 * Actor that plays a particle effect.
*/
public class AnimatedSprite extends b4.b_2 {
    public d_2 animation;
    /**
     * Starts stopped, so nothing updates or draws until startAnimation is called.
     */
    public boolean stopped = true;
    public boolean repeatOnEnd = false;

    public AnimatedSprite(String effectName, float x, float y, b4.e_2 parent) {
        animation = new d_2();

        var effectFile = Loader.getParticle(effectName);

        var atlas = Loader.instance.particleDir;

        animation.n(effectFile, atlas);

        setSpriteOrigin(x, y);

        if (parent != null) parent.C0(this);
    }

    public void setSpriteOrigin(float x, float y) {
        // The effect takes its position from the actor after l0, so these two calls must stay in
        // this order.
        l0(x, y);
        animation.R(K(), M());
    }

    public void startAnimation(boolean repeat) {
        stopped = false;

        animation.N();
        animation.P(F());

        repeatOnEnd = repeat;
    }

    @Override
    public void j(float deltaTime) {
        super.j(deltaTime);

        if (stopped) {
            return;
        }

        // The global frame delta is used here, not the deltaTime argument.
        animation.S(b3.i_2.b.d());

        // With repeat off, nothing here reacts when the effect ends, and stopped stays false.
        if (repeatOnEnd) {
            if (animation.i()) {
                animation.a();
                a0();
            }
        }
    }

    @Override
    public void t(k3.a_2 batch, float parentAlpha) {
        if (stopped) {
            return;
        }

        if (R()) {
            animation.h(batch);
        }
    }
}
