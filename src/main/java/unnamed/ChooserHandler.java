/*
 * Dispatches chooser messages on the handler's looper. What 1 completes loading and what 2 loads
 * the next batch. Every other code falls through to the activity's own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.component.choiceapps.AppsChooserActivity;

public class ChooserHandler extends Handler {
    final AppsChooserActivity activity;

    public ChooserHandler(AppsChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.onLoadComplete();
                return;
            case 2:
                this.activity.loadNextBatch();
                return;
            default:
                this.activity.handleMessage(message);
                return;
        }
    }
}
