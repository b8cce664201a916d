package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.BurstGame;
import game.GameCore;

import org.junit.Before;
import org.junit.Test;

import poker.PlayerSeat;

import testutil.GameTest;

import ui.CountdownLabel;

/** The table's screens as a person uses them: choose a table, bet on the player's turn, leave, big win. */
public class TableJobsTest extends GameTest {

    @Override
    protected void beforeBoot(Preferences prefs) {
        prefs.putBoolean("IsShowInfoFirst", true);
    }

    private static Label find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) continue;
            if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return (Label) a;
            Label l = a instanceof Group ? find((Group) a, text) : null;
            if (l != null) return l;
        }
        return null;
    }

    private Label shown(String text) {
        return find(stage().getRoot(), text);
    }

    /** The menu as a person finds it once the daily reward that opened at the start is closed. */
    @Before
    public void closeStartPopups() {
        DailyRewardScreen.instance.dismiss();
        assertTrue(waitFor(() -> !DailyRewardScreen.instance.isVisible(), 3));
    }

    /** Runs frames until the popup has stopped growing or shrinking. */
    private void settle(BaseScreen screen) {
        assertTrue(waitFor(() -> !screen.panel.hasActions(), 5));
    }

    /** Taps a dialog's button by its text and waits until the dialog is gone. */
    private void answer(String button) {
        Label label = shown(button);
        tap(label);
        assertTrue(waitFor(() -> shown(button) != label, 5));
    }

    private BetSelectPopup openTableMenu() {
        tap(MainMenuScreen.instance.startButton);
        settle(BetSelectPopup.current);
        return BetSelectPopup.current;
    }

    /** "VÀO BÀN" with enough money: the menu and the table menu close. */
    private void enterTable(BetSelectPopup popup) {
        tap(popup.enterButton);
        assertTrue(waitFor(() -> !popup.isVisible() && !MainMenuScreen.instance.isVisible(), 5));
    }

    /** Two players seated, "Ván Mới" tapped, until the betting panel has risen on the player's turn. */
    private BettingScreen playersTurn() {
        BetSelectPopup popup = openTableMenu();
        tap(popup.countSelector.getChildren().get(2));
        enterTable(popup);
        tap(TableScreen.instance.newRoundButton);
        BettingScreen b = BettingScreen.instance;
        assertTrue(waitFor(() -> b.isVisible() && b.panel.getY() == 0 && !b.panel.hasActions(), 20));
        return b;
    }

    /** A finger on the slider's left end dragged to the given fraction of its width. */
    private void drag(CountdownLabel slider, float fraction) {
        Vector2 from = stage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(1, slider.getHeight() / 2)));
        Vector2 to = stage().stageToScreenCoordinates(slider.localToStageCoordinates(
            new Vector2(slider.getWidth() * fraction, slider.getHeight() / 2)));
        stage().touchDown((int) from.x, (int) from.y, 0, 0);
        stage().touchDragged((int) to.x, (int) to.y, 0);
        stage().touchUp((int) to.x, (int) to.y, 0, 0);
        frames(0.05f);
    }

    @Test
    public void chooseTableNeedsTheBetThenSeatsTheChosenCount() {
        BetSelectPopup popup = openTableMenu();
        tap(popup.countSelector.getChildren().get(2)); // 6 wraps round to 2 players
        tap(popup.cashSelector.getChildren().get(0)); // 10k wraps round to 500k
        GameCore.instance.money = 400;
        tap(popup.enterButton);
        assertNotNull(shown("Bạn không đủ số tiền cược"));
        assertFalse(GameCore.instance.leaveTable);
        answer("OK");

        GameCore.instance.money = 600;
        enterTable(popup);
        assertEquals(2, BurstGame.instance.activeSeats.size());
        PlayerSeat bot = BurstGame.instance.activeSeats.get(1); // a bot with a name, an avatar and a stake
        assertTrue(!bot.name.isEmpty() && bot.avatarDrawable != null && bot.chips >= 5000);
        assertTrue(GameCore.instance.leaveTable);
        assertTrue(TableScreen.instance.newRoundButton.isVisible());
    }

    @Test
    public void tooLittleMoneyOffersTheVideoWhenOneIsReady() {
        ads.rewardReady = true;
        BetSelectPopup popup = openTableMenu();
        GameCore.instance.money = 5;
        tap(popup.enterButton);
        assertNotNull(shown("Xem video"));
        assertNull(shown("Bạn không đủ số tiền cược"));
    }

    @Test
    public void toRaisesBySliderValueOnTopOfTheCallAndTheBotAnswers() {
        BettingScreen b = playersTurn();
        long money = GameCore.instance.money;
        drag(b.raiseSlider, 1f);
        assertEquals("tất tay", b.raiseLabel.getText().toString());
        drag(b.raiseSlider, 0.5f);
        long raise = b.raiseSlider.value / 10 * 10 + BurstGame.humanPlayer.getOwnBetDelta();
        assertTrue(raise > 0 && raise < money);
        assertEquals(raise + "k", b.raiseLabel.getText().toString());
        tap(b.raiseButton);
        assertEquals(money - raise, GameCore.instance.money);
        assertTrue(waitFor(() -> !b.isVisible(), 5));
        // The bot answers the raise by its hand: it folds 0-3 points, otherwise it pays at least the raise.
        PlayerSeat bot = BurstGame.instance.activeSeats.get(1);
        long raisedTo = BurstGame.humanPlayer.totalBet;
        assertTrue(waitFor(() -> bot.turnedOff || bot.totalBet >= raisedTo, 10));
        hand.Hand hand = BurstGame.instance.hands.get(1);
        assertEquals(hand.rank == 0 && hand.sum < 4, bot.turnedOff);
    }

    @Test
    public void upBaiFoldsAndTheBotTakesThePot() {
        BettingScreen b = playersTurn();
        PlayerSeat bot = BurstGame.instance.activeSeats.get(1);
        tap(TableScreen.instance.foldButton);
        assertTrue(BurstGame.humanPlayer.turnedOff);
        assertTrue(waitFor(() -> TableScreen.instance.newRoundButton.isVisible(), 10));
        assertFalse(b.isVisible());
        assertTrue(bot.chips > bot.startingChips);
    }

    @Test
    public void menuButtonLeavesTheTable() {
        enterTable(openTableMenu());
        tap(TableScreen.instance.newRoundButton);
        long money = GameCore.instance.money;
        tap(TableScreen.instance.menuButton);
        assertNotNull(shown("Bạn có chắc rời khỏi bàn không?"));
        answer("VỀ MENU");
        assertTrue(MainMenuScreen.instance.isVisible());
        assertFalse(GameCore.instance.leaveTable);
        // The round's tasks are cancelled: no bet is collected.
        frames(2.5f);
        assertEquals(money, GameCore.instance.money);
    }

    @Test
    public void bigWinPaysMultipliedOnItsButtonAndPlainOnExit() {
        ads.rewardReady = true;
        long money = GameCore.instance.money;
        BurstGame.instance.showBigWin(5000); // x15
        settle(MultiplierScreen.instance);
        tap(MultiplierScreen.instance.multiplierGroup);
        assertTrue(waitFor(() -> GameCore.instance.money == money + 75000, 3));
        answer("OK");

        ads.rewardReady = false; // a failed video pays nothing
        BurstGame.instance.showBigWin(5000);
        settle(MultiplierScreen.instance);
        tap(MultiplierScreen.instance.multiplierGroup);
        frames(0.5f);
        assertEquals(money + 75000, GameCore.instance.money);

        BurstGame.instance.showBigWin(5000);
        settle(MultiplierScreen.instance);
        tap(MultiplierScreen.instance.exitButton);
        assertEquals(money + 80000, GameCore.instance.money);
    }

    @Test
    public void rewardCountdownFiresTheAdByItselfAndExitPaysPlain() {
        ads.remote.put("showBigWin", "1");
        long money = GameCore.instance.money;
        BurstGame.instance.showBigWin(5000);
        assertTrue(waitFor(() -> GameCore.instance.money == money + 75000, 40));
        assertTrue(ads.calls.contains("showInterstitialReward"));
        answer("OK");

        BurstGame.instance.showBigWin(5000);
        settle(RewardCountdownPopup.current);
        tap(RewardCountdownPopup.current.exitButton);
        assertEquals(money + 80000, GameCore.instance.money);
        assertFalse(RewardCountdownPopup.current.timerLabel.hasActions()); // the countdown is stopped
    }
}
