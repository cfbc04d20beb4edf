/*
 * Checked base exception for parameter errors, carrying only a message.
 */
package unnamed;

/**
 * 全局参数异常
 */
public class ParamException extends Exception {
	public ParamException(String message) {
		super(message);
	}
}
