package app.ui;

/**
 * Each helper builds one action and adds it to target. A non-null nextAction is combined with it
 * through c4.n_2 before adding.
 */
public class ActionHelper {

    /** Adds the created action to the target, followed by nextAction when it is not null. */
    public static void addMoveAction(b4.b_2 target, j3.b_2 endColor, float duration, y3.e_2 interpolation, b4.a_2 nextAction) {
        c4.c_2 action = c4.a_2.d(endColor, duration, interpolation);
        b4.a_2 finalAction = (nextAction == null) ? action : new c4.n_2(action, nextAction);
        target.k(finalAction);
    }

    /**
     * Same pattern as addMoveAction: nextAction may be null.
     */
    public static void addRotateAction(b4.b_2 target, float degrees, float duration, int loops, float delay, y3.e_2 interpolation, b4.a_2 nextAction) {
        c4.g_2 action = c4.a_2.j(degrees, duration, loops, delay, interpolation);
        b4.a_2 finalAction = (nextAction == null) ? action : new c4.n_2(action, nextAction);
        target.k(finalAction);
    }

    /**
     * Same pattern as addMoveAction: nextAction may be null.
     */
    public static void addFadeAction(b4.b_2 target, float alpha, float duration, y3.e_2 interpolation, b4.a_2 nextAction) {
        c4.k_2 action = c4.a_2.l(alpha, duration, interpolation);
        b4.a_2 finalAction = (nextAction == null) ? action : new c4.n_2(action, nextAction);
        target.k(finalAction);
    }

    /**
     * Same pattern as addMoveAction: nextAction may be null.
     */
    public static void addScaleAction(b4.b_2 target, float toX, float toY, float duration, y3.e_2 interpolation, b4.a_2 nextAction) {
        c4.m_2 action = c4.a_2.n(toX, toY, duration, interpolation);
        b4.a_2 finalAction = (nextAction == null) ? action : new c4.n_2(action, nextAction);
        target.k(finalAction);
    }
}
