/*
 * Shows a looping frame animation as a scene2d Image. The constructor builds the animation and
 * adds the image to the parent, and each act advances the elapsed time and swaps in the matching
 * frame.
 */
package app.figure;

import CalmeVo.Loader;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Loops through every region of the atlas Loader.spineAtlas holds under the given name.
 */
public class FigureImage extends Image {
    public Animation<TextureRegion> animation;
    public float stateTime;

    public FigureImage(String name, float x, float y, int align, Group parent) {
        super(Loader.spineAtlas.get(name).getRegions().first());
        // At 0.1 s per frame, a 5-region atlas shows frame 5 mod 5 = 0 at stateTime 0.55.
        animation = new Animation<TextureRegion>(0.1f, Loader.spineAtlas.get(name).getRegions(),
            Animation.PlayMode.LOOP);
        setPosition(x, y, align);
        parent.addActor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
        ((TextureRegionDrawable) getDrawable()).setRegion(animation.getKeyFrame(stateTime));
    }
}
