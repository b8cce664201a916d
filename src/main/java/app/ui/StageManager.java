/*
 * Sets up the scene2d stage: the constructor fits a virtual resolution to the real screen, then
 * builds the stage on a FitViewport of that size with four layer groups and routes input to it.
 * Base draws lowest, then main with its three sub-groups, then top and overlay. Callers drive it
 * each frame through updateDelta and refreshRoot, and pass window resizes to resizeViewport.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import font.FontLoader;

/**
 * Owns the root and four layer groups. Their order follows the order of the root.addActor calls.
 */
public class StageManager {
    public static StageManager instance;
    public static float scaleX = 1f, scaleY = 1f, scale = 1f;
    public static int SCREEN_WIDTH = 1334;
    public static int SCREEN_HEIGHT = 750;

    public Group layerBase;
    public Group layerMain;
    public Group layerTop;
    public Group layerOverlay;

    public Stage root;

    public StageManager() {
        instance = this;
        // computeScale has to run before initLayers, because the viewport is built from the
        // SCREEN_WIDTH and SCREEN_HEIGHT it sets.
        computeScale();
        initLayers();
    }

    public void updateDelta() {
        float delta = GameHelper.getDeltaTime();
        root.act(delta);
    }

    // operate stage layers
    public void addToBaseLayer(Actor widget) {
        layerBase.addActor(widget);
    }

    public void addToLayer(int index, Actor widget) {
        ((Group) layerMain.getChildren().get(index)).addActor(widget);
    }

    public void replaceOverlay(Actor widget) {
        // Removing and re-adding moves the widget to the end of layerTop so it draws above its
        // siblings; a widget not yet there is simply added.
        layerTop.removeActor(widget);
        layerTop.addActor(widget);
    }

    public final void initLayers() {
        layerBase = new Group();

        layerMain = new Group();
        layerMain.addActor(new Group());
        layerMain.addActor(new Group());
        layerMain.addActor(new Group());

        layerTop = new Group();
        layerOverlay = new Group();

        FontLoader.load();

        root = new Stage(new FitViewport(SCREEN_WIDTH, SCREEN_HEIGHT),
                new PolygonSpriteBatch(20000));
        root.addActor(layerBase);
        root.addActor(layerMain);
        root.addActor(layerTop);
        root.addActor(layerOverlay);

        Gdx.input.setInputProcessor(root);
        // Keeps the Back key from being handled by the system so GameHelper.isBackPressed can see
        // it.
        Gdx.input.setCatchBackKey(true);
    }

    public final void computeScale() {
        float factor;
        float aspectRatio = GameHelper.getScreenHeight() / GameHelper.getScreenWidth();
        // A screen relatively taller than 1334 by 750 matches 750 units of height, otherwise 1334
        // units of width; for 2668 by 1200 pixels the factor is 0.5, giving 1334 by 600, scaleX 1,
        // scaleY 0.8 and scale 0.8.
        if (aspectRatio > 750f / 1334f) {
            factor = 750f / GameHelper.getScreenHeight();
        } else {
            factor = 1334f / GameHelper.getScreenWidth();
        }

        SCREEN_WIDTH = (int) (GameHelper.getScreenWidth() * factor);
        SCREEN_HEIGHT = (int) (GameHelper.getScreenHeight() * factor);

        scaleX = SCREEN_WIDTH / 1334f;
        scaleY = SCREEN_HEIGHT / 750f;
        scale = Math.min(scaleX, scaleY);
    }

    public void refreshRoot() {
        root.draw();
    }

    public void resizeViewport(int width, int height) {
        root.getViewport().update(width, height);
    }
}
