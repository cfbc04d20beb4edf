package unnamed;

/**
 * 表达式解析异常
 */
public class ParseException2 extends Exception
{
	/**
	 * Thrown by parse; the constructor catches it and falls back to a constant.
	 */
	public ParseException2(String message) {
		super(message);
	}
}
