package unnamed;

/**
 * Divide operator.
 */
final class DivideOperator extends Operator
{
	/**
	 * Create a new instance.
	 * 
	 * @param type
	 *            Value of
	 *            {@link #type}.
	 * @param text
	 *            Value of
	 *            {@link #text}.
	 * @param priority
	 *            Value of
	 *            {@link #priority}.
	 */
	DivideOperator(int type, String text, int priority) {
		super(type, text, priority);
	}

	/**
	 * @see Operator#apply(double,
	 *      double)
	 */
	@Override
	public double apply(double a, double b) {
		// Floating-point division never throws: 1/0 gives Infinity and 0/0 gives NaN.
		return a / b;
	}
}
