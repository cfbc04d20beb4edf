package unnamed;

/**
 * Negate operator.
 */
final class NegateOperator extends Operator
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
	NegateOperator(int type, String text, int priority) {
		super(type, text, priority);
	}

	/**
	 * @see Operator#apply(double,
	 *      double)
	 */
	@Override
	public double apply(double a, double b) {
		// Ignores a; evaluate passes 0.0 there and the operand as b.
		return -b;
	}
}
