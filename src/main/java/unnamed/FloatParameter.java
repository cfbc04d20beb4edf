/*
 * Float-valued parameter built from an XML element. init reads optional bounds and then applies
 * the value attribute through setValue(String), which clamps the value and notifies observers;
 * setValue(float) stores a value directly.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Float类型的参数
 */
public class FloatParameter extends Parameter {
	private Float min;
	private Float max;

	@Override
	public Object getValue() {
		return getFloatValue();
	}

	@Override
	public void init(LayoutContext context, Element element) {
		super.init(context, element);
		// A missing or unparsable min becomes 0, so negative values are clamped to 0 unless the
		// element sets min.
		String attribute = element.getAttribute("min");
		if (ThemeStringUtils.isNotEmpty(attribute)) {
			try {
				this.min = Float.valueOf(attribute);
			} catch (Exception exception) {
				this.min = 0F;
			}
		} else {
			this.min = 0F;
		}

		// A missing max becomes null, meaning no upper bound, but an unparsable max becomes 0 and
		// caps every value at 0.
		attribute = element.getAttribute("max");
		if (ThemeStringUtils.isNotEmpty(attribute)) {
			try {
				this.max = Float.valueOf(attribute);
			} catch (Exception exception) {
				this.max = 0F;
			}
		} else {
			this.max = null;
		}
		String defaultValue = element.getAttribute("value");
		this.setValue(defaultValue);
	}

	/**
	 * 直接设置值，不检查范围也不通知观察者
	 */
	public void setValue(float number) {
		this.value = number;
	}

	@Override
	public void setValue(String value) {
		// The text is parsed as a double and cast to float; empty or unparsable text becomes 0
		// before clamping, so "-3" stores 0 under the default min.
		float f = 0;
		if (ThemeStringUtils.isNotEmpty(value)) {
			try {
				f = (float) Double.parseDouble(value);
			} catch (Exception ex) {
				f = 0;
			}
		}
		//检查范围
		if ((this.min != null) && (f < this.min)) {
			this.value = min;
		} else if ((this.max != null) && (f > this.max)) {
			this.value = max;
		} else {
			this.value = f;
		}

		setChanged();
		notifyObservers(0);
	}

	public Float getFloatValue() {
		return (Float) super.getValue();
	}
}
