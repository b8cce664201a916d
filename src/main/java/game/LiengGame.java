package game;

import CalmeVo.Loader;

import app.ui.GameHelper;
import app.ui.SoundManager;
import app.ui.StageManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import game.ads.GameData;

/**
 * The game's ApplicationListener: builds the helpers, assets, stage and game in the order they
 * read each other, then acts and draws the stage each frame.
 */
public class LiengGame extends ApplicationAdapter {
    private final ad.AdManager platform;

    public LiengGame(ad.AdManager platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        GameData.adManager = platform;
        new GameHelper();
        new Loader().load(null);
        new StageManager();
        new SoundManager();
        new GameCore();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        StageManager.instance.updateDelta();
        StageManager.instance.refreshRoot();
        Loader.instance.update();
        GameCore.instance.confirmExit();
    }

    @Override
    public void resize(int width, int height) {
        StageManager.instance.resizeViewport(width, height);
    }
}
