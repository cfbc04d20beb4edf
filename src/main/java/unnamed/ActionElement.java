/*
 * Reads one action_element from XML, keeping its type and intent text, and posts that intent to an
 * Android Handler as a message whose what is 3, with the text under the bundle key "msg". Nothing
 * is sent when the handler is null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Element;

public class ActionElement {

    private ActionType type;
    private String intent;

    public void load(LayoutContext c, Element xml) throws ParamFormatException {
        if (xml == null)
            throw new ParamFormatException("action element is null!");

        parseType(xml.getAttribute("type"));
        intent = xml.getAttribute("intent");
    }

    private void parseType(String name) {
        // Only the exact value "sendmsg" sets a type. Anything else leaves type null, so
        // Restraint.dispatchMessages skips this element.
        if ("sendmsg".equals(name))
            type = ActionType.SENDMSG;
    }

    public void dispatch(Handler dispatcher) {
        if (dispatcher != null) {
            Message msg = dispatcher.obtainMessage();
            msg.what = 3;
            Bundle b = new Bundle();
            b.putString("msg", intent);
            msg.setData(b);
            dispatcher.sendMessage(msg);
        }
    }

    public ActionType getType() {
        return type;
    }

}
