/*
 * Double-valued parameter built from an XML element: init reads optional min and max bounds, then
 * sends the value attribute through setValue, which parses it, clamps it into range and notifies
 * observers with 0.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * 双精度类型的参数
 */
public class DoubleParameter extends Parameter {
	private Double min;
	private Double max;

	@Override
	public Object getValue() {
		return getDoubleValue();
	}

	@Override
	public void init(LayoutContext context, Element source) {
		super.init(context, source);
		// A missing or unparsable bound falls back to ±Double.MAX_VALUE, so the comparisons in
		// setValue always have both bounds set once init has run.
		String s = source.getAttribute("min");//最小值
		if (ThemeStringUtils.isNotEmpty(s)) {
			try {
				this.min = Double.valueOf(s);
			} catch (Exception ex) {
				this.min = -Double.MAX_VALUE;
			}
		} else {
			this.min = -Double.MAX_VALUE;
		}
		//最大值
		s = source.getAttribute("max");
		if (ThemeStringUtils.isNotEmpty(s)) {
			try {
				this.max = Double.valueOf(s);
			} catch (Exception ex) {
				this.max = Double.MAX_VALUE;
			}
		} else {
			this.max = Double.MAX_VALUE;
		}
		final String item_value = source.getAttribute("value");//默认值
		this.setValue(item_value);//设置参数的值
	}

	@Override
	public void setValue(String value) {
		// Empty or unparsable text becomes 0 before clamping; with min 5, the text "abc" stores 5.
		double d = 0;
		if (ThemeStringUtils.isNotEmpty(value)) {
			try {
				d = Double.parseDouble(value);
			} catch (Exception ex) {
				d = 0;
			}
		}
		//检查范围
		if (d < this.min) {
			this.value = min;
		} else if (d > max) {
			this.value = max;
		} else {
			this.value = d;
		}

		setChanged();
		notifyObservers(0);
	}

	public Double getDoubleValue() {
		return (Double) super.getValue();
	}
}
