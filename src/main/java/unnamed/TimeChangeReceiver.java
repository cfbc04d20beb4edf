package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.qihoo360.minilauncher.widget.clock.ClockWidgetView;

/**
 * Redraws the clock widget on each minute tick and whenever the time, date or zone changes.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final ClockWidgetView clockView;

    public TimeChangeReceiver(ClockWidgetView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Time now = new Time();
        // A zone change must be read from the new zone, not the one cached when Time was made.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            now.switchTimezone(Time.getCurrentTimezone());
        }
        now.setToNow();
        final ClockRenderer renderer = ClockWidgetView.getClockRenderer(clockView);
        renderer.setTime(now);
        renderer.refresh();
    }
}
