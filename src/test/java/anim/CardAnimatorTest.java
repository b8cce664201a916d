/*
 * Runs single bot turns through CardAnimator.playTurn in a two-seat game. botTurn fixes seat 1's
 * hand, its bet of 10 and the table's top bet before each turn, and the tests read the outcome
 * from the seat's turnedOff, totalBet and chips fields and from ChipEffect's maxBet.
 */
package anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.BurstGame;
import game.ChipEffect;
import hand.Hand;
import org.junit.Before;
import org.junit.Test;
import poker.PlayerSeat;
import testutil.GameTest;

public class CardAnimatorTest extends GameTest {
    private PlayerSeat bot;

    @Before
    public void seatTwo() {
        BurstGame.instance.startGame(2);
        // Seat 1 is the bot; botTurn writes its hand to hands index 1 to match.
        bot = BurstGame.instance.activeSeats.get(1);
    }

    /** The bot holds these cards, has bet 10 and owes `owed` more when its turn comes. */
    private void botTurn(int actionCount, long owed, String... cards) {
        bot.startRound();
        bot.totalBet = 10;
        // The amount owed is maxBet minus the bot's totalBet: 10 + 50 leaves 50 to call.
        ChipEffect.instance.maxBet = 10 + owed;
        Hand hand = new Hand();
        for (String card : cards) hand.add(card);
        hand.evaluate();
        BurstGame.instance.hands.set(1, hand);
        CardAnimator.playTurn(1, actionCount);
    }

    @Test
    public void botFacingARaiseFoldsCallsOrRaisesByItsHand() {
        botTurn(2, 50, "1c", "2d", "13h"); // 3 points
        assertTrue(bot.turnedOff);
        long chips = bot.chips;
        botTurn(2, 50, "2c", "3d", "13h"); // 5 points
        assertFalse(bot.turnedOff);
        // A call adds exactly the 50 owed: totalBet goes from 10 to 60 and chips drop by 50.
        assertEquals(60, bot.totalBet);
        assertEquals(chips - 50, bot.chips);
        botTurn(2, 50, "5c", "5d", "5h"); // Sáp
        assertTrue(bot.totalBet > 60);
        // A raise makes the bot's total the table's new top bet.
        assertEquals(bot.totalBet, ChipEffect.instance.maxBet);
    }

    @Test
    public void strongBotsStopRaisingInTheLastPassAndWeakOnesCheckForFree() {
        botTurn(5, 50, "4c", "4d", "13h"); // 8 points, third pass of two seats
        // Even with 8 points the bot only calls at this action count, ending at 60 rather than
        // above it.
        assertEquals(60, bot.totalBet);
        botTurn(2, 0, "1c", "1d", "13h"); // 2 points, nothing owed
        assertFalse(bot.turnedOff);
        // With nothing owed the weak hand stays in at its 10 instead of folding.
        assertEquals(10, bot.totalBet);
    }
}
