/*
 * Reads and writes a value addressed as group.name. bind() looks up the group's container in the
 * scope and the name's index, and later reads and writes go through that container.
 */
package unnamed;

/**
 * 以group.param形式区分的变量
 */
public class NamedParameter extends ParameterBase {
    public String group;
    public String name;
    public LayoutItem container;
    public int index;

    public NamedParameter(String group, String name, String scope) {
        super(group + "." + name, scope);

        this.group = group;
        this.name = name;
    }

    @Override
    public void bind() {
        if (this.group != null && this.name != null) {
            this.container = ParameterContainer.getExpression(this.scope, this.group);
            this.index = SystemParams.indexByName.get(this.name);
        }
    }

    @Override
    public double getValue() throws ParamNotFoundException {
        // Reading before bind(), or when no container was found, throws.
        if (this.container == null)
            throw new ParamNotFoundException("ParameterContainer.getValue 变量为空");
        return this.container.getScaledValue(this.index);
    }

    @Override
    public void setValue(double value) {
        // A write without a container prints the exception and is dropped instead of failing the
        // caller.
        if (this.container == null) {
            try {
                throw new ParamNotFoundException("ParameterContainer.getValue 变量为空");
            } catch (ParamNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        this.container.setValue(this.index, (float)value);
    }
}
