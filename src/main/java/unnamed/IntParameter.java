/*
 * Integer parameter built from an XML element: init reads optional bounds, then setValue
 * truncates, clamps and stores the value and notifies observers with 0.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * int类型的参数
 */
public class IntParameter extends Parameter {
	private int min;
	private int max;

	@Override
	public Object getValue() {
		return getIntValue();
	}

	@Override
	public void init(LayoutContext context, Element source) {
		super.init(context, source);
		// A missing or unparsable min becomes 0, so negative values clamp to 0 by default.
		String s = source.getAttribute("min");
		if (ThemeStringUtils.isNotEmpty(s)) {
			try {
				this.min = Integer.valueOf(s);
			} catch (Exception ex) {
				this.min = 0;
			}
		} else {
			this.min = 0;
		}

		// A missing max means Integer.MAX_VALUE, but an unparsable max becomes 0 and caps every
		// value at 0.
		s = source.getAttribute("max");
		if (ThemeStringUtils.isNotEmpty(s)) {
			try {
				this.max = Integer.valueOf(s);
			} catch (Exception ex) {
				this.max = 0;
			}
		} else {
			this.max = Integer.MAX_VALUE;
		}
		final String item_value = source.getAttribute("value");
		this.setValue(item_value);
	}

	@Override
	public void setValue(String value) {
		// The text is parsed as a double and truncated, so "7.9" stores 7 and "-2" stores 0 under
		// the default min.
		int i = 0;
		if (ThemeStringUtils.isNotEmpty(value)) {
			try {
				i = (int) Double.parseDouble(value);
			} catch (Exception ex) {
				i = 0;
			}
		}
		if (i < this.min) {
			this.value = min;
		} else if (i > max) {
			this.value = max;
		} else {
			this.value = i;
		}

		setChanged();
		notifyObservers(0);
	}

	public Integer getIntValue() {
		return (Integer) super.getValue();
	}
}
