/*
 * Camera shortcut with no real state: it always reports state 1, ignores setSystemState, and opens
 * a camera app when pressed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.R;

public class CameraSwitcher extends SwitcherResolver
{
    public CameraSwitcher(final Context context) {
        this(context, null);
    }
    
    public CameraSwitcher(final Context context, final SwitcherCallback switcherCallback) {
        super(context, switcherCallback);
    }
    
    @Override
    public String getId() {
        return "7";
    }
    
    @Override
    public int getIconForState(final boolean isOn) {
        return R.drawable.switcher_camera;
    }
    
    @Override
    public boolean isOnIconState(final int iconRes) {
        // The on icon is never matched, so the fixed camera icon always reads as off.
        return false;
    }
    
    @Override
    public int getSystemState(final Context context) {
        return 1;
    }
    
    @Override
    public int getLabelRes() {
        return R.string.switcher_camera;
    }
    
    @Override
    public void setSystemState(final Context context, final boolean isOn) {
    }
    
    @Override
    public boolean requestToggle() {
        // The image-capture action is resolved to a component so the camera can be started as an
        // ordinary launcher entry; when nothing resolves, the bare capture intent is sent instead.
        final ComponentName component = ActivityLauncher.resolveComponent(this.context, null, null, "android.media.action.IMAGE_CAPTURE", null, null, null);
        Intent intent = null;
        if (component != null) {
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(component);
        }
        else {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
        }
        // Both branches get the same flags.
        intent.setFlags(270532608);
        ActivityLauncher.startSafely(this.context, intent);
        // The press returns true whichever intent was started.
        return true;
    }
    
    @Override
    public boolean isSupported(final Context context) {
        // Every call shows the toast before returning false, so each check is visible to the user.
        ToastUtils.showToast(context, R.string.switcher_longclick_not_to_detail);
        return false;
    }
    
    @Override
    public void onBroadcast(final Context context, final Intent intent) {
    }
    
    @Override
    public String getStateAction() {
        return null;
    }
}
