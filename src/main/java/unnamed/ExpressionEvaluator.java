/*
 * Turns an arithmetic expression into postfix tokens, folding constant sub-expressions along the
 * way, and evaluates it against named parameters to drive one slot of a layout item. The
 * constructor parses once. subscribe then registers this object as an observer of every parameter
 * and item slot it reads. update marks the value dirty, and the next evaluate scales the result
 * for position and size slots and writes it back to the item. Empty, numeric, unparsable or fully
 * folded expressions become constants and skip token evaluation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

/**
 * 全局表达式
 */
public class ExpressionEvaluator implements Observer {
	/**
	 * Postfix sequence built by parse; it stays null for every constant expression.
	 */
	private Token[] tokens;//构造出的令牌
	private ValueListener listener;
	private String expression;
	private LayoutItem container;//界面布局
	private int slot;
	private HashSet<String> variableNames = new HashSet<String>();//表达式取到的变量名称集合

	private boolean constant = false;
	private int resultType = 0;
	/**
	 * Result for constant expressions and the fallback when a variable cannot be read; it keeps
	 * its initial -1000 when parsing fails or yields no tokens.
	 */
	private double constantValue = -1000;
	public boolean enabled = true;
	/**
	 * Starts true and is set again by update; evaluate clears it after writing to the container,
	 * so only the first evaluation after a change writes back.
	 */
	private boolean dirty = true;

	public ExpressionEvaluator(String expression, LayoutItem container, int slot) {
		this(expression, -1000, container, slot);
	}

	public ExpressionEvaluator(String expression, double previousInt,
							   LayoutItem container, int slot) {
		this.expression = expression;
		this.container = container;
		this.slot = slot;
		if ((expression == null) || ("".equals(expression))) {
			Logger.error("acme-Expression", "\u8868\u8fbe\u5f0f\u4e3a\u7a7a");//表达式为空
			this.constantValue = previousInt;
			this.constant = true;
		} else if (ThemeStringUtils.isNumeric(expression)) {
			//可能还是数字
			this.constantValue = Double.valueOf(expression);//String表达式,转为double
			this.constant = true;
		} else {
			try {
				parse();
			} catch (ExpressionParseException ex) {
				// A parse failure is not propagated: the expression becomes a constant holding the
				// current constantValue.
				this.constant = true;
				Logger.error("acme-Expression", "\u8868\u8fbe\u5f0f\u5f02\u5e38:" + expression);
			}
		}
	}

	/**
	 * 解析表达式
	 */
	public void parse() throws ExpressionParseException {
		if ((expression == null) || ("".equals(expression))) {
			return;
		}
		// variableNames is passed to the parser, and this is the only place the private set can be
		// filled before subscribe and the result-type check read it.
		final ArrayList<Token> tokens = new ExpressionParser().parse(expression,
				variableNames, container.getSource());

		final ArrayList<Token> newTokens = new ArrayList<Token>();
		final Stack<Token> operatorsStack = new Stack<Token>();//存放运算符的堆栈
		// sizeTemp always equals newTokens.size(): every add or remove below adjusts it, and
		// applyOperator uses it to index the tail.
		int sizeTemp = 0;
		int tokenSize = tokens.size();//表达式中的符号的个数
		for (int index = 0; index < tokenSize; index++) {
			final Token eachToken = tokens.get(index);//获取每一个符号
			if (Token.TYPE_NUMBER == eachToken.getType()) {
				//数字常量
				newTokens.add(eachToken);
				sizeTemp = sizeTemp + 1;
			} else if (Token.TYPE_VARIABLE == eachToken.getType()) {
				//变量
				newTokens.add(eachToken);
				sizeTemp = sizeTemp + 1;
			} else if (Token.TYPE_OPERATOR == eachToken.getType()) {
				//运算符
				if (operatorsStack.isEmpty()) {
					operatorsStack.push(eachToken);
				} else {
					// Pops and applies stack operators with priority greater than or equal to the
					// incoming one until a "(" or a lower-priority operator is on top, so equal
					// priorities group left to right: 8-3-2 folds to 5 and then to 3.
					boolean done = true;
					while ((!operatorsStack.empty()) && (done)) {
						final Token top = operatorsStack.peek();
						if ((Token.TYPE_EXPRESSION == top.getType())
								&& ("(".equals(top.getText()))) {
							operatorsStack.push(eachToken);
							done = false;
						} else if (Token.TYPE_OPERATOR == top.getType()) {
							if (((Operator) eachToken).getPriority() > ((Operator) top)
									.getPriority()) {
								operatorsStack.push(eachToken);
								done = false;
							} else {
								operatorsStack.pop();
								sizeTemp = this.applyOperator(newTokens, sizeTemp, top);
							}
						}
					}
					if ((done) && (operatorsStack.empty())) {
						operatorsStack.push(eachToken);
					}
				}
			} else if (Token.TYPE_EXPRESSION == eachToken.getType()) {
				if ("(".equals(eachToken.getText())) {
					//token是括号
					operatorsStack.push(eachToken);
				} else if (")".equals(eachToken.getText())) {
					boolean done = true;
					while ((done) && (!operatorsStack.empty())) {
						final Token poped = operatorsStack.pop();
						if (Token.TYPE_OPERATOR == poped.getType()) {
							newTokens.add(poped);
							sizeTemp = sizeTemp + 1;
						} else if ("(".equals(poped.getText())) {
							done = false;
						}
					}
				} else if (",".equals(eachToken.getText())) {
					if (!operatorsStack.empty()) {
						final Token lastToken = operatorsStack.peek();
						if (Token.TYPE_OPERATOR == lastToken.getType()) {
							newTokens.add(lastToken);
							sizeTemp = sizeTemp + 1;
							operatorsStack.pop();
						}
					}
				}
			}
		}
		// Remaining operators go through applyOperator, and leftover "(" tokens are discarded.
		while (!operatorsStack.empty()) {
			final Token token = operatorsStack.pop();
			if (Token.TYPE_OPERATOR == token.getType()) {
				sizeTemp = applyOperator(newTokens, sizeTemp, token);
			}
		}
		// A lone number means the whole expression folded to a constant; a lone variable still
		// goes through evaluate.
		if (newTokens.size() == 1) {
			//表达式中只有一个token
			final Token token = newTokens.get(0);
			if (Token.TYPE_NUMBER == token.getType()) {
				//取得的常量
				this.constantValue = token.getNumber();
				this.constant = true;
				return;
			}
		} else if (newTokens.size() == 0) {
			//表达式中token的数量等于0
			this.constant = true;
			return;
		}

		// resultType stays 0 without variables, is 1 if #time or #real_time is read, and is 2 for
		// any other variables.
		if ((this.variableNames != null) && (this.variableNames.size() > 0)) {
			//表达式中的变量
			if ((this.variableNames.contains("#time")) || (this.variableNames.contains("#real_time"))) {
				this.resultType = 1;
			} else {
				this.resultType = 2;
			}
		}
		this.tokens = ((Token[]) newTokens.toArray(new Token[0]));//根据逆波兰表达式构造token
	}

	/**
	 * Folds op into the last one or two output entries when they are numbers and returns the new
	 * output size; otherwise it appends op for evaluate to run. [2, 3] with * becomes [6], while
	 * [x, 3] with * becomes [x, 3, *]. The result is written into an existing token with set, so
	 * that token object changes in place.
	 */
	private int applyOperator(ArrayList<Token> result, int sizeStack, Token op) {
		boolean ok = false;
		// Unary minus folds only a preceding number, negating it in place: [5] becomes [-5].
		if (op == Operator.unaryMinus) {
			if (sizeStack > 0) {
				final Token lastToken = result.get(sizeStack - 1);//最后一项
				if (Token.TYPE_NUMBER == lastToken.getType()) {
					lastToken.set(Token.TYPE_NUMBER, -lastToken.getNumber());//转为负数表示
					ok = true;
				}
			}
		} else {
			//不是负数
			if (sizeStack > 1) {
				final Token lastTokenTemp = result.get(sizeStack - 1);
				final Token lastTokenPop = result.get(sizeStack - 2);
				if ((Token.TYPE_NUMBER == lastTokenPop.getType())
						&& (Token.TYPE_NUMBER == lastTokenTemp.getType())) {
					lastTokenPop.set(Token.TYPE_NUMBER,
							((Operator) op).apply(lastTokenPop.getNumber(), lastTokenTemp.getNumber()));
					result.remove(sizeStack - 1);//删除最后一个
					sizeStack = sizeStack - 1;
					ok = true;
				}
			}
		}
		if (!ok) {
			result.add(op);
			sizeStack = sizeStack + 1;
		}
		return sizeStack;
	}


	public double evaluate() {
		// Basex, x, centerx and width slots use the container's X scale, and basey, y, centery and
		// height use its Y scale; every other slot uses 1.
		float ratio = 1.0F;
		switch (slot) {
			case 0://basex
			case 2://x
			case 4://centerx
			case 10://width
				ratio = container.getScaleX();
				break;
			case 1://basey
			case 3://y
			case 5://centery
			case 11://height
				ratio = container.getScaleY();
				break;
		}
		// A constant of 100 in slot 2 with scaleX 1.5 returns 150; this path never writes to the
		// container.
		if ((constant) || (this.tokens == null)) {
			return this.constantValue * ratio;
		}
		final Stack<Double> stackResult = new Stack<Double>();
		for (Token token : this.tokens) {
			final int tokenType = token.getType();
			if (Token.TYPE_NUMBER == tokenType) {
				stackResult.push(token.getNumber());
			} else if (Token.TYPE_VARIABLE == tokenType) {
				try {
					if (token.getText().equals("txt_date.height")) {
						Logger.error("acme-Expression", "\u53d6\u53d8\u91cf\u7684\u503c:" + token.getText());
					}
					stackResult.push(ParameterContainer.getNumber(container.getSource(), token.getText()));//根据名称取参数的值
				} catch (ParamNotFoundException exception) {
					Logger.error("acme-Expression", "\u65e0\u6cd5\u53d6\u5230\u53d8\u91cf\u7684\u503c:" + token.getText());
					exception.printStackTrace();
					// A missing variable ends the evaluation early and returns the scaled constant
					// instead.
					return this.constantValue * ratio;
				}
			} else {
				if (Token.TYPE_OPERATOR == tokenType) {
					final Operator uwuOp = (Operator) token;
					// Unary minus pops a single value and negates it through apply(0, value).
					if (uwuOp == Operator.unaryMinus) {
						final double stackResultPop = ((Double) stackResult.pop()).doubleValue();
						stackResult.push(uwuOp.apply(0.0, stackResultPop));
					} else {
						// The right operand is popped first, so [x, 3, -] with x = 10 gives 7.
						final double poped = ((Double) stackResult.pop()).doubleValue();//右操作数
						stackResult.push(uwuOp.apply(((Double) stackResult.pop()).doubleValue(),
								poped));//左操作数
					}
				}
			}
		}
		final double result = ((Double) stackResult.pop()).doubleValue() * ratio;
		// The returned value is the same either way; only the write-back depends on the dirty
		// flag.
		if ((container != null) && (dirty)) {
			container.setValue(slot, (float) result);//设置坐标的值
			dirty = false;
		}

		return result;
	}

	//得到表达式是给哪个类型
	public int getResultType() {
		return this.resultType;
	}

	/*
	订阅表达式中的变量
	*/
	public void subscribe() {
		if (variableNames.size() == 0) {
			return;
		}
		// Each "item.slot" name observes that slot on the named layout item, and each plain name
		// observes the parameter with that name; names starting with # are only logged. The first
		// item or parameter that cannot be found ends the loop, and because HashSet order is
		// unspecified, which names were subscribed before that point is not fixed.
		for (String n : variableNames) {//变量的名称
			if (n.contains(".")) {
				final String[] names = n.split("\\.");
				final LayoutItem expression = ParameterContainer.
						getExpression(container.getSource(), names[0]);
				if (expression != null) {
					expression.addSlotObserver(SystemParams.indexByName.get(names[1]).intValue(), this);
					continue;
				}
				return;
			}
			if ('#' == n.charAt(0)) {
				Logger.error("Expression", "can not find system parameter:" + n);
			} else {
				final Parameter parameter = ParameterContainer.getParameter(container.getSource(), n);
				//得到参数
				if (parameter != null) {
					parameter.addObserver(this);
					continue;
				}
				return;
			}
		}
	}


	@Override
	public String toString() {
		return expression;
	}

	@Override
	public void update(Observable observable, Object o) {
		// With a container, the notification argument must be integer text, such as the 0 that
		// parameters send; without one, a listener receives a fresh evaluate result.
		dirty = true;
		if (container != null) {
			container.setSlotValue(slot, Integer.valueOf(o.toString()).intValue());
		}
		else if (listener != null) {
			listener.onValueChanged(this, evaluate());
		}
	}

	public boolean isDirty() {
		return dirty;
	}
}
