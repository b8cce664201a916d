package app.ui;

import CalmeVo.Loader;

/**
 * Shows a value label between two arrow images; each arrow steps through options and wraps at
 * either end. options stays null until setOptions, and the arrows read its length, so set options
 * before the first click.
 */
public class OptionSelector extends b4.e_2 {
	public String[] options;
	public int selectedIndex = 0;
	public d4.g_2 valueLabel;
	
	public OptionSelector(String label, float relativeX, float relativeY, int alignment, float fontSize, b4.e_2 parent) {
		b4.b_2 arrowLeft = UiFactory.createImage(Loader.getTexture("arrowLeft"), 0, 0, 12, this);
		arrowLeft.m(new e4.d_2() {
			@Override
			public void l(b4.f_2 event, float x, float y) {
				SoundManager.playSound("pop");
				// Stepping left from index 0 wraps to the last option.
				--selectedIndex;
				if (selectedIndex < 0) {
					selectedIndex = getOptions(OptionSelector.this).length - 1;
				}
				getValueLabel(OptionSelector.this).M0(getOptions(OptionSelector.this)[selectedIndex]);
			}
		});
		
		valueLabel = UiFactory.createLabel(label, j3.b_2.e, fontSize, 0, 0, 8, this);
		valueLabel.q0(valueLabel.f(), valueLabel.d());
		valueLabel.H0(1);
		valueLabel.m0(arrowLeft.L(16), arrowLeft.N(16), 8);
		
		b4.b_2 arrowRight = UiFactory.createImage(Loader.getTexture("arrowRight"), valueLabel.L(16), valueLabel.N(16), 8, this);
		
		arrowRight.m(new e4.d_2() {
			@Override
			public void l(b4.f_2 event, float x, float y) {
				SoundManager.playSound("pop");
				++selectedIndex;
				// Stepping right from the last index wraps to 0. With 3 options, index 2 goes to
				// 0.
				if (selectedIndex >= getOptions(OptionSelector.this).length) {
					selectedIndex = 0;
				}
				getValueLabel(OptionSelector.this).M0(getOptions(OptionSelector.this)[selectedIndex]);
			}
		});
		
		// The size is taken from both arrows' placement, so this must run after both are placed.
		q0(arrowRight.L(16) - arrowLeft.L(8), arrowLeft.z());
		m0(relativeX, relativeY, alignment);
		
		parent.C0(this);
	}
	
	/**
	 * Static accessors through which the anonymous arrow listeners read the fields.
	 */
	public static d4.g_2 getValueLabel(OptionSelector selector) {
		return selector.valueLabel;
	}
	
	public static String[] getOptions(OptionSelector selector) {
		return selector.options;
	}
	
	/**
	 * selectedIndex is kept, so opts needs more than selectedIndex entries.
	 */
	public void setOptions(String[] opts) {
        options = opts;
        valueLabel.M0(opts[selectedIndex]);
    }
    
    /**
     * index must lie within options; the label shows the new option at once.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        valueLabel.M0(options[index]);
    }
	
}
