/*
 * Builds 52 cards, one for each rank 1 to 13 and each suit letter, keeps them in a shuffled list
 * with a lookup by name, and hands them out in list order through drawIndex. Undrawn cards sit in
 * drawArea and dealt ones are moved to discardArea. Both areas are static, so they belong to the
 * last Deck built.
 */
package poker;

import app.ui.StageManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Deck extends Group {

    public static Group discardArea;
    public static Group drawArea;
    public List<Card> cards;
    public Map<String, Card> cardsByName;
    public int drawIndex = 0;

    public float cardX = StageManager.SCREEN_WIDTH / 2;
    public float cardY = StageManager.SCREEN_HEIGHT / 2;

    public Deck() {
        StageManager.instance.addToLayer(0, this);
        discardArea = new Group();
        drawArea = new Group();
        addActor(discardArea);
        addActor(drawArea);

        cards = new ArrayList<>();
        cardsByName = new HashMap<>();

        String name = "";
        // Names run 1c, 1d, 1h, 1s, 2c and on to 13s. Each card is first added to this Deck, and
        // shuffleDeck then moves it into drawArea.
        for (int i = 1; i <= 13; i++) {
            for (int j = 0; j < 4; j++) {
                if (j == 0) name = i + "c";
                if (j == 1) name = i + "d";
                if (j == 2) name = i + "h";
                if (j == 3) name = i + "s";
                Card card = new Card(name, "back0", cardX, cardY, this);
                cards.add(card);
                cardsByName.put(name, card);
            }
        }

        shuffleDeck();
    }

    public static void moveToDiscard(Actor card) {
        drawArea.removeActor(card);
        discardArea.addActor(card);
    }

    /* =========================
       GAME LOGIC
       ========================= */

    public void hideRemaining() {
        for (int i = drawIndex; i < cards.size(); i++) {
            cards.get(i).setVisible(false);
        }
    }

    public Card drawCard() {
        // There is no bound check: the 53rd call throws IndexOutOfBoundsException until resetDeck
        // sets drawIndex back to 0.
        Card card = cards.get(drawIndex);
        drawIndex++;
        return card;
    }

    public void resetDeck() {
        setVisible(true);
        drawIndex = 0;
        for (Card card : cards) {
            card.reset();
            card.setVisible(true);
        }
        shuffleDeck();
    }

    public final void shuffleDeck() {
        Collections.shuffle(cards);
        drawArea.clearChildren();
        for (Card card : cards) {
            // Inserting each card at index 0 reverses the list among drawArea's children, so
            // cards.get(0), the next card drawn, is drawn last and on top. addActorAt also takes
            // cards out of discardArea, which is how resetDeck gathers them back.
            drawArea.addActorAt(0, card);
        }
    }
}
