package app.model;

/**
 * One leaderboard row. userId carries the amount as text; rank is 0-based, -1 when outside the list.
 * The score argument is not kept: nothing reads it.
 */
public class RankEntry {
    public String userId;
    public int avatarIndex;
    public String playerName;
    public int rank;

    public RankEntry(String userId, int avatarIndex, String playerName, int rank, int score) {
        this.userId = userId;
        this.avatarIndex = avatarIndex;
        this.playerName = playerName;
        this.rank = rank;
    }
}
