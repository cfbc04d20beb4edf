/*
 * Loads a behavior from XML: the target object name, a verb mapped through VERB_CODES, and each
 * behavior_element below it. bind, which must follow load, finds the named layout item and, for
 * the onclick verb, installs a BehaviorTrigger so a click runs the elements through runBehaviors.
 * As a ValueListener it also sends every element's action when the watched value becomes a new
 * non-zero number, using the handler saved by bind.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 描述绑定到前台元素上的行为：元素触发指定动作（verb）时，依次执行其行为元素。
 */
public class Behavior implements ValueListener
{
    private String objectName;
    private int verb;
    private double value;

    private ArrayList<BehaviorElement> behaviorElements;
    private Handler handler;

    /**
     * Maps verb names from the XML to codes that attachView's switch acts on. An unknown name
     * leaves verb at -1, so the item is activated but gets no listener.
     */
    private static HashMap<String, Integer> VERB_CODES = new HashMap<String, Integer>();
    static
    {
        VERB_CODES.put("onclick", 3);
    }

    public Behavior()
    {
        verb = -1;
        value = 0;
        behaviorElements = new ArrayList<BehaviorElement>();
    }

    public void load(LayoutContext c, Element xml) throws ParamFormatException
    {
        if (xml == null)
            throw new ParamFormatException("behavior element is null!");
        
        objectName = xml.getAttribute("object");
        String verbValue = xml.getAttribute("verb");

        if (ThemeStringUtils.isNotEmpty(verbValue))
        {
            Integer code = VERB_CODES.get(verbValue);
            if (code != null)
                verb = code;
        }

        // Matches behavior_element at every depth below this node, not just direct children, in
        // document order.
        NodeList nodes = xml.getElementsByTagName("behavior_element");
        if (nodes != null)
        {
            int count = nodes.getLength();
            for (int i = 0; i < count; i++)
            {
                Element e = (Element) nodes.item(i);
                BehaviorElement behaviorElement = new BehaviorElement();
                behaviorElement.load(c, e);
                behaviorElements.add(behaviorElement);
            }
        }
    }

    public void bind(LayoutContext c, Handler dispatcher)
    {
        handler = dispatcher;
        if (ThemeStringUtils.isNotEmpty(objectName))
        {
            // 按object名称查找前台元素，并把behavior绑定到它上面。
            LayoutItem view = ParameterContainer.getExpression(c.toString(), objectName);
            if (view != null)
                attachView(c, dispatcher, view);
        }

    }

    private void attachView(LayoutContext context, Handler dispatcher, LayoutItem view)
    {
        if (view == null)
            return;

        view.setActive(true);
        switch (verb)
        {
            case 3: // onclick
                view.setListener(new BehaviorTrigger(this, view, dispatcher));
                break;
        }
        view.notifyLayer();
    }

    void runBehaviors(LayoutItem view, Handler dispatcher)
    {
        // Stops at the first element that has an action, so only that element runs per click;
        // elements with no action are passed over.
        for (BehaviorElement e : behaviorElements)
        {
            if (e.trigger(dispatcher))
                break;
        }
    }

    @Override
    public void onValueChanged(Object source, double value)
    {
        // Example: values 0, 1, 1, 0, 1 fire on the second and fifth calls only. Zero never fires,
        // and storing it re-arms the next non-zero value.
        if (value != 0 && this.value != value)
        {
            for (BehaviorElement e : behaviorElements)
                e.dispatch(handler);
        }
        this.value = value;
    }

}
