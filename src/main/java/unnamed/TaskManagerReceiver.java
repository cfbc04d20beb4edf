/*
 * One-shot receiver registered by BoostSwitcher: on the task manager's refresh broadcast it
 * dismisses the cleanup progress dialog and toasts the freed and current memory, both defaulting
 * to 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class TaskManagerReceiver extends BroadcastReceiver
{
    final LoadingDialog progressDialog;
    final BoostSwitcher owner;
    
    TaskManagerReceiver(final BoostSwitcher owner, final LoadingDialog progressDialog) {
        super();
        this.owner = owner;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.qihoo360.minilauncher.taskmanager.REFRESH".equals(intent.getAction())) {
            DialogUtils.dismissDialog(progressDialog, this.owner.context);
            TaskManagerUtils.showCleanupToast(context, intent.getLongExtra("taskmanager_free_memory", 0L), intent.getLongExtra("taskmanager_current_memory", 0L));
        }
        try {
            // It unregisters itself after any broadcast, whatever the action, and ignores a failed
            // unregister.
            this.owner.context.unregisterReceiver(this);
        }
        catch (Exception ex) {}
    }
}
