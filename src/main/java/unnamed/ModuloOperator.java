/*
 * Binary operator returning the floating-point remainder; e.g. 7.5 % 2 gives 1.5.
 */
package unnamed;

final class ModuloOperator extends Operator {
  ModuloOperator(final int precedence, final String symbol, final int arity) {
    super(precedence, symbol, arity);
  }

  @Override
  public double apply(double value1, double value2) {
    return (value1 % value2);
  }
}
