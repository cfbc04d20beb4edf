/*
 * Stand-in for the outside accounts SDK: its helper that makes a handler message with a what, an
 * optional data bundle and an object.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageUtils {

    public static Message obtain(Handler handler, int what, Bundle data, Object obj) {
        Message msg = Message.obtain(handler, what, obj);
        if (data != null) {
            msg.setData(data);
        }
        return msg;
    }
}
