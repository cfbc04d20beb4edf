package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

/**
 * Writes a time into the clock widget's views: hours, minutes and the date. Hours follow the
 * system's 12/24-hour setting.
 */
public class ClockRenderer {
    private final View clock;
    private Time time;

    public ClockRenderer(View clock) {
        this.clock = clock;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /** Shows the time last set; does nothing before setTime. */
    public void refresh() {
        if (time == null) {
            return;
        }
        final Context context = clock.getContext();
        int hour = time.hour;
        if (!DateFormat.is24HourFormat(context)) {
            hour = hour % 12;
            if (hour == 0) {
                hour = 12;
            }
        }
        setText(R.id.clock_time1, String.format("%02d", hour));
        setText(R.id.clock_time2, String.format("%02d", time.minute));
        setText(R.id.clock_date, DateUtils.formatDateTime(context, time.toMillis(false),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL));
    }

    private void setText(int id, CharSequence text) {
        final View view = clock.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
