/*
 * Broadcast receiver that forwards theme-apply broadcasts to the edit menu's handler as
 * MSG_CANDOIT_CHANGED, so the menu rebuilds on the handler's thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ThemeReceiver extends BroadcastReceiver {
    public IntentFilter themeFilter;
    final EditModeMenu owner;

    {
        themeFilter = new IntentFilter("action_theme_apply");
    }
    
    public ThemeReceiver(EditModeMenu o) {
        owner = o;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_theme_apply")) {
            // The handler drops queued copies of this message, so a burst of broadcasts leads to
            // fewer rebuilds.
            owner.handler.sendEmptyMessage(EditModeHandler.MSG_CANDOIT_CHANGED);
        }
    }
}
