/*
 * Observable named value read from an XML element. create chooses a subclass from the type
 * attribute and calls init; subclasses convert and store the value and notify observers.
 */
package unnamed;

import java.util.Observable;

import org.w3c.dom.Element;

/**
 * 全局参数
 */
public class Parameter<T> extends Observable {
	protected String name;
	protected T value;
	protected String source;

	/**
	 * Only int, string, float and double are recognized; a missing or unknown type yields a
	 * FloatParameter.
	 */
	public static Parameter create(LayoutContext context, Element element) {
		Parameter param = null;
		String attribute = element.getAttribute("type");
		if (ThemeStringUtils.isNotEmpty(attribute)) {
			if (attribute.equals("int")) {
				param = new IntParameter();
			} else if (attribute.equals("string")) {
				param = new StringParameter();
			} else if (attribute.equals("float")) {
				param = new FloatParameter();
			} else if (attribute.equals("double")) {
				param = new DoubleParameter();
			} else {
				param = new FloatParameter();
			}
		} else {
			param = new FloatParameter();
		}
		param.init(context, element);
		return param;
	}

	/**
	 * 读取属性
	 */
	public void init(LayoutContext context, Element element) {
		// Subclasses call this first and then read their own attributes.
		this.source = context.toString();
		this.name = element.getAttribute("name");//获取属性
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The base version ignores the value; each shown subclass overrides it.
	 */
	public void setValue(String value) {
	}

	public T getValue() {
		return value;
	}
}
