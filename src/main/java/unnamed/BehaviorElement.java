/*
 * Holds the named action, a Restraint from the layout context, for one behavior element. It sends
 * that action to a Handler as a what-0 message carrying the restraint under "action". trigger
 * first sends the restraint's own messages and reports whether an action exists.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Element;

public class BehaviorElement
{
    private Restraint restraint;

    public void load(LayoutContext c, Element xml)
    {
        String name = xml.getAttribute("action");
        // With no action attribute the restraint stays null, making dispatch a no-op and trigger
        // return false.
        if (ThemeStringUtils.isNotEmpty(name))
            restraint = c.getAction(name);
    }

    public void dispatch(Handler dispatcher)
    {
        if (restraint != null)
        {
            restraint.reset();
            Message msg = dispatcher.obtainMessage();
            msg.what = 0;
            Bundle b = new Bundle();
            b.putParcelable("action", restraint);
            msg.setData(b);
            dispatcher.sendMessage(msg);

        }
    }

    public boolean trigger(Handler dispatcher)
    {
        if (restraint != null)
        {
            restraint.reset();
            restraint.dispatchMessages(dispatcher);
            Message msg = dispatcher.obtainMessage();
            msg.what = 0;
            Bundle b = new Bundle();
            b.putParcelable("action", restraint);
            msg.setData(b);
            dispatcher.sendMessage(msg);
            return true;
        }
        return false;
    }
}
