/*
 * Timer task that, when run, cancels its own schedule and then finishes the brightness activity it
 * was given.
 */
package unnamed;

import com.qihoo360.minilauncher.widget.switcher.resolver.BrightnessResolverActivity;

import java.util.TimerTask;

public class ActivityFinishTask extends TimerTask
{
    final BrightnessResolverActivity activity;
    
    public ActivityFinishTask(final BrightnessResolverActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Cancelling first keeps a repeating schedule from firing this task again.
        this.cancel();
        this.activity.finish();
    }
}
