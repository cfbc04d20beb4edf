package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * One piece of a TemplateText: type 0 is literal text, type 4 starts with "%s" and puts the bound
 * parameter's value in its place. A change of the parameter is passed on to the template.
 */
class TemplateSegment implements Observer {
    final TemplateText owner;
    private final String part;
    private final int type;
    private Parameter parameter;

    TemplateSegment(TemplateText owner, String part, int type) {
        this.owner = owner;
        this.part = part;
        this.type = type;
    }

    void bindParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    void unbind() {
        if (parameter != null) {
            parameter.deleteObserver(this);
        }
    }

    String getText() {
        if (type != 4) {
            // "%%" is the escaped percent sign.
            return "%%".equals(part) ? "%" : part;
        }
        Object value = parameter != null ? parameter.getValue() : null;
        return (value != null ? value.toString() : "") + part.substring(2);
    }

    @Override
    public void update(Observable observable, Object data) {
        owner.onValueChanged(this, 0.0d);
    }
}
