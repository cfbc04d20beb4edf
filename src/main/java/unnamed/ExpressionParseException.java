/*
 * Checked exception carrying only a message; the ExpressionEvaluator constructor catches it and
 * treats the expression as a constant.
 */
package unnamed;

/**
 * 表达式解析异常
 */
public class ExpressionParseException extends Exception
{
	public ExpressionParseException(String message) {
		super(message);
	}
}
