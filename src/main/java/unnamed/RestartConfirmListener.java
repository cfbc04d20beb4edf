/*
 * Positive-button handler of the restart notice, which reports counter "HP" and then restarts the
 * launcher through MathUtils.restartLauncher.
 */
package unnamed;

import android.content.DialogInterface;

class RestartConfirmListener implements DialogInterface.OnClickListener {

    final RestartNoticeClickListener owner;

    RestartConfirmListener(RestartNoticeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 上报重启桌面的日志
        StatReporter.reportCounter("HP");
        MathUtils.restartLauncher(owner.activity, true);
    }
}
