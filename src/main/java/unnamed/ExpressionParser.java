/*
 * Splits an expression string into tokens in one left-to-right pass: numeric constants (type 1),
 * names (type 2), operators from Operator.fromSymbol and delimiters (type 6). Each name is added
 * to the caller's set and registered in ParameterContainer under the image id. A stack of open
 * brackets checks that they pair up. A minus at the start, or after an operator, '(' or ',', is
 * stored as the "'" operator, so "-a*(b-3)" gives ', a, *, (, b, -, 3, ).
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

public class ExpressionParser {

    /**
     * 表达式解析。
     * 它遍历表达式文本，逐个分离出文本标记，并为每一个文本标记关联一个Token对象。
     *
     * @param text      表达式文本
     * @param names     收集表达式中出现的变量名称
     * @param image     变量参数所属的容器标识
     * @return 文本标记列表，表达式为空时返回null
     * @throws ExpressionParseException 如果表达式格式有误，则抛出此异常
     */
    public ArrayList<Token> parse(String text, HashSet<String> names, String image)
            throws ExpressionParseException {
        if (text == null || "".equals(text))
            return null;

        Stack<String> brackets = new Stack<String>(); // 用于验证括号配对
        ArrayList<Token> result = new ArrayList<Token>();
        char c;
        char nextChar;
        int i = 0;
        int length = text.length();
        Token prevToken = null;
        while (i < length) {
            c = text.charAt(i);
            // 空格、回车、换行、制表符
            if (" \r\n\t".indexOf(c) >= 0) {
                i++;
                continue;
            }

            // 数字
            if ("01234567890.".indexOf(c) >= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(c);
                i++;

                // Consumes digits and dots. On the first other character it adds the constant and
                // leaves i on that character for the outer loop.
                while (i < length) {
                    nextChar = text.charAt(i);
                    if ("01234567890.".indexOf(nextChar) == -1) {
                        checkDecimalPoint(sb); // 检查小数点
                        prevToken = new Token(1, sb.toString()); // 常量
                        result.add(prevToken);
                        break;
                    }
                    sb.append(nextChar);
                    i++;
                }

                // 数字是表达式最后
                if (i == length) {
                    checkDecimalPoint(sb); // 检查小数点
                    prevToken = new Token(1, sb.toString()); // 常量
                    result.add(prevToken);
                }

                continue;
            }

            // 运算符
            if ("+-*/%^".indexOf(c) >= 0) {
                // An operator as the last character ends the scan without adding a token.
                if (i == length - 1)
                    break;

                Token token = Operator.fromSymbol(Character.toString(c));
                // 开头、运算符、左括号或逗号之后的减号视为负号
                if ('-' == c
                        && (prevToken == null || prevToken.getType() == 4 || "(".equals(prevToken.getText())
                                || ",".equals(prevToken.getText())))
                    prevToken = Operator.fromSymbol("'");
                else
                    prevToken = token;
                result.add(prevToken);
                i++;
                continue;
            }

            // 分界符
            if ("(),".indexOf(c) >= 0) {
                // A '(' as the last character ends the scan before it is pushed, so it adds no
                // token.
                if (i == length - 1 && '(' == c)
                    break;

                String symbol = Character.toString(c);
                if (symbol.equals("("))
                    brackets.push("(");
                else if (symbol.equals(")")) {
                    // A ')' with no open bracket fails at once; unclosed brackets are caught after
                    // the loop.
                    if (brackets.isEmpty() || !brackets.peek().equals("("))
                        throw new ExpressionParseException("括号匹配出错");
                    else
                        brackets.pop();
                }
                prevToken = new Token(6, symbol); // 分界符
                result.add(prevToken);

                i++;
                continue;
            }

            // 常量、变量 or 函数名。
            if (i < length) {
                StringBuffer sb = new StringBuffer();
                sb.append(c);
                i++;
                while (i < length) {
                    nextChar = text.charAt(i);
                    // A name ends at an operator, '$', bracket, comma or whitespace, so digits and
                    // dots inside it, as in a1 or obj.x, are kept.
                    if ("+-*/%^$(), \r\n\t".indexOf(nextChar) < 0) {
                        sb.append(nextChar);
                        i++;
                        continue;
                    }
                    String textElement = sb.toString();
                    names.add(textElement);
                    // A dotted name registers a NamedParameter only when splitting on dots yields
                    // exactly two parts, as obj.x gives obj and x. Otherwise the name is still
                    // tokenized and collected but registers nothing.
                    if (textElement.contains(".")) {
                        String[] aStrings = textElement.split("\\.");
                        if (aStrings.length == 2)
                            ParameterContainer.putNumber(image, textElement, new NamedParameter(aStrings[0],
                                    aStrings[1], image));
                    } else {
                        ParameterContainer.putNumber(image, textElement, new SimpleParameter(textElement, image));
                    }
                    prevToken = new Token(2, textElement); // 变量
                    result.add(prevToken);
                    break;
                }
                // Handles a name that reaches the end of the text in the same way. The break above
                // keeps a name from being added twice.
                if (i == length) {
                    String textElement = sb.toString();
                    names.add(textElement);
                    if (textElement.contains(".")) {
                        String[] aStrings = textElement.split("\\.");
                        if (aStrings.length == 2)
                            ParameterContainer.putNumber(image, textElement, new NamedParameter(aStrings[0],
                                    aStrings[1], image));
                    } else {
                        ParameterContainer.putNumber(image, textElement, new SimpleParameter(textElement, image));
                    }
                    prevToken = new Token(2, textElement); // 变量
                    result.add(prevToken);
                }

                continue;
            }

            // 正常情况下不会到达此处，结束解析
            break;

        }

        // 进行括号对称性检查
        if (!brackets.isEmpty())
            throw new ExpressionParseException("括号匹配出错");

        return result;
    }

    /**
     * 检查数字中小数点的个数最多只能有一个，否则就是错误的数字。
     *
     * @throws ExpressionParseException 如果数字含有多个小数点
     */
    public static void checkDecimalPoint(StringBuffer sb) throws ExpressionParseException {
        // Differing first and last dot positions mean two or more dots: "1.2.3" has 1 and 3 and
        // fails, while "1.5" has 1 and 1 and passes.
        int index1 = sb.indexOf(".");
        int index2 = sb.lastIndexOf(".");

        if (index1 != index2)
            throw new ExpressionParseException("数字最多只能有一个小数点");
    }
}
