package ui;

import CalmeVo.Loader;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The raise slider of the betting panel ("kéo thanh cuộn"): dragging the knob picks `value`
 * between 0 and the maximum, and every change runs onChange.
 */
public class CountdownLabel extends Slider {
	public long value;
	public final Runnable onChange;

	public CountdownLabel(float x, float y, Runnable onChange, Group parent) {
		super(0, 0, 1, false, new SliderStyle(new TextureRegionDrawable(Loader.getTexture("bar_money")),
			new TextureRegionDrawable(Loader.getTexture("circle"))));
		this.onChange = onChange;
		getStyle().background.setMinHeight(24);
		getStyle().knob.setMinWidth(50);
		getStyle().knob.setMinHeight(50);
		setBounds(x, y, 240, 60);
		addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				value = (long) getValue();
				CountdownLabel.this.onChange.run();
			}
		});
		parent.addActor(this);
	}

	/**
	 * Sets the range to 0..maxValue and puts the knob back at 0 (the listener keeps value in step),
	 * then runs onChange even when the knob was at 0 already.
	 */
	public void setMaxValue(long maxValue) {
		setRange(0, maxValue);
		setValue(0);
		onChange.run();
	}
}
