package unnamed;

/**
 * Addition operator.
 */
final class AddOperator extends Operator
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
	AddOperator(int type, String text, int priority) {
		super(type, text, priority);
	}

	/**
	 * @see Operator#apply(double,
	 *      double)
	 */
	@Override
	public double apply(double a, double b) {
		// a is the left operand, popped second by evaluate; b is the right.
		return a + b;
	}
}
