/*
 * Handler bound to the looper of the thread that constructs it; on message 1 it puts the carried
 * request's bitmap into iconView, ignoring a null request or an unusable bitmap, and code 1
 * matches what RemoteIconTask sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.util.recommend.ui.RemoteIconView;

public class IconHandler extends Handler {

    final RemoteIconView iconView;

    public IconHandler(RemoteIconView iconView) {
        super();
        this.iconView = iconView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BitmapRequest task = (BitmapRequest) msg.obj;
                if (task != null && BitmapUtils.isUsable(task.bitmap)) {
                    iconView.setIcon(task.bitmap);
                }
                break;
        }
    }
}
