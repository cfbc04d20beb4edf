/*
 * A named action loaded from XML that holds the action elements found under it. dispatchMessages
 * sends the SENDMSG ones to a Handler, while reset and prepare only call Invalidator.invalidate().
 * It is Parcelable so BehaviorElement can put it into a message Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Restraint implements Parcelable
{
    private String name;
    private ArrayList<ActionElement> actionElements;

    public void load(LayoutContext c, Element xml) throws ParamFormatException
    {
        if (xml == null)
            throw new ParamFormatException("Restraint is null!");
        
        name = xml.getAttribute("name");

        // The list is created only here, so load must run before dispatchMessages.
        actionElements = new ArrayList<ActionElement>();
        // Matches action_element at any depth below this node, in document order.
        NodeList actions = xml.getElementsByTagName("action_element");

        if (actions != null)
        {
            int count = actions.getLength();
            for (int i = 0; i < count; i++)
            {
                ActionElement actionElement = new ActionElement();
                actionElement.load(c, (Element) actions.item(i));
                actionElements.add(actionElement);
            }
        }
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }

    public void prepare(Context context, boolean touchable)
    {
        Invalidator.invalidate();
    }

    public void reset()
    {
        Invalidator.invalidate();
    }

    public void dispatchMessages(Handler dispatcher)
    {
        for (ActionElement v : actionElements)
        {
            // Elements whose type attribute was not "sendmsg" have a null type and are skipped.
            if (v.getType() == ActionType.SENDMSG)
                v.dispatch(dispatcher);
        }
    }

}
