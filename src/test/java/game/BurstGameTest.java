/*
 * Drives rounds at a table and checks the bets paid, showdown labels and payouts, refunds of
 * overbets and the replacement of a broke bot. It also covers the end of betting after enough
 * actions, the one-time rating prompt, the refill when money runs out and the stored statistics.
 * beforeBoot marks the first start and today's login as done so no popup covers the menu. sit
 * seats players through the bet popup and stores the game in g, so it must run before setHand,
 * endRound or advanceTurn are used. setHand replaces a seat's hand with known, evaluated cards.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.popup.BetSelectPopup;
import app.popup.BettingScreen;
import app.popup.MessageDialog;
import app.popup.RateDialog;
import app.popup.TableScreen;
import app.ui.GameConstants;
import app.ui.GameHelper;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import hand.Hand;

import java.util.Calendar;

import org.junit.Test;

import poker.PlayerSeat;

import testutil.GameTest;

import util.GameStats;

public class BurstGameTest extends GameTest {
    /**
     * Null until sit runs; every helper and test after sit reads the game through it.
     */
    private BurstGame g;

    @Override
    protected void beforeBoot(Preferences prefs) {
        // No register screen or daily reward over the menu: the first start and today's login are done.
        prefs.putBoolean("IsShowInfoFirst", true);
        Calendar now = Calendar.getInstance();
        // Today is stored as year times 1000 plus day of year, so day 45 of year Y gives
        // Y*1000+45; a matching value means today's login reward is already taken.
        prefs.putInteger(GameConstants.firstLoginInDayKey, now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR));
    }

    /** Seats n players at the 10k table through BetSelectPopup's "VÀO BÀN". */
    private void sit(int n) {
        BetSelectPopup pop = BetSelectPopup.current;
        pop.show();
        // Index n-2 selects n players (index 0 gives two), and cash index 0 the 10k table.
        pop.countSelector.setSelectedIndex(n - 2);
        pop.cashSelector.setSelectedIndex(0);
        assertTrue(waitFor(() -> !pop.panel.hasActions(), 5));
        tap(pop.enterButton);
        assertTrue(waitFor(() -> !pop.isVisible(), 5));
        g = BurstGame.instance;
        assertEquals(n, g.activeSeats.size());
    }

    private void setHand(int seat, String... cards) {
        Hand h = new Hand();
        for (String c : cards) h.add(c);
        // Evaluated before it is stored, so the rank, sum and score the round reads match the
        // given cards.
        h.evaluate();
        g.hands.set(seat, h);
    }

    private static String text(Label l) {
        return l.getText().toString();
    }

    @Test
    public void aRoundPaysTheBetDealsThreeCardsAndTheBestHandTakesThePot() {
        sit(2);
        PlayerSeat me = BurstGame.humanPlayer;
        long start = GameCore.instance.money;
        tap(TableScreen.instance.newRoundButton);
        // Two seats each pay the 10k bet, so the pot reaches 20 and the player's money drops by
        // 10.
        assertTrue(waitFor(() -> ChipEffect.instance.pot == 20, 3));
        assertEquals(start - 10, GameCore.instance.money);
        assertTrue(waitFor(() -> TableScreen.instance.totalDisplay.value == 20, 2));
        assertTrue(waitFor(() -> g.activeSeats.stream().allMatch(s -> s.hand.size() == 3), 4));
        assertTrue(g.hands.stream().allMatch(h -> h.cards.size() == 3));

        BettingScreen bs = BettingScreen.instance;
        // Bounded at ten turns; each pass waits until the player has acted or the betting panel
        // has fully risen and stopped moving.
        for (int i = 0; i < 10 && !me.actionTaken; i++) {
            assertTrue(waitFor(() -> me.actionTaken || bs.isVisible() && bs.panel.getY() == 0f && !bs.panel.hasActions(), 20));
            if (me.actionTaken) break;
            if (i == 0) {
                // The bot has raised 50 before the player's turn, as in a later cycle.
                g.activeSeats.get(1).raise(50);
                bs.updateTurn(false);
            }
            long owed = me.getOwnBetDelta(), money = GameCore.instance.money;
            assertEquals(owed + "k", text(bs.callLabel));
            tap(bs.callButton); // "Theo" pays the call
            assertEquals(money - owed, GameCore.instance.money);
        }
        assertTrue(me.actionTaken);
        // Showdown: every seat shows its own hand's category.
        String[] names = {"", "ẢNH", "LIÊNG", "SÁP"};
        int best = -1;
        for (int i = 0; i < 2; i++) {
            Hand h = g.hands.get(i);
            PlayerSeat s = g.activeSeats.get(i);
            // Rank 0 shows the points sum on textLabel; ranks 1 to 3 show their names from this
            // array on specialLabel.
            assertEquals(h.rank == 0 ? h.sum + " ĐIỂM" : names[h.rank], text(h.rank == 0 ? s.textLabel : s.specialLabel));
            // best is the highest score among seats that did not fold; on a tie the lower index
            // stays.
            if (!s.turnedOff && (best < 0 || h.score > g.hands.get(best).score)) best = i;
        }
        PlayerSeat winner = g.activeSeats.get(best), loser = g.activeSeats.get(1 - best);
        long pot = ChipEffect.instance.pot;
        // A loser that bet more than the winner gets the excess back; e.g. loser 60, winner 20
        // gives a refund of 40, and the winner gains the pot minus 40.
        long refund = Math.max(0, loser.totalBet - winner.totalBet);
        long winnerChips = winner.chips, myChips = me.chips;
        assertTrue(waitFor(() -> TableScreen.instance.newRoundButton.isVisible(), 6));

        assertEquals(best, g.currentIndex);
        assertEquals(winnerChips + pot - refund, winner.chips);
        // The player's expected balance as winner or loser; it must match the chips, the stored
        // "money" value and the money display alike.
        long money = me == winner ? myChips + pot - refund : myChips + refund;
        assertEquals(money, GameCore.instance.money);
        assertEquals(money, me.chips);
        assertEquals(money, GameHelper.getLong("money", -1));
        assertTrue(waitFor(() -> TableScreen.instance.moneyDisplay.value == money, 2));
    }

    @Test
    public void aSeatThatBetMoreThanTheWinnerGetsTheExcessBackAndABrokeBotIsReplaced() {
        sit(3);
        setHand(0, "1h", "1d", "1c");
        // Seat 0, the player, is expected to win here: the 300 refund to seat 1 and the 500 paid
        // to the player only add up that way.
        setHand(1, "2h", "5d", "9c");
        setHand(2, "13h", "12d", "11c");
        PlayerSeat rich = g.activeSeats.get(1), out = g.activeSeats.get(2);
        BurstGame.humanPlayer.totalBet = 200;
        rich.totalBet = 500;
        out.totalBet = 100;
        out.turnedOff = true;
        ChipEffect.instance.pot = 800;
        // The chips in flight total the 800 pot; after endRound they land in the settled pile as
        // three stacks.
        ChipEffect.instance.spawnChips(0, 0, 0, 0, 800, ChipEffect.fallingPool); // 500 + 200 + 100 in flight
        // The folded seat bet 100, less than the winner's 200, so it gets no refund; its 5 chips
        // stay until it is replaced by a bot holding at least 5000.
        out.chips = 5; // below the 10k bet
        long money = GameCore.instance.money, richChips = rich.chips, outChips = out.chips;

        g.endRound();
        assertEquals(3, ChipEffect.settledPool.getChildren().size); // they join the pile
        // Seat 1 bet 500 against the winner's 200, so 300 comes back to it.
        assertTrue(waitFor(() -> rich.chips == richChips + 300, 3));

        assertEquals("NHẬN LẠI 300K", text(rich.textLabel));
        assertEquals(outChips, out.chips);
        // The player takes the 800 pot minus the 300 refund, so 500.
        assertEquals(money + 500, GameCore.instance.money);
        assertTrue(waitFor(() -> out.chips >= 5000, 3));
    }

    @Test
    public void bettingEndsAfterThreePassesEvenWhenACallIsOwed() {
        sit(2);
        setHand(0, "2h", "5d", "9c");
        setHand(1, "2c", "3d", "13h"); // 5 points: the bot calls
        PlayerSeat me = BurstGame.humanPlayer, bot = g.activeSeats.get(1);
        // Alternates between the two seats, so each gets three cards from the deck.
        for (int i = 0; i < 6; i++) g.activeSeats.get(i % 2).dealCard(g.deck.drawCard());
        TableScreen.instance.foldButton.setVisible(true);
        // With 4 actions done the bot still answers the raise by calling, and the fold button
        // stays shown; with 6 betting ends at once, so the bot does not match and the button is
        // hidden.
        for (int done : new int[] {4, 6}) { // actions done by the player's raise: in the third pass, at its end
            me.raise(50);
            // The turn and action count are set directly, so advanceTurn runs as if the player had
            // just raised at that point of the betting.
            g.turnIndex = 0;
            g.actionCount = done;
            g.advanceTurn();
            assertEquals(done == 4, bot.totalBet == me.totalBet);
            assertEquals(done == 4, TableScreen.instance.foldButton.isVisible());
        }
    }

    @Test
    public void theRatingPromptAppearsOnceAfterTheThirdWin() {
        sit(2);
        RateDialog rate = RateDialog.instance;
        // Four wins with the same hands; the dialog may show only after the third, and "5 Sao"
        // closes it.
        for (int win = 1; win <= 4; win++) {
            setHand(0, "1h", "1d", "1c");
            setHand(1, "2h", "5d", "9c");
            g.endRound();
            assertEquals("win " + win, win == 3, rate.isVisible());
            if (win == 3) {
                assertTrue(waitFor(() -> !rate.panel.hasActions(), 5));
                tap(rate.extraButton); // "5 Sao"
                assertTrue(waitFor(() -> !rate.isVisible(), 5));
            }
        }
        // Counted over all four wins: the prompt's button leads to exactly one rateApp call.
        assertEquals(1, ads.calls.stream().filter("rateApp"::equals).count());
    }

    @Test
    public void runningOutOfMoneyRefillsAThousandK() {
        sit(2);
        GameCore.instance.money = 0;
        // With money at 0, resetRound refills it to 1000, stores it and shows the sponsorship
        // message.
        g.resetRound();
        assertEquals(1000, GameCore.instance.money);
        assertEquals(1000, GameHelper.getLong("money", -1));
        assertTrue(GameCore.dialogs.isVisible());
        assertEquals("Hết tiền! Bạn được tài trợ 1000,000$.", text(GameCore.dialogs.titleLabel));
    }

    @Test
    public void outOfMoneyWithAVideoReadyOffersTheVideoAndPaysItsReward() {
        sit(2);
        ads.rewardReady = true;
        GameCore.instance.money = 0;
        // With a video ready, money stays at 0 until the video's button is tapped, and the reward
        // then brings it to 10000.
        g.resetRound();
        assertTrue(waitFor(() -> !MessageDialog.instance.panel.hasActions(), 5));
        assertEquals(0, GameCore.instance.money);
        tap(MessageDialog.instance.extraButton);
        assertTrue(waitFor(() -> GameCore.instance.money == 10000, 3));
        assertTrue(ads.calls.contains("showRewardedVideo"));
    }

    @Test
    public void eachRoundCountsIntoTotalsMissionsAndTheWinRate() {
        sit(2);
        setHand(0, "1h", "1d", "1c");
        setHand(1, "2h", "5d", "9c");
        g.endRound();
        assertEquals(1, GameHelper.getInt(GameConstants.totalMatchesKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.totalWinMatchesKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.dailyRequestMatchKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.dailyRequestWinKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.dailyRequestProgressKey, 0));
        // The logged form is tables:matches:win rate, here 1 win of 1 match gives 1.0; after the
        // lost round it is 1 of 2, so 0.5.
        assertTrue(ads.calls.contains("logWinRate:" + GameStats.tables + ":1:1.0"));

        // A bot wins; the daily match counter already stands at its goal and stays there.
        GameHelper.putInt(GameConstants.dailyRequestMatchKey, GameConstants.dailyRequestMatchGoal);
        // The bot wins this round, so the total and daily win counters stay at 1 while the match
        // total and daily progress rise to 2.
        setHand(0, "2h", "5d", "9c");
        setHand(1, "1h", "1d", "1c");
        g.endRound();
        assertEquals(2, GameHelper.getInt(GameConstants.totalMatchesKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.totalWinMatchesKey, 0));
        assertEquals(GameConstants.dailyRequestMatchGoal, GameHelper.getInt(GameConstants.dailyRequestMatchKey, 0));
        assertEquals(1, GameHelper.getInt(GameConstants.dailyRequestWinKey, 0));
        assertEquals(2, GameHelper.getInt(GameConstants.dailyRequestProgressKey, 0));
        assertTrue(ads.calls.contains("logWinRate:" + GameStats.tables + ":2:0.5"));
    }
}
