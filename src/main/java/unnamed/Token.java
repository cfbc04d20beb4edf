package unnamed;

/**
 * The base class for all tokens holding an operator, a variable or a number.
 *   表达式分隔的符号，每个表达式中可以包含一个或者多个符号（数字，运算符，变量或者函数）
 * 
 */
public class Token
{

	/**
	 * Marker for the "number" type.
	 */
	public final static int TYPE_NUMBER = 1;

	/**
	 * Marker for the variable type.
	 */
	public final static int TYPE_VARIABLE = 2;

	/**
	 * Marker for the operator type.
	 */
	public final static int TYPE_OPERATOR = 4;

	/**
	 * Marker for the expression type.
	 */
	public final static int TYPE_EXPRESSION = 6;

	/**
	 * The type of this token.
	 * 当前token的类型
	 */
	private int type;

	/**
	 * The text of this token.
	 * 取得的token文字
	 */
	private String text;

	/**
	 * The number value of this token (if it is a number).
	 * 如果token的类型是NUMBER,则需要将字符串转为数字
	 */
	private double number = -1000;

	/**
	 * Create a new instance.
	 * 
	 * @param type
	 *            Value of {@link #type}.
	 * @param text
	 *            Value of {@link #text}.
	 */
	public Token(int type, String text) {
		this.type = type;
		this.text = text;
		// Only number tokens parse their text; bad text throws NumberFormatException, and other
		// tokens keep -1000.
		if (TYPE_NUMBER == type)
			number = Double.parseDouble(text);
	}

	/**
	 * Get the type of this token.
	 * 
	 * @return The value of {@link #type}.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Get the text of this token.
	 * 
	 * @return The value of {@link #text}.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Get the number of this token (if the token is a number).
	 * 
	 * @return The value of {@link #number}.
	 */
	public double getNumber() {
		// Meaningful only for TYPE_NUMBER tokens; other types report -1000.
		return number;
	}

	/**
	 * Changes type and number but not text, so a folded 2*3 keeps text "2" while holding 6.
	 */
	public void set(int type, double number) {
		this.type = type;
		this.number = number;
	}
}
