/*
 * setValue shows an amount at once and ends any count in progress; animateTo shows from, and act
 * then moves the shown amount toward to on each frame by linear interpolation, landing exactly on
 * to once elapsed reaches time. value holds the last amount shown, written through
 * MoneyFormat.format.
 */
package widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import util.MoneyFormat;

/**
 * Writes prefix + amount + suffix into a label, counting from one amount to another over a time.
 */
public class MoneyDisplay extends Actor {
    public Label label;
    public String prefix;
    public String suffix;
    public long value;
    public long from;
    public long to;
    public float time;
    public float elapsed;

    public MoneyDisplay(Label label, String prefix, String suffix, float scale, Group parent) {
        this.label = label;
        this.prefix = prefix;
        this.suffix = suffix;
        label.setFontScale(scale);
        parent.addActor(this);
    }

    public void setValue(long v) {
        // With time and elapsed both 0, act returns at once, so a running count stops here.
        elapsed = time = 0;
        show(v);
    }

    public void animateTo(long to, long from, float time) {
        this.from = from;
        this.to = to;
        this.time = time;
        elapsed = 0;
        show(from);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (elapsed >= time) {
            return;
        }
        elapsed += delta;
        // Example: from 0 to 1000 over 2 seconds, at 0.5 seconds elapsed this shows 250; the final
        // step shows to itself, not an interpolated value.
        show(elapsed >= time ? to : from + (long) ((to - from) * (elapsed / time)));
    }

    private void show(long v) {
        value = v;
        label.setText(prefix + MoneyFormat.format(v) + suffix);
    }
}
