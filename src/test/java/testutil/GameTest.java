package testutil;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import app.ui.StageManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;

import game.LiengGame;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.mockito.stubbing.Answer;

/**
 * Boots the real game on libGDX's headless backend with a mocked GL, all on the test thread: the
 * backend's own loop is switched off, so frames, posted runnables and Timer tasks run only inside
 * frames()/waitFor().
 */
public abstract class GameTest {
    protected HeadlessApplication app;
    protected FakeAds ads;
    protected LiengGame game;
    protected float delta = 1 / 60f;
    private long lastStep;
    /** One folder per test JVM, so runs side by side don't share the saved game. */
    private static final String PREFS_DIR = ".prefs/lieng-test-" + ProcessHandle.current().pid() + "/";

    /** Runs after the preferences are cleared and before the game starts: preset values here. */
    protected void beforeBoot(Preferences prefs) {
    }

    @Before
    public void boot() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = PREFS_DIR;
        final CountDownLatch loopDone = new CountDownLatch(1);
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                loopDone.countDown();
            }
        }, config);
        loopDone.await(5, TimeUnit.SECONDS);

        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> ok = inv -> {
            inv.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1334; }
            @Override public int getHeight() { return 750; }
            @Override public int getBackBufferWidth() { return 1334; }
            @Override public int getBackBufferHeight() { return 750; }
            @Override public float getDeltaTime() { return delta; }
        };

        Preferences prefs = prefs();
        prefs.clear();
        prefs.flush();
        beforeBoot(prefs);
        prefs.flush();

        ads = new FakeAds();
        game = new LiengGame(ads);
        game.create();
        game.resize(1334, 750);
        lastStep = System.nanoTime();
        frames(0.1f);
    }

    @After
    public void shutdown() {
        Timer.instance().clear();
        Gdx.files.external(PREFS_DIR).deleteDirectory();
    }

    protected Preferences prefs() {
        return Gdx.app.getPreferences("Save");
    }

    protected Stage stage() {
        return StageManager.instance.root;
    }

    /** Runs frames for the given real time, as the backend would: runnables (Timer tasks), then render. */
    protected void frames(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            step();
        } while (System.nanoTime() < end);
    }

    /** One frame; its delta is the real time since the last one, as the backend measures it. */
    private void step() {
        long wait = lastStep + 16_000_000L - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        long now = System.nanoTime();
        delta = Math.min(0.1f, (now - lastStep) / 1e9f);
        lastStep = now;
        app.executeRunnables();
        game.render();
    }

    /** Runs frames until the condition holds or the time is up; returns the condition. */
    protected boolean waitFor(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            step();
        }
        return true;
    }

    /** A finger's tap at the actor's centre, through the stage's hit test like a real touch. */
    protected void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(p);
        stage().touchDown((int) p.x, (int) p.y, 0, 0);
        stage().touchUp((int) p.x, (int) p.y, 0, 0);
        frames(0.05f);
    }
}
