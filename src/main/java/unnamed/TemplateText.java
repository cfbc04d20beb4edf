/*
 * Text built from a template with "%s" placeholders whose values come from named Parameters.
 * bindValues splits the template into segments and subscribes each placeholder segment to its
 * Parameter, and render joins the segments' current text. When a bound value changes, update and
 * onValueChanged mark this object changed and notify its own observers. render returns an empty
 * string until bindValues has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TemplateText extends Observable implements Observer, ValueListener {
    private ArrayList<TemplateSegment> segments = new ArrayList<>();
    private String template;
    private String values;

    public TemplateText(String template, String values) {
        this.template = template;
        this.values = values;
    }

    // Splits the template at each '%' and binds every "%s" segment to the next ';'-separated value name.
    public void bindValues(String source) {
        // Earlier segments are unbound and dropped first, so calling this again starts fresh.
        for (TemplateSegment segment : this.segments) {
            segment.unbind();
        }
        this.segments.clear();
        ArrayList<String> parts = new ArrayList<>();
        int partIndex = 0;
        int start = 0;
        for (int pos = 0; pos < this.template.length(); pos++) {
            // Each part runs from one '%' up to the next. A "%%" pair becomes its own part and
            // start skips past it, and the start <= pos test then ignores its second '%'. Example:
            // "a%sb%%c" splits into "a", "%sb", "%%", "c".
            if (this.template.charAt(pos) == '%' && start <= pos) {
                parts.add(this.template.substring(start, pos));
                if (pos + 1 < this.template.length() && this.template.charAt(pos + 1) == '%') {
                    parts.add(this.template.substring(pos, pos + 2));
                    start = pos + 2;
                } else {
                    start = pos;
                }
            }
        }
        parts.add(this.template.substring(start, this.template.length()));
        String[] names = this.values.split("\\;");
        int length = names.length;
        int valueIndex = 0;
        while (partIndex < parts.size()) {
            String part = (String) parts.get(partIndex);
            // Parts starting with "%s" take names in order until the names run out. Extra
            // placeholders and all other parts become segments built with 0. A name with no
            // Parameter still uses up its slot.
            if (!part.startsWith("%s") || length <= valueIndex) {
                this.segments.add(new TemplateSegment(this, part, 0));
            } else {
                String name = names[valueIndex];
                TemplateSegment templateSegment = new TemplateSegment(this, part, 4);
                Parameter parameter = ParameterContainer.getParameter(source, name);
                if (parameter != null) {
                    parameter.addObserver(templateSegment);
                    templateSegment.bindParameter(parameter);
                }
                this.segments.add(templateSegment);
                valueIndex++;
            }
            partIndex++;
        }
    }

    public String render() {
        int size = this.segments.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(this.segments.get(i).getText());
        }
        return stringBuffer.toString();
    }

    @Override
    public void onValueChanged(Object obj, double value) {
        setChanged();
        notifyObservers();
    }

    @Override
    public void update(Observable observable, Object obj) {
        onValueChanged(observable, 0.0d);
    }
}
