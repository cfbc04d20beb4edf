/*
 * Looks up the StringParameter for a group and name once, when constructed; if none existed then,
 * getText returns null and setText does nothing.
 */
package unnamed;

public class TextParamRef {
	private StringParameter param;

	public TextParamRef(String name, String group) {
		this.param = ((StringParameter) ParameterContainer.getParameter(group, name));
	}

	public String getText() {
		return this.param != null ? this.param.getStringValue() : null;
	}

	public void setText(String value) {
		if (this.param != null) {
			this.param.setValue(value);
		}
	}
}
