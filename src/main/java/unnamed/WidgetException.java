/*
 * Checked exception holding a message plus an action string in the public action field. The
 * WidgetSpace argument is accepted but not kept.
 */
package unnamed;

import mobi.intuitit.android.widget.WidgetSpace;

public class WidgetException extends Exception
{
    WidgetException(WidgetSpace space, String intent, String msg)
    {
        super(msg);
        this.action = intent;
    }
    public String action;
}
