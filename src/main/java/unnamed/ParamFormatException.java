/*
 * Parameter exception for format errors, carrying only a message.
 */
package unnamed;

public class ParamFormatException extends ParamException {
	public ParamFormatException(String message) {
		super(message);
	}
}
