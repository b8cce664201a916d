/*
 * Boots on the prefs of a returning player and checks what the main menu shows: the player info
 * popup, the leaderboard with the player's own row, the ad-gated reveal of the ranking, the
 * rebuild of the stored top-100 list, and the sound and rate buttons. Each test first closes the
 * daily reward screen, which may open by itself at start, and waits until it is hidden.
 */
package app.popup;

import static app.popup.RegisterScreenTest.shows;
import static app.popup.RegisterScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CalmeVo.Loader;

import app.ui.GameConstants;
import app.ui.SoundManager;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

import testutil.GameTest;

import util.MoneyFormat;

/** A later start of a registered player "Lan" (avatar 3) with 5050k, 3 wins in 4 matches. */
public class MainMenuTest extends GameTest {
    MainMenuScreen menu;

    @Override
    protected void beforeBoot(Preferences prefs) {
        // Marks the first-run info as seen; name and avatar are stored under two keys each, so the
        // test holds whichever key the menu reads.
        prefs.putBoolean("IsShowInfoFirst", true);
        prefs.putString("PlayerName", "Lan");
        prefs.putString("name", "Lan");
        prefs.putInteger("PlayerAvatar", 3);
        prefs.putInteger("avatar_index", 3);
        prefs.putInteger(GameConstants.totalMatchesKey, 4);
        prefs.putInteger(GameConstants.totalWinMatchesKey, 3);
        prefs.putLong("money", 5050);
        // A stored leaderboard of 10000k, 9900k .. 100k.
        StringBuilder list = new StringBuilder("10000");
        // 100 amounts in all: 10000, then 9900 down to 100 in steps of 100.
        for (int v = 9900; v > 0; v -= 100) list.append(',').append(v);
        prefs.putString("listMoneyString", list.toString());
    }

    @Before
    public void closeDailyReward() {
        menu = MainMenuScreen.instance;
        if (DailyRewardScreen.instance.isVisible()) DailyRewardScreen.instance.dismiss();
        assertTrue(waitFor(() -> !DailyRewardScreen.instance.isVisible(), 5));
    }

    @Test
    public void avatarOpensPlayerInfo() {
        tap(menu.avatarImage);
        PlayerInfoPopup info = PlayerInfoPopup.current;
        assertTrue(info.isVisible());
        assertEquals("Lan", text(info.nameLabel));
        assertTrue(shows(info.avatarImage, Loader.getFrame("ava", 3)));
        assertEquals("4", text(info.cardCountLabel));
        // 3 wins in 4 matches gives 75.0%.
        assertEquals("75.0%", text(info.winRateLabel));
        // MoneyFormat.format(5050) is "5M": the tenths digit of the remaining 050 is 0, so no
        // decimal is shown.
        assertEquals(MoneyFormat.format(5050), text(info.moneyLabel));
    }

    @Test
    public void leaderboardListsThePlayerAndShowsOnceAnAdIsReady() {
        // One row for each of the 100 stored amounts.
        assertEquals(100, menu.listGroup.getChildren().size);
        assertEquals("1", text(menu.rowViews[0].rankLabel));
        // 5050k takes the place of the lowest, 100k: 50 amounts above it, so rank 51.
        MainMenuScreen.LeaderboardRow own = menu.rowViews[50];
        assertEquals("Lan", text(own.rowNameLabel));
        assertTrue(shows(own.rowAvatar, Loader.getFrame("ava", 3)));
        // The separate own-rank row repeats the rank of the player's row.
        assertEquals("51", text(menu.myRankRow.rankLabel));

        // While no rewarded ad is ready the rank panel and own row stay hidden behind a loading
        // group; setting rewardReady on the test's ad double brings them in within the limit.
        assertTrue(waitFor(() -> !menu.rankPanel.isVisible() && !menu.myRankRow.isVisible(), 2));
        assertTrue(menu.loadingGroup.isVisible());
        ads.rewardReady = true;
        assertTrue(waitFor(() -> menu.rankPanel.isVisible() && menu.myRankRow.isVisible(), 2));
        assertFalse(menu.loadingGroup.isVisible());
    }

    @Test
    public void fifthTopTenPlacingMakesANewListOfAHundred() {
        // A best of 9950k with four earlier top-ten placings makes this the fifth; updateRanking
        // then writes a new list that is still 100 long.
        prefs().putLong("HighScoreTop100", 9950);
        prefs().putInteger("countOnTop10", 4);
        menu.updateRanking();
        assertEquals(100, prefs().getString("listMoneyString").split(",").length);
    }

    @Test
    public void soundButtonMutesAndRateButtonRates() {
        Image sound = (Image) menu.soundButton;
        // Each tap flips muted and swaps the button texture between btn_soundOff and btn_soundOn.
        tap(sound);
        assertTrue(SoundManager.instance.muted);
        assertTrue(shows(sound, Loader.getTexture("btn_soundOff")));
        tap(sound);
        assertFalse(SoundManager.instance.muted);
        assertTrue(shows(sound, Loader.getTexture("btn_soundOn")));

        tap(menu.rateButton);
        // Rating goes through the ad platform, which the test double records as "rateApp".
        assertTrue(ads.calls.contains("rateApp"));
    }
}
