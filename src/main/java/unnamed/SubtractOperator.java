package unnamed;

/**
 * Substraction operator.
 */
final class SubtractOperator extends Operator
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
	SubtractOperator(int type, String text, int priority) {
		super(type, text, priority);
	}

	/**
	 * @see Operator#apply(double,
	 *      double)
	 */
	@Override
	public double apply(double a, double b) {
		// Order matters: for 8-2, evaluate passes a=8 and b=2, giving 6.
		return a - b;
	}
}
