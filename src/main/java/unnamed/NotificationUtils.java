/*
 * Wraps NotificationManager for posting and cancelling notifications, with a static disabled flag
 * that blocks new posts. A null manager makes each call do nothing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils
{
    /**
     * Once set by disable(), nothing in this class clears it; cancel and cancelAll keep working.
     */
    private static boolean disabled;

    static
    {
        disabled = false;
    }

    public static void disable(Context context)
    {
        disabled = true;
        cancelAll(context);
    }

    public static void cancelAll(Context context)
    {
        NotificationManager nm = getManager(context);
        if (nm != null)
        {
            nm.cancelAll();
        }
    }

    public static void notify(Context context, int id, Notification notification)
    {
        if (notification != null)
        {
            NotificationManager nm = getManager(context);
            // Null notifications and posts made after disable() are dropped silently.
            if (nm != null && !disabled)
            {
                nm.notify(id, notification);
            }
        }
    }

    public static void cancel(Context context, int id)
    {
        NotificationManager nm = getManager(context);
        if (nm != null)
        {
            nm.cancel(id);
        }
    }

    private static NotificationManager getManager(Context context)
    {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
