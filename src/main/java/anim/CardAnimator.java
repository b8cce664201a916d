package anim;

import game.ChipEffect;
import hand.Hand;
import poker.PlayerSeat;

import java.util.List;

/**
 * Plays the bots' turns. attach() keeps BurstGame's own seat and hand lists, which are cleared and
 * refilled each round, so index i of both is the same seat.
 */
public class CardAnimator {

    public static List<PlayerSeat> seats;
    public static List<Hand> hands;

    public static void attach(List<PlayerSeat> seatList, List<Hand> handList) {
        seats = seatList;
        hands = handList;
    }

    /**
     * actionCount is the 1-based count of turns so far this round. A special hand or 8-9 points
     * raises while the table is in its first two passes, then calls; 4-7 points calls; 0-3 points
     * folds when it owes anything and calls otherwise.
     */
    public static void playTurn(int turnIndex, int actionCount) {
        PlayerSeat seat = seats.get(turnIndex);
        Hand hand = hands.get(turnIndex);
        boolean canRaise = (actionCount - 1) / seats.size() < 2;
        if (hand.rank > 0 || hand.sum >= 8) {
            if (canRaise) {
                // One chip of the table's value per category step: 1 for points, 4 for a Sáp.
                seat.raise(ChipEffect.instance.getChipValue() * (hand.rank + 1));
            } else {
                seat.callBet();
            }
        } else if (hand.sum >= 4 || seat.getOwnBetDelta() <= 0) {
            seat.callBet();
        } else {
            seat.fold();
        }
    }
}
