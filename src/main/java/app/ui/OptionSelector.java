/*
 * Builds a horizontal picker: a left arrow image, a centred value label and a right arrow image
 * laid out left to right in this group, which sizes itself to span them, positions itself by the
 * given alignment and adds itself to parent. Clicking an arrow plays the pop sound, steps
 * selectedIndex down or up with wrap-around at both ends, then shows options[selectedIndex].
 * setOptions must be called before any click, since both handlers read options.
 */
package app.ui;

import CalmeVo.Loader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class OptionSelector extends Group {
	public String[] options;
	public int selectedIndex = 0;
	public Label valueLabel;
	
	public OptionSelector(String label, float relativeX, float relativeY, int alignment, float fontSize, Group parent) {
		Actor arrowLeft = UiFactory.createImage(Loader.getTexture("arrowLeft"), 0, 0, Align.bottomLeft, this);
		arrowLeft.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("pop");
				--selectedIndex;
				if (selectedIndex < 0) {
					// Wraps from the first option to the last; with 3 options, going left from 0
					// lands on 2.
					selectedIndex = getOptions(OptionSelector.this).length - 1;
				}
				getValueLabel(OptionSelector.this).setText(getOptions(OptionSelector.this)[selectedIndex]);
			}
		});
		
		valueLabel = UiFactory.createLabel(label, Color.WHITE, fontSize, 0, 0, Align.left, this);
		// The label is sized to its starting text, which fixes the gap between the arrows; later
		// option texts are centred in that width and are not refit.
		valueLabel.setSize(valueLabel.getPrefWidth(), valueLabel.getPrefHeight());
		valueLabel.setAlignment(Align.center);
		// Chains each piece to the right edge of the one before it, so the right arrow's place
		// depends on the label width set above.
		valueLabel.setPosition(arrowLeft.getX(Align.right), arrowLeft.getY(Align.right), Align.left);
		
		Actor arrowRight = UiFactory.createImage(Loader.getTexture("arrowRight"), valueLabel.getX(Align.right), valueLabel.getY(Align.right), Align.left, this);
		
		arrowRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("pop");
				++selectedIndex;
				if (selectedIndex >= getOptions(OptionSelector.this).length) {
					selectedIndex = 0;
				}
				getValueLabel(OptionSelector.this).setText(getOptions(OptionSelector.this)[selectedIndex]);
			}
		});
		
		// Width runs from the left arrow's left edge to the right arrow's right edge; height comes
		// from the left arrow alone.
		setSize(arrowRight.getX(Align.right) - arrowLeft.getX(Align.left), arrowLeft.getHeight());
		setPosition(relativeX, relativeY, alignment);
		
		parent.addActor(this);
	}
	
	public static Label getValueLabel(OptionSelector selector) {
		return selector.valueLabel;
	}
	
	public static String[] getOptions(OptionSelector selector) {
		return selector.options;
	}
	
	public void setOptions(String[] opts) {
        options = opts;
        // Keeps the current selectedIndex, so it must be a valid index into the new array.
        valueLabel.setText(opts[selectedIndex]);
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The index is not range checked; it must lie in 0 to options.length - 1, and options must
        // already be set.
        valueLabel.setText(options[index]);
    }
	
}
