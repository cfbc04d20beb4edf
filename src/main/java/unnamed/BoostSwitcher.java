/*
 * Stateless boost button: it always reports state 1 with one fixed icon and does nothing in
 * setSystemState. A press shows a progress dialog, starts a memory cleanup and registers a
 * TaskManagerReceiver, which dismisses that dialog when the task manager's refresh broadcast
 * arrives.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.choiceapps.AppListExMultiple;

public class BoostSwitcher extends SwitcherResolver
{
    public BoostSwitcher(final Context context) {
        this(context, null);
    }
    
    public BoostSwitcher(final Context context, final SwitcherCallback switcherCallback) {
        super(context, switcherCallback);
    }
    
    @Override
    public String getId() {
        return "1";
    }
    
    @Override
    public int getIconForState(final boolean isOn) {
        return R.drawable.switcher_boost;
    }
    
    @Override
    public boolean isOnIconState(final int iconRes) {
        // No icon is ever matched as the on icon, so the fixed boost icon never reads as on.
        return false;
    }
    
    @Override
    public int getSystemState(final Context context) {
        return 1;
    }
    
    @Override
    public int getLabelRes() {
        return R.string.switcher_boost;
    }
    
    @Override
    public void setSystemState(final Context context, final boolean isOn) {
    }
    
    @Override
    public boolean requestToggle() {
        // The dialog is created before the receiver, which keeps it so it can dismiss it later.
        final LoadingDialog loadingDialog = DialogUtils.showProgressDialog(this.context, "", this.context.getString(R.string.taskmanager_cleanup_inprocess), true, false);
        TaskManagerUtils.startCleanup(this.context);
        final TaskManagerReceiver taskManagerReceiver = new TaskManagerReceiver(this, loadingDialog);
        try {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.qihoo360.minilauncher.taskmanager.REFRESH");
            this.context.registerReceiver(taskManagerReceiver, intentFilter);
        }
        catch (Exception ex) {}
        // The result is false whether or not the receiver registration succeeded.
        return false;
    }
    
    @Override
    protected Intent getLaunchIntent(final Context context) {
        // The launch intent opens the app list with target type 4 and the task white list passed
        // as the packages already chosen.
        final Intent intent = new Intent(context, AppListExMultiple.class);
        intent.putExtra("intent_target_type", 4);
        intent.putStringArrayListExtra("intent_existing_package", TaskWhiteList.getWhiteList(context));
        return intent;
    }
    
    @Override
    public void onBroadcast(final Context context, final Intent intent) {
    }
    
    @Override
    public String getStateAction() {
        return null;
    }
}
