package game.ads;

/**
 * The platform's AdManager, handed in by the launcher, and the ad state it shares with the game.
 */
public class GameData {
    public static ad.AdManager adManager;
    public static final State state = new State();

    public static class State {
        /** Set while a full-screen ad is being shown. */
        public boolean adShowing;
    }
}
