package unnamed;

/**
 * Multiplication operator.
 */
final class MultiplyOperator extends Operator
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
	MultiplyOperator(int type, String text, int priority) {
		super(type, text, priority);
	}

	/**
	 * @see Operator#apply(double,
	 *      double)
	 */
	@Override
	public double apply(double a, double b) {
		// Commutative, so the operand order from evaluate does not affect the result.
		return a * b;
	}
}
