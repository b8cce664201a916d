package util;

import game.ads.GameData;

/**
 * Tuning values from remote config (read once by load) and the win rate of the current table,
 * reported to analytics after each round.
 */
public class GameStats {
    /**
     * Losing streaks after which a balance under 1k, 10k, 100k or 1M gets the best hand; 0 turns
     * the help off.
     */
    public static int streak1k = 2, streak10k = 3, streak100k = 4, streak1m = 5;
    public static float botDelayMin = 0.5f, botDelayMax = 1f;

    public static int tables = 0;
    public static int rounds = 0;
    public static int wins = 0;

    public static void load() {
        streak1k = GameData.adManager.getInt("streak1k", streak1k);
        streak10k = GameData.adManager.getInt("streak10k", streak10k);
        streak100k = GameData.adManager.getInt("streak100k", streak100k);
        streak1m = GameData.adManager.getInt("streak1m", streak1m);
        botDelayMin = (float) GameData.adManager.getDouble("botDelayMin", botDelayMin);
        botDelayMax = (float) GameData.adManager.getDouble("botDelayMax", botDelayMax);
    }

    public static void reset() {
        tables++;
        rounds = 0;
        wins = 0;
    }

    public static void recordResult(boolean won) {
        rounds++;
        if (won) {
            wins++;
        }
        GameData.adManager.logWinRate(tables, rounds, (float) wins / rounds);
    }
}
