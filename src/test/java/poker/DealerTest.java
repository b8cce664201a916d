/*
 * Plays the real game through GameTest until the player's three cards are dealt face down, then
 * taps them: a tap turns only the card tapped, a turned card ignores later taps, and every face
 * shows once the flips finish.
 */
package poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.popup.BettingScreen;
import app.popup.MainMenuScreen;
import app.popup.RegisterScreen;
import app.popup.TableScreen;
import game.BurstGame;
import java.util.List;
import org.junit.Test;
import testutil.GameTest;

public class DealerTest extends GameTest {

    @Test
    public void ownCardsTurnOverOneTapAtATime() {
        // Past the first start's screens, as BetSelectPopup's "VÀO BÀN" leaves the menu.
        RegisterScreen.instance.dismiss();
        MainMenuScreen.instance.dismiss();
        BurstGame.instance.startGame(2);
        assertTrue(waitFor(() -> !RegisterScreen.instance.isVisible() && !MainMenuScreen.instance.isVisible(), 20));
        tap(TableScreen.instance.newRoundButton);
        // The cards are tapped only after the betting panel has settled at y = 0.
        assertTrue(waitFor(() -> BettingScreen.instance.panel.getY() == 0, 40));
        Dealer dealer = Dealer.instance;
        List<Card> cards = dealer.hand;
        for (Card card : cards) assertSame(card.backImage, card.getDrawable());

        tap(cards.get(0));
        assertTrue(cards.get(0).flipping);
        assertFalse(cards.get(1).flipping);
        // hitCount rises only for a tap that starts a flip, so the repeat leaves it at 1.
        assertEquals(1, dealer.hitCount);
        tap(cards.get(0)); // a turned card ignores taps
        assertEquals(1, dealer.hitCount);
        tap(cards.get(1));
        tap(cards.get(2));
        assertEquals(3, dealer.hitCount);
        // Flips play over frames, so up to 10 seconds is allowed for every card to show
        // currentImage instead of backImage.
        assertTrue(waitFor(() -> cards.stream().allMatch(c -> c.getDrawable() == c.currentImage), 10));
    }
}
