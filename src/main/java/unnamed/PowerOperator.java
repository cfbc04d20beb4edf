/*
 * Binary operator whose apply raises the first value to the second with Math.pow, so 2 and 3 give
 * 8.0.
 */
package unnamed;

/**
 * 乘方运算符类。
 */
final class PowerOperator extends Operator
{
    /**
     * 初始化一个乘方运算符。
     */
    PowerOperator(int ord, String name, int priority)
    {
        super(ord, name, priority);
    }

    /*
     * 将两个表达式值进行乘方运算。
     */
    @Override
    public double apply(double value1, double value2)
    {
        return Math.pow(value1, value2);
    }
}
