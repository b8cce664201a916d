package app.data;

import app.ui.GameHelper;

/**
 * The player's leaderboard profile. There is no server: saving writes the keys the leaderboard
 * reads ("name", "avatar_index", "HighScoreTop100") and reports success.
 */
public class PlayerData {
    public static String name;
    public static int avatar;

    public static void saveAndUpload(Runnable onFail, Runnable onSuccess) {
        GameHelper.putString("name", name);
        GameHelper.putInt("avatar_index", avatar);
        onSuccess.run();
    }

    /**
     * Keeps the best score, as the leaderboard does.
     */
    public static void uploadScore(long score, Runnable onFail, Runnable onSuccess) {
        if (score > GameHelper.getLong("HighScoreTop100", 0)) {
            GameHelper.putLong("HighScoreTop100", score);
        }
        onSuccess.run();
    }
}
