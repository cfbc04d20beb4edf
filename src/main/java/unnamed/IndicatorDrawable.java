package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A page indicator dot: the current picture while its view is selected, the normal one else.
 */
public class IndicatorDrawable extends StateListDrawable {

    public IndicatorDrawable(Drawable current, Drawable normal) {
        addState(new int[] { android.R.attr.state_selected }, current);
        addState(new int[0], normal);
    }
}
