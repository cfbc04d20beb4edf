/*
 * Contract for expression variables. Subclasses resolve their storage at construction or in
 * bind(), then read and write it as doubles.
 */
package unnamed;

/**
 * 参数基类，用于维护算式中使用的变量值
 */
public abstract class ParameterBase {
    protected String scope;

    public ParameterBase(String name, String scope) {
        super();
        this.scope = scope;
    }

    public abstract void bind();

    public abstract void setValue(double value);

    public abstract double getValue() throws ParamNotFoundException;
}
