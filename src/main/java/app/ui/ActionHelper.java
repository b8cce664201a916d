package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Each helper builds one action and adds it to target. A non-null nextAction is combined with it
 * through SequenceAction before adding.
 */
public class ActionHelper {

    /** Adds the created action to the target, followed by nextAction when it is not null. */
    public static void addColorAction(Actor target, Color endColor, float duration, Interpolation interpolation, Action nextAction) {
        ColorAction action = Actions.color(endColor, duration, interpolation);
        Action finalAction = (nextAction == null) ? action : new SequenceAction(action, nextAction);
        target.addAction(finalAction);
    }

    /**
     * Same pattern as addColorAction: nextAction may be null.
     */
    public static void addMoveAction(Actor target, float x, float y, int align, float duration, Interpolation interpolation, Action nextAction) {
        MoveToAction action = Actions.moveToAligned(x, y, align, duration, interpolation);
        Action finalAction = (nextAction == null) ? action : new SequenceAction(action, nextAction);
        target.addAction(finalAction);
    }

    /**
     * Same pattern as addColorAction: nextAction may be null.
     */
    public static void addRotateAction(Actor target, float rotation, float duration, Interpolation interpolation, Action nextAction) {
        RotateToAction action = Actions.rotateTo(rotation, duration, interpolation);
        Action finalAction = (nextAction == null) ? action : new SequenceAction(action, nextAction);
        target.addAction(finalAction);
    }

    /**
     * Same pattern as addColorAction: nextAction may be null.
     */
    public static void addScaleAction(Actor target, float toX, float toY, float duration, Interpolation interpolation, Action nextAction) {
        ScaleToAction action = Actions.scaleTo(toX, toY, duration, interpolation);
        Action finalAction = (nextAction == null) ? action : new SequenceAction(action, nextAction);
        target.addAction(finalAction);
    }
}
