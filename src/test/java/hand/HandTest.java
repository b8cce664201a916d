/*
 * Checks how three-card hands are ranked. Each card string is a number from 1 to 13 followed by a
 * suit letter; evaluate() sets rank as the category, sum as the points and score for comparison.
 * assertOrder then requires the scores to rise strictly from the weakest hand to the strongest.
 */
package hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest {

    private static Hand hand(String a, String b, String c) {
        Hand hand = new Hand();
        hand.add(a);
        hand.add(b);
        hand.add(c);
        hand.evaluate();
        return hand;
    }

    /**
     * Fails on the first pair that does not rise strictly, naming both card lists.
     */
    private static void assertOrder(Hand... weakToStrong) {
        for (int i = 1; i < weakToStrong.length; i++) {
            assertTrue(weakToStrong[i - 1].cards + " < " + weakToStrong[i].cards,
                    weakToStrong[i - 1].score < weakToStrong[i].score);
        }
    }

    @Test
    public void categoriesAndPoints() {
        Hand sap = hand("7c", "7d", "7h");
        assertEquals(3, sap.rank);
        // Points are taken mod 10: 7 + 7 + 7 = 21 gives 1.
        assertEquals(1, sap.sum);
        assertEquals(2, hand("3s", "1c", "2d").rank);
        assertEquals(2, hand("13h", "1s", "12c").rank);
        assertEquals(0, hand("13h", "1s", "2c").rank); // K-A-2 is no Liêng
        // Three cards from 11 to 13 that are neither sáp nor liêng give category 1.
        assertEquals(1, hand("11c", "13d", "11h").rank);
        Hand points = hand("1c", "9d", "13h");
        assertEquals(0, points.rank);
        assertEquals(0, points.sum); // 1 + 9 + 0 = 10
        assertEquals(8, hand("10c", "3d", "5h").sum);
    }

    @Test
    public void sapOverLiengOverAnhOverPoints() {
        assertOrder(hand("10c", "12d", "13h"), hand("2c", "1d", "5h"), hand("4s", "7s", "8s"),
                hand("11c", "11d", "12s"), hand("1s", "2s", "3s"), hand("2c", "2d", "2s"));
    }

    @Test
    public void liengFromAce23UpToQkaAndSapAceHighest() {
        // Q-K-A is the top liêng, above J-Q-K, and A-A-A the top sáp, above K-K-K.
        assertOrder(hand("1h", "2h", "3h"), hand("2s", "3s", "4s"), hand("11s", "12s", "13s"),
                hand("12s", "13s", "1s"));
        assertOrder(hand("12c", "12d", "12h"), hand("13c", "13d", "13h"), hand("1c", "1d", "1s"));
    }

    @Test
    public void equalHandsGoBySuitHeartsDiamondsClubsSpades() {
        // Nine points each; the best suit in each hand decides: cơ > rô > chuồn > bích.
        assertOrder(hand("4s", "5s", "10s"), hand("4c", "5s", "10s"), hand("1d", "8s", "10s"),
                hand("2h", "7s", "10c"));
    }
}
