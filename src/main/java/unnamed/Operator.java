/*
 * Abstract binary operator token with a priority; each constant instance registers itself by
 * symbol at class load, so fromSymbol can map text to an operator, and subclasses supply apply.
 */
package unnamed;

import java.util.HashMap;

/**
 * 运算符
 */
public abstract class Operator extends Token
{
	/**
	 * Must stay declared above the operator constants: static fields initialize in order, and each
	 * constructor writes into this map.
	 */
	private static HashMap<String, Operator> bySymbol = new HashMap<String, Operator>();

	/**
	 * Priorities: unary minus 400, ^ 300, * / % 200, + - 100; parse keeps a higher-priority
	 * incoming operator above the stack top.
	 */
	public static final Operator unaryMinus = new NegateOperator(TYPE_OPERATOR,
			"'", 400);//负数

	public static final Operator add = new AddOperator(TYPE_OPERATOR, "+", 100);
	public static final Operator subtract = new SubtractOperator(TYPE_OPERATOR,
			"-", 100);
	public static final Operator multiply = new MultiplyOperator(TYPE_OPERATOR,
			"*", 200);
	public static final Operator divide = new DivideOperator(TYPE_OPERATOR,
			"/", 200);

	public static final Operator modulo = new ModuloOperator(TYPE_OPERATOR,
			"%", 200);//模
	public static final Operator power = new PowerOperator(TYPE_OPERATOR, "^",
			300);

	private int priority;

	Operator(int type, String text, int priority) {
		super(type, text);
		this.priority = priority;
		this.register(this);//按符号登记运算符
	}

	private void register(Operator op) {
		bySymbol.put(op.getText(), op);
	}

	/**
	 * 运算符拥有的优先级
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 从符号得到运算符
	 */
	public static Operator fromSymbol(String symbol) {
		// Returns null for an unknown symbol.
		Operator result = (Operator) bySymbol.get(symbol);
		if (result != null) {
			return result;
		}
		return null;
	}

	/**
	 * 子类实现方法,运算符对数据的处理
	 */
	public abstract double apply(double number1, double number2);
}
