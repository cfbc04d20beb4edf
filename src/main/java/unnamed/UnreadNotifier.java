package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.apps.components.IconView;

/**
 * Marks the dock's dialer icon while there are missed calls nobody has looked at, and its
 * messaging icon while there are unread messages. The call log and the messages are watched and
 * the marks follow them; without permission to read them no mark shows.
 */
public class UnreadNotifier {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static final Uri MMS_SMS = Uri.parse("content://mms-sms/");

    private final Context context;

    private final Handler handler;

    private ViewGroup dockbar;

    private ContentObserver observer;

    public UnreadNotifier(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void attach(ViewGroup dockbar) {
        this.dockbar = dockbar;
        if (observer == null) {
            observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    update();
                }
            };
            ContentResolver resolver = context.getContentResolver();
            try {
                resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
                resolver.registerContentObserver(MMS_SMS, true, observer);
            } catch (Exception e) {
            }
        }
        update();
    }

    void update() {
        if (dockbar == null) {
            return;
        }
        mark(DockbarShortcuts.getComponentName(context, "contacts2"), countMissedCalls() > 0);
        mark(DockbarShortcuts.getComponentName(context, "mms"), countUnreadMessages() > 0);
    }

    private void mark(ComponentName component, boolean unread) {
        if (component == null) {
            return;
        }
        for (int i = 0; i < dockbar.getChildCount(); i++) {
            View child = dockbar.getChildAt(i);
            Object tag = child.getTag();
            if (!(child instanceof IconView) || !(tag instanceof AppShortcutInfo)) {
                continue;
            }
            AppShortcutInfo info = (AppShortcutInfo) tag;
            if (info.intent != null && component.equals(info.intent.getComponent())) {
                if (unread) {
                    ((IconView) child).showTip(TipType.TIP_NEW, false);
                } else {
                    ((IconView) child).hideTip();
                }
            }
        }
    }

    int countMissedCalls() {
        return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
    }

    int countUnreadMessages() {
        return count(SMS_INBOX, "read=?", new String[]{"0"});
    }

    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
