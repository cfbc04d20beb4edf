/*
 * Text parameter whose init stores the element's value attribute and notifies observers.
 */
package unnamed;

import org.w3c.dom.Element;

public class StringParameter extends Parameter {
	@Override
	public Object getValue() {
		return getStringValue();
	}

	@Override
	public void init(LayoutContext context, Element source) {
		super.init(context, source);
		final String item_value = source.getAttribute("value");
		this.setValue(item_value);
	}

	@Override
	public void setValue(String value) {
		// Null is ignored, with no change and no notification; an empty string is stored and
		// notified.
		if (value != null) {
			this.value = value;

			setChanged();
			notifyObservers(0);
		}
	}

	public String getStringValue() {
		return (String) super.getValue();
	}
}
