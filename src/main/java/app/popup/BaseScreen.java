/*
 * Base popup that every screen here extends: a dark full-screen overlay at 0.8 alpha plus a
 * centred content panel that subclasses fill. The panel starts at scale 0 and the whole group
 * starts hidden. show makes it visible, grows the panel to scale over 0.4 seconds and pushes it on
 * SceneLayout. dismiss shrinks the panel over 0.2 seconds, passes hideAction as the finishing
 * action and pops the scene.
 */
package app.popup;

import app.ui.ActionHelper;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import poker.SceneLayout;

public class BaseScreen extends Group {

    public Group panel;
    /**
     * Target panel scale used by show; the panel itself stays at 0 until show runs.
     */
    public float scale = 1f;
    public Image overlay;
    public Action hideAction;

    public BaseScreen(){
        initLayout(StageManager.SCREEN_WIDTH, StageManager.SCREEN_HEIGHT);
    }

    public BaseScreen(float w,float h){
        initLayout(w,h);
    }

    /**
     * Final, so subclass code cannot change what both constructors run before the subclass body
     * adds content to panel.
     */
    public final void initLayout(float w,float h){
        overlay = UiFactory.addColorImage(new Color(0,0,0,0.8f),0,0,
            Align.bottomLeft,
            StageManager.SCREEN_WIDTH,
            StageManager.SCREEN_HEIGHT,
            this);

        panel = new Group();
        panel.setSize(w,h);
        panel.setOrigin(Align.center);
        // Scale 0 with a centred origin keeps the panel invisible and lets show grow it outward
        // from its middle.
        panel.setScale(0f);

        panel.setPosition(
            StageManager.SCREEN_WIDTH/2,
            StageManager.SCREEN_HEIGHT/2,
            Align.center);

        addActor(panel);

        // Given to the shrink in dismiss. Returning true ends the action after one act call, so
        // the group hides once and the action is not run again.
        hideAction = new Action() {

            @Override
            public boolean act(float d) {

                BaseScreen.this.setVisible(false);

                // return true để remove action
                return true;
            }
        };
        // Hidden until show; the screen is still registered with StageManager right away.
        setVisible(false);
        StageManager.instance.replaceOverlay(this);
    }

    public void show(){
        setVisible(true);
        ActionHelper.addScaleAction(panel, scale,scale, 0.4f, Interpolation.pow2Out, null);

        SceneLayout.pushScene(this);
    }

    public void dismiss(){
        ActionHelper.addScaleAction(panel, 0f,0f, 0.2f, Interpolation.smoother, hideAction);
        SceneLayout.popScene(this);
    }
}
