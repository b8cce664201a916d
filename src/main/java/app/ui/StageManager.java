package app.ui;

import font.FontLoader;
import render.SpriteBatch;

/**
 * Owns the root and four layer groups. Their order follows the order of the root.N calls.
 */
public class StageManager {
    public static StageManager instance;
    /**
     * Overwritten by computeScale from the real screen size.
     */
    public static float scaleX = 1f, scaleY = 1f, scale = 1f;
    public static int SCREEN_WIDTH = 1334;
    public static int SCREEN_HEIGHT = 750;

    public b4.e_2 layerBase;
    public b4.e_2 layerMain;
    public b4.e_2 layerTop;
    public b4.e_2 layerOverlay;

    public b4.h_2 root;

    public StageManager() {
        instance = this;
        // Must run before initLayers, because the root is built from SCREEN_WIDTH and
        // SCREEN_HEIGHT.
        computeScale();
        initLayers();
    }

    public void updateDelta() {
        float delta = GameHelper.getDeltaTime();
        root.M(delta);
    }

    // operate stage layers
    public void addToBaseLayer(b4.b_2 widget) {
        layerBase.C0(widget);
    }

    /**
     * layerMain holds exactly three groups, so index must be 0, 1 or 2.
     */
    public void addToLayer(int index, b4.b_2 widget) {
        ((b4.e_2) layerMain.O0().get(index)).C0(widget);
    }

    public void replaceOverlay(b4.b_2 widget) {
        layerTop.Q0(widget);
        layerTop.C0(widget);
    }

    public final void initLayers() {
        layerBase = new b4.e_2();

        layerMain = new b4.e_2();
        layerMain.C0(new b4.e_2());
        layerMain.C0(new b4.e_2());
        layerMain.C0(new b4.e_2());

        layerTop = new b4.e_2();
        layerOverlay = new b4.e_2();

        FontLoader.load();

        root = new b4.h_2(new i4.a_2(SCREEN_WIDTH, SCREEN_HEIGHT),
                new SpriteBatch(20000));
        root.N(layerBase);
        root.N(layerMain);
        root.N(layerTop);
        root.N(layerOverlay);

        b3.i_2.d.e(root);
        b3.i_2.d.b(true);
    }

    public final void computeScale() {
        float resizeName;
        // Keeps the 1334x750 design on one axis. A 1920x1080 screen has ratio 0.5625, above
        // 0.5622, so it becomes 1333x750. A 2400x1080 screen gives 1334x600, so scaleY and scale
        // are 0.8 and scaleX is 1.
        float aspectRatio = GameHelper.getScreenHeight() / (float) GameHelper.getScreenWidth();
        if (aspectRatio > 750f / 1334f) {
            resizeName = 750f / GameHelper.getScreenHeight();
        } else {
            resizeName = 1334f / GameHelper.getScreenWidth();
        }

        SCREEN_WIDTH = (int) (GameHelper.getScreenWidth() * resizeName);
        SCREEN_HEIGHT = (int) (GameHelper.getScreenHeight() * resizeName);

        scaleX = SCREEN_WIDTH / 1334f;
        scaleY = SCREEN_HEIGHT / 750f;
        scale = Math.min(scaleX, scaleY);
    }

    public void refreshRoot() {
        root.V();
    }

    public void resizeViewport(int width, int height) {
        root.e0().o(width, height);
    }
}
