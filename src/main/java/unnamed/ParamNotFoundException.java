/*
 * Thrown by ParameterContainer lookups when a name, group or value is missing.
 */
package unnamed;

public class ParamNotFoundException extends ParamException {
	public ParamNotFoundException(String message) {
		super(message);
	}
}
