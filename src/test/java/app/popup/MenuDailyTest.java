/*
 * Reaches each daily screen through the menu's buttons and checks the money in GameCore and the
 * counters in prefs that it changes. Tests that need stored state call reboot, which shuts the
 * game down and boots it on fresh prefs filled from preset in beforeBoot. clockAt fixes the local
 * time through the default time zone and the @After hook restores it. play advances game time in
 * fixed steps of 0.1, so timed animations and popups finish however slow the machine is.
 */
package app.popup;

import static org.junit.Assert.*;

import app.ui.GameConstants;
import boot.BootConfig;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import game.GameCore;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import poker.SceneLayout;
import testutil.GameTest;

/** The daily reward, daily gift, lucky wheel, missions, bonus choice and rules screen, through the menu's real buttons. */
public class MenuDailyTest extends GameTest {
    /**
     * Key/value pairs written in beforeBoot; JUnit makes a new instance per test, so every test's
     * first boot has none.
     */
    Object[] preset = {};

    @Override
    protected void beforeBoot(Preferences p) {
        // A fixed step of 0.1 per frame; play counts its seconds in these steps.
        delta = 0.1f;
        p.putBoolean("IsShowInfoFirst", true);
        for (int i = 0; i < preset.length; i += 2) {
            // Booleans are stored as booleans; every other value must be an Integer, as it is cast
            // to one.
            if (preset[i + 1] instanceof Boolean) p.putBoolean((String) preset[i], (Boolean) preset[i + 1]);
            else p.putInteger((String) preset[i], (Integer) preset[i + 1]);
        }
    }

    /** Starts the game again on fresh prefs holding these key/value pairs. */
    void reboot(Object... kv) throws Exception {
        // The running game is shut down before preset changes, so the new boot's beforeBoot reads
        // the new pairs.
        shutdown();
        preset = kv;
        boot();
    }

    @After
    public void clock() {
        // A null default makes TimeZone fall back to the system zone, undoing clockAt for the next
        // test.
        TimeZone.setDefault(null);
    }

    /** Sets the local clock to h:m through the default time zone that Calendar.getInstance() reads. */
    static void clockAt(int h, int m) {
        // The current UTC minute of the day, 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // Wrapped into 0..1439, then into -720..720 to stay a plausible zone offset. Example: for
        // 12:30 at 23:00 UTC, 750 - 1380 = -630 wraps to 810, which is above 720 and becomes -630
        // minutes, UTC-10:30.
        long off = ((h * 60 + m - utc) % 1440 + 1440) % 1440;
        if (off > 720) off -= 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) off * 60000, "T"));
    }

    static int today() {
        Calendar c = Calendar.getInstance();
        // Year times 1000 plus day of year, so day 45 of year Y is Y*1000 + 45; stored as the
        // first-login day, it keeps boot from starting a new day.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /** Runs frames for s seconds of game time, however slow the machine is. */
    void play(float s) {
        // Counts frames, not wall time: 0.5 seconds is 5 frames at 0.1.
        for (float t = 0; t < s; t += delta) frames(0);
    }

    void rewardShown() {
        // Each payout shows the gift screen; this waits for it to close before the next tap.
        assertTrue(waitFor(() -> !GiftScreen.instance.isVisible(), 10f));
    }

    long money() {
        return GameCore.instance.money;
    }

    int pref(String k) {
        return prefs().getInteger(k, 0);
    }

    void open(Actor menuButton) {
        // The daily reward screen may open itself at boot; the pauses let it open and close before
        // the menu button is tapped.
        play(0.5f);
        if (DailyRewardScreen.instance.isVisible()) tap(DailyRewardScreen.instance.closeButton);
        play(0.5f);
        tap(menuButton);
        play(0.5f);
    }

    Actor day(int i) {
        // Child 0 of a day cell takes the tap; the cell's last child is the claimed mark checked
        // below.
        return ((Group) DailyRewardScreen.instance.dayGrid.getChild(i)).getChild(0);
    }

    MainMenuScreen menu() {
        return MainMenuScreen.instance;
    }

    // ---- jobs ----

    @Test
    public void dailyRewardOpensItselfAndTheDueDayPaysOnce() throws Exception {
        // With 1 drawn and 2 claimed, day index 2 is the one that pays.
        reboot(GameConstants.dailyLoginDrawnCountKey, 1, GameConstants.dailyLoginClaimedCountKey, 2);
        DailyRewardScreen d = DailyRewardScreen.instance;
        assertTrue(d.isVisible() && d.rewardAvailable);
        play(0.5f);
        long m = money();
        d.refreshDays(); // a second refresh leaves one claim a tap
        tap(day(2));
        // Pays dailyLoginRewards[2] and raises the claimed count from 2 to 3.
        assertEquals(m + GameConstants.dailyLoginRewards[2], money());
        assertEquals(3, pref(GameConstants.dailyLoginClaimedCountKey));
        assertTrue(((Group) d.dayGrid.getChild(2)).getChildren().peek().isVisible());
        rewardShown();
        tap(day(2));
        // Tapping day 2 again leaves the drawn count at 1; with it, day 3 can still be claimed,
        // which pays dailyLoginRewards[3] and brings drawn to 0.
        assertEquals(1, pref(GameConstants.dailyLoginDrawnCountKey));
        tap(day(3));
        assertEquals(m + GameConstants.dailyLoginRewards[2] + GameConstants.dailyLoginRewards[3], money());
        assertEquals(0, pref(GameConstants.dailyLoginDrawnCountKey));
        rewardShown();
        tap(day(3));
        assertEquals(4, pref(GameConstants.dailyLoginClaimedCountKey));
        // A fourth claim has been recorded and no reward is left on offer.
        assertFalse(d.rewardAvailable);
    }

    @Test
    public void dailyRewardOffersX2WhenAVideoIsReady() {
        // A ready video turns the day tap into an offer popup whose extra button plays it and pays
        // twice the day 0 reward.
        ads.rewardReady = true;
        play(0.5f);
        long m = money();
        tap(day(0));
        TwoButtonPopup offer = TwoButtonPopup.current;
        assertTrue(offer.isVisible());
        play(0.5f);
        tap(offer.extraButton);
        play(0.2f);
        assertTrue(ads.calls.contains("showRewardedVideo"));
        assertEquals(m + 2 * GameConstants.dailyLoginRewards[0], money());
    }

    @Test
    public void dailyGiftClaimsInItsWindow() throws Exception {
        clockAt(12, 30);
        reboot();
        DailyGiftScreen g = DailyGiftScreen.instance;
        open(menu().giftButton);
        // Child 3 of the bonus choice panel leads to the daily gift screen.
        tap(BonusChoicePopup.current.panel.getChild(3));
        play(1.5f);
        assertTrue(g.isVisible() && g.claimButton.isVisible());
        long m = money();
        tap(g.claimButton);
        // The claim pays 10000, sets the gift count to 1, shows the gift screen and hides the
        // claim button.
        assertEquals(m + 10000, money());
        assertEquals(1, pref(GameConstants.dailyGiftCountKey));
        assertTrue(GiftScreen.instance.isVisible());
        assertFalse(g.claimButton.isVisible());
    }

    @Test
    public void wheelSpinPaysItsSlotAndOffersSpinsForAVideo() throws Exception {
        reboot(GameConstants.spinsAvailableKey, 1);
        WheelScreen w = WheelScreen.instance;
        open(menu().spinMenuButton);
        long m = money();
        tap(w.spinButton);
        // The spin runs on game time; the slot under the wheel's final rotation sets the prize.
        assertTrue(waitFor(() -> !w.spinning, 20f));
        int slot = w.angleToSlot(w.wheel.getRotation());
        assertEquals(m + GameConstants.wheelPrizes[slot], money());
        // The one spin is used up and the slot won is stored under spinResultKey.
        assertEquals(0, pref(GameConstants.spinsAvailableKey));
        assertEquals(slot, pref(GameConstants.spinResultKey));
        rewardShown();
        tap(w.spinButton); // no spin and no video: the wheel stays
        assertFalse(w.spinning);
        ads.rewardReady = true;
        tap(w.spinButton);
        play(0.5f);
        // The video fails because no reward is ready when the dialog's extra button is tapped, so
        // no spins are added.
        ads.rewardReady = false; // the video fails: no spins
        tap(MessageDialog.instance.extraButton);
        play(0.5f);
        assertEquals(0, pref(GameConstants.spinsAvailableKey));
        // The popups' main button closes the failure message before the next attempt.
        tap(GameCore.popups.mainButton);
        play(0.5f);
        ads.rewardReady = true;
        tap(w.spinButton);
        play(0.5f);
        tap(MessageDialog.instance.extraButton);
        play(0.2f);
        assertTrue(ads.calls.contains("showRewardedVideo"));
        // A played video grants 3 spins.
        assertEquals(3, pref(GameConstants.spinsAvailableKey));
    }

    @Test
    public void missionPaysOnceAndShowsDone() throws Exception {
        // today() as the first-login day keeps boot from clearing the seeded 20 matches and 3
        // wins.
        reboot(GameConstants.firstLoginInDayKey, today(), GameConstants.dailyRequestMatchKey, 20,
            GameConstants.dailyRequestWinKey, 3);
        MissionScreen s = MissionScreen.instance;
        open(menu().questButton);
        assertEquals("20/20", s.progressLabels[0].getText().toString());
        assertEquals("3/10", s.progressLabels[1].getText().toString());
        // 3 of 10 wins falls short of the goal, so that claim button is hidden.
        assertFalse(s.claimButtons[1].isVisible());
        long m = money();
        tap(s.claimButtons[0]);
        assertEquals(m + GameConstants.dailyRequestMatchReward, money());
        assertEquals("Hoàn Thành", s.claimLabels[0].getText().toString());
        rewardShown();
        tap(s.claimButtons[0]);
        // A second tap on a claimed mission pays nothing.
        assertEquals(m + GameConstants.dailyRequestMatchReward, money());
        // A new day clears the claim flag: the same button claims again.
        prefs().putBoolean(GameConstants.dailyRequestClaimedMatchKey, false);
        s.refreshAll();
        assertEquals("NHẬN QUÀ", s.claimLabels[0].getText().toString());
        tap(s.claimButtons[0]);
        assertEquals(m + 2 * GameConstants.dailyRequestMatchReward, money());
    }

    @Test
    public void bonusChoiceMarksAndRoutesItsSlots() {
        clockAt(15, 0);
        ads.rewardReady = true;
        open(menu().giftButton);
        BonusChoicePopup b = BonusChoicePopup.current;
        // At 15:00 with a video ready, item slots 0 and 2 show and slot 1 is hidden, and the
        // menu's gift circle is lit.
        assertTrue(b.itemButtons[0].isVisible() && !b.itemButtons[1].isVisible() && b.itemButtons[2].isVisible());
        assertTrue(menu().giftCircle.isVisible());
        // Child 1 routes to the daily reward screen.
        tap(b.panel.getChild(1));
        assertTrue(DailyRewardScreen.instance.isVisible());
        long m = money();
        for (boolean videoOk : new boolean[] {false, true}) {
            open(menu().giftButton);
            // Child 5 offers the video bonus through MessageDialog; each loop pass tries it once
            // with a failing and once with a playing video.
            tap(b.panel.getChild(5));
            play(0.5f);
            ads.rewardReady = videoOk; // a failed video pays nothing
            tap(MessageDialog.instance.extraButton);
            play(0.3f);
            assertEquals(videoOk ? m + GameConstants.videoBonusReward : m, money());
            tap(GameCore.popups.mainButton);
        }
    }

    @Test
    public void rulesScroll() {
        open(menu().guideButton);
        RulesScreen r = RulesScreen.instance;
        // The placeholder 15px font fits all rules on one screen: more lines make it overflow.
        for (int i = 0; i < 20; i++) r.addLine("* " + i);
        play(0.3f);
        assertEquals(0f, r.scrollPane.getScrollY(), 0f);
        // A drag from screen y 600 to 200 in 20-pixel steps moves the list, so scrollY rises above
        // 100.
        stage().touchDown(667, 600, 0, 0);
        for (int y = 580; y >= 200; y -= 20) stage().touchDragged(667, y, 0);
        stage().touchUp(667, 200, 0, 0);
        play(0.3f);
        assertTrue(r.scrollPane.getScrollY() > 100);
    }

    // ---- rules ----

    @Test
    public void aScreenClosedBeforeItsPushLeavesTheSceneStack() {
        RulesScreen r = RulesScreen.instance;
        // Dismissing right after show, before the push animation has run, must still leave the
        // screen out of SceneLayout.sceneStack once 0.6 of game time has passed.
        r.show();
        r.dismiss();
        play(0.6f);
        assertFalse(SceneLayout.sceneStack.contains(r, true));
    }

    @Test
    public void aNewDayResetsTheDailyCountsOnce() throws Exception {
        clockAt(10, 0);
        // A first-login day of 1 is one today() never returns, so boot treats this start as a new
        // day.
        reboot(GameConstants.firstLoginInDayKey, 1, GameConstants.dailyLoginDrawnCountKey, 2,
            GameConstants.dailyGiftCountKey, 0, GameConstants.dailyRequestMatchKey, 7,
            GameConstants.dailyRequestCoinsKey, 900, GameConstants.dailyRequestProgressKey, 9,
            GameConstants.dailyRequestClaimedWinKey, true);
        // The new day raises the drawn count from 2 to 3, sets the gift count to 2, clears the
        // match and coin counts and the win claim flag, but keeps the progress count of 9.
        assertEquals(3, pref(GameConstants.dailyLoginDrawnCountKey));
        assertEquals(2, pref(GameConstants.dailyGiftCountKey));
        assertEquals(0, pref(GameConstants.dailyRequestMatchKey) + pref(GameConstants.dailyRequestCoinsKey));
        assertFalse(prefs().getBoolean(GameConstants.dailyRequestClaimedWinKey));
        assertEquals(9, pref(GameConstants.dailyRequestProgressKey));
        prefs().putInteger(GameConstants.dailyRequestMatchKey, 4);
        // A second init on the same day changes nothing: drawn stays 3 and the match count set to
        // 4 is kept.
        BootConfig.init();
        assertEquals(3, pref(GameConstants.dailyLoginDrawnCountKey));
        assertEquals(4, pref(GameConstants.dailyRequestMatchKey));
    }

    @Test
    public void giftWindows() {
        DailyGiftScreen g = DailyGiftScreen.instance;
        // hour, stored count -> claimable, count after the expiry check
        int[][] cases = {{11, 2, 0, 2}, {12, 2, 1, 2}, {12, 1, 0, 1}, {13, 2, 0, 1}, {20, 1, 1, 1},
            {20, 2, 1, 1}, {21, 2, 0, 0}};
        for (int[] c : cases) {
            clockAt(c[0], 30);
            prefs().putInteger(GameConstants.dailyGiftCountKey, c[1]);
            g.refreshGiftState();
            assertEquals("at " + c[0], c[2] == 1, g.isClaimReady());
            assertEquals("at " + c[0], c[3], pref(GameConstants.dailyGiftCountKey));
        }
    }

    @Test
    public void missionGoals() {
        MissionScreen s = MissionScreen.instance;
        String[] keys = {GameConstants.dailyRequestMatchKey, GameConstants.dailyRequestWinKey,
            GameConstants.dailyRequestCoinsKey, GameConstants.dailyRequestProgressKey};
        int[] goals = {GameConstants.dailyRequestMatchGoal, GameConstants.dailyRequestWinGoal, GameConstants.dailyRequestCoinsGoal,
            GameConstants.dailyRequestProgressGoal};
        for (int i = 0; i < 4; i++) {
            // One below each goal fails and the goal itself passes, so reaching a goal is
            // inclusive.
            prefs().putInteger(keys[i], goals[i] - 1);
            assertFalse(s.isGoalReached(i));
            prefs().putInteger(keys[i], goals[i]);
            assertTrue(s.isGoalReached(i));
        }
        long m = money();
        // The progress mission pays once and starts its counter again.
        for (int id : new int[] {3, 3}) s.claimMission(id);
        // Two claims pay a single progress reward and set its counter back to 0.
        assertEquals(m + GameConstants.dailyRequestProgressReward, money());
        assertEquals(0, pref(GameConstants.dailyRequestProgressKey));
    }

    @Test
    public void wheelAngleToSlot() {
        WheelScreen w = WheelScreen.instance;
        // Slots are 36 degrees wide, ten to a turn: 35.9 is slot 0, 36 is slot 1, 359.9 is slot 9,
        // and 1286.5 less three full turns is 206.5, slot 5.
        assertEquals(0, w.angleToSlot(35.9f));
        assertEquals(1, w.angleToSlot(36f));
        assertEquals(9, w.angleToSlot(359.9f));
        assertEquals(5, w.angleToSlot(1286.5f));
    }
}
