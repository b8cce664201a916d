package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import CalmeVo.Loader;

import app.popup.DailyRewardScreen;
import app.popup.MainMenuScreen;
import app.popup.OverScene;
import app.popup.RateDialog;
import app.popup.RegisterScreen;
import app.ui.GameConstants;
import app.ui.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

import content.AssetInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import testutil.GameTest;

public class StartTest extends GameTest {
    @Rule
    public TestName test = new TestName();
    boolean escape;

    /** Each test names the start it boots: first start, or a registered player's. */
    @Override
    protected void beforeBoot(Preferences prefs) {
        if (test.getMethodName().startsWith("first")) return;
        prefs.putBoolean("IsShowInfoFirst", true);
        prefs.putLong("money", 300);
        if (test.getMethodName().startsWith("escape")) {
            Calendar now = Calendar.getInstance();
            prefs.putInteger(GameConstants.firstLoginInDayKey, now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR));
        }
    }

    /** One frame with Escape just pressed (the headless backend asks for Back, Android's key for it). */
    void pressEscape() {
        Gdx.input = new MockInput() {
            @Override
            public boolean isKeyJustPressed(int key) {
                return escape && (key == Keys.ESCAPE || key == Keys.BACK);
            }
        };
        escape = true;
        frames(0);
        escape = false;
    }

    @Test
    public void firstStartOpensTheMenuUnderTheRegisterScreen() {
        assertTrue(waitFor(() -> !OverScene.instance.isVisible() && !DailyRewardScreen.instance.isVisible(), 5));
        assertTrue(MainMenuScreen.instance.isVisible());
        assertEquals(5000, GameCore.instance.money);
        assertTrue(RegisterScreen.instance.isVisible());
        // The day's reward is due, but on a first start it waits behind the register screen.
        assertTrue(DailyRewardScreen.instance.rewardAvailable);
        assertTrue(prefs().getBoolean("IsShowInfoFirst"));
    }

    @Test
    public void laterStartOnANewDayOpensTheDailyRewardAndRaisesALowBalance() {
        assertTrue(waitFor(() -> !OverScene.instance.isVisible(), 5));
        assertTrue(MainMenuScreen.instance.isVisible());
        assertFalse(RegisterScreen.instance.isVisible());
        assertTrue(DailyRewardScreen.instance.isVisible());
        // The stored 300k is kept, but play starts from the 1000k floor.
        assertEquals(1000, GameCore.instance.money);
    }

    @Test
    public void escapeAsksToLeaveTheTableThenToQuit() {
        Gdx.app = spy(Gdx.app);
        assertTrue(waitFor(() -> !OverScene.instance.isVisible(), 5));
        RateDialog dialog = GameCore.dialogs;
        // At the table (as "VÀO BÀN" seats it), Escape asks to leave; "Có" goes back to the menu.
        MainMenuScreen.instance.dismiss();
        BurstGame.instance.startGame(2);
        pressEscape();
        assertTrue(waitFor(() -> dialog.isVisible() && dialog.panel.getActions().isEmpty(), 5));
        assertEquals("B\u1ea1n c\u00f3 ch\u1eafc r\u1eddi kh\u1ecfi b\u00e0n kh\u00f4ng?", dialog.titleLabel.getText().toString());
        assertFalse(SoundManager.instance.muted); // the prompt only plays its sound
        tap(dialog.mainButton);
        assertTrue(waitFor(() -> !dialog.isVisible() && MainMenuScreen.instance.isVisible(), 5));
        assertFalse(GameCore.instance.leaveTable);

        // At the menu it asks to quit: "Không" stays, "Có" quits.
        pressEscape();
        assertTrue(waitFor(() -> dialog.isVisible() && dialog.panel.getActions().isEmpty(), 5));
        assertEquals("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi game kh\u00f4ng?", dialog.titleLabel.getText().toString());
        tap(dialog.extraButton);
        assertTrue(waitFor(() -> !dialog.isVisible(), 5));
        verify(Gdx.app, never()).exit();

        pressEscape();
        assertTrue(waitFor(() -> dialog.panel.getActions().isEmpty(), 5));
        tap(dialog.mainButton);
        verify(Gdx.app).exit();
    }

    @Test
    public void everyAssetKeyLoads() {
        for (AssetInfo info : Loader.instance.images.values()) {
            assertTrue(info.key, Loader.getTexture(info.key).getRegionWidth() > 0);
        }
        // The keys the code puts together: cards, avatars, login days, chips, multipliers.
        List<String> keys = new ArrayList<>(List.of("back0", "txt_x2", "txt_x5", "txt_x10", "txt_x15", "txt_x20"));
        for (int i = 0; i <= 13; i++) keys.addAll(List.of(i + "c", i + "d", i + "h", i + "s", "ava" + i, "day" + i));
        for (int v : ChipEffect.instance.chipValues) keys.add(v + "k");
        keys.removeAll(List.of("0c", "0d", "0h", "0s", "day0", "day8", "day9", "day10", "day11", "day12", "day13"));
        assertTrue(Loader.instance.images.keySet().containsAll(keys));
        for (AssetInfo info : Loader.instance.audios.values()) {
            Loader.playSound(info.key);
        }
        assertNotNull(Loader.spineAtlas.get("figure").findRegion("figure", 3));
    }
}
