/*
 * Reads and writes one named Parameter, found in the scope at construction, converting through
 * strings. bind() has nothing to do.
 */
package unnamed;

/**
 * 简单变量,直接读写对应参数的值
 */
public class SimpleParameter extends ParameterBase {
    private Parameter parameter;

    public SimpleParameter(String name, String scope) {
        super(name, scope);

        this.parameter = ParameterContainer.getParameter(scope, name);
    }

    @Override
    public void bind() {
        // ignore
    }

    @Override
    public double getValue() {
        if (this.parameter != null)
            return Double.valueOf(this.parameter.getValue().toString()).doubleValue();

        // If the parameter was not found, reads give 0 and writes are ignored.
        return 0;
    }

    @Override
    public void setValue(double value) {
        if (this.parameter != null)
            this.parameter.setValue(Double.toString(value));
    }
}
