package hand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Three cards named as in Deck, e.g. "1c" or "13s" (rank 1 = A to 13 = K, suit c, d, h or s).
 * evaluate() sets rank (0 points, 1 Ảnh, 2 Liêng, 3 Sáp), sum (the points) and score, which
 * orders hands as RulesScreen states: Sáp > Liêng > Ảnh > 9 > ... > 0, equal hands by suit.
 */
public class Hand {

    public List<String> cards = new ArrayList<>();
    public int rank;
    public int sum;
    public int score;

    public void add(String name) {
        cards.add(name);
    }

    public void evaluate() {
        int[] values = new int[cards.size()];
        int total = 0;
        int best = 0;
        for (int i = 0; i < values.length; i++) {
            String name = cards.get(i);
            int value = Integer.parseInt(name.substring(0, name.length() - 1));
            values[i] = value;
            // A counts 1 point, 10 to K count 0.
            total += value < 10 ? value : 0;
            // The card that settles a tie: the best suit, cơ > rô > chuồn > bích, then the
            // higher card with A highest, e.g. 3 × 15 + 14 = 59 for the A of hearts.
            int key = "scdh".indexOf(name.charAt(name.length() - 1)) * 15 + (value == 1 ? 14 : value);
            best = Math.max(best, key);
        }
        Arrays.sort(values);
        sum = total % 10;
        int level;
        if (values[0] == values[2]) {
            // Sáp: A is the highest set.
            rank = 3;
            level = 40 + (values[0] == 1 ? 14 : values[0]);
        } else if (values[1] == values[0] + 1 && values[2] == values[1] + 1) {
            // Liêng by its top card: A-2-3 tops at 3, the lowest.
            rank = 2;
            level = 20 + values[2];
        } else if (values[0] == 1 && values[1] == 12 && values[2] == 13) {
            // Q-K-A, the highest Liêng.
            rank = 2;
            level = 20 + 14;
        } else if (values[0] >= 11) {
            rank = 1;
            level = 10;
        } else {
            rank = 0;
            level = sum;
        }
        score = level * 100 + best;
    }
}
