/*
 * Handler that, for messages whose what is 3, takes the "msg" string from the message's data and
 * passes it to IntegrateThemeView.runAction. Other codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.widget.clockweather.components.IntegrateThemeView;

public class ThemeMessageHandler extends Handler {
    public ThemeMessageHandler(IntegrateThemeView themeView) {
        this.themeView = themeView;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // getData gives an empty bundle when none was set, so action can be null.
            Bundle bundle = msg.getData();
            String action = bundle.getString("msg");
            IntegrateThemeView.runAction(themeView, action);
        }
    }
    final IntegrateThemeView themeView;
}
