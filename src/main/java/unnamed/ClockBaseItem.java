/*
 * Lays out clock items as a box centred on the item's current position, with the width from
 * computeWidth and the height from updateFromBase. It also creates the concrete clock type from an
 * XML element's class attribute.
 */
package unnamed;

import android.graphics.Canvas;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import org.w3c.dom.Element;

public abstract class ClockBaseItem extends LayoutItem {
    public ClockBaseItem(LockLayer layer) {
        super(layer);
    }

    /**
     * Returns a DigitalClock only when class is "clock" in any letter case; any other value yields
     * null.
     */
    public static ClockBaseItem create(Element source, LockLayer ctl) {
        ClockBaseItem item = null;
        String v = source.getAttribute("class");
        if ("clock".equalsIgnoreCase(v)) {
            item = new DigitalClock(ctl);
        }
        return item;
    }

    @Override
    public void onLayout() {
        values[10] = computeWidth();
        values[11] = updateFromBase();
        // For example, current x 100 and width 40 give left 80 and right 120.
        values[12] = values[2] - values[10] * 0.5f;
        values[14] = values[3] - values[11] * 0.5f;
        values[13] = values[2] + values[10] * 0.5f;
        values[15] = values[3] + values[11] * 0.5f;
        bounds.left = values[12];
        bounds.top = values[14];
        bounds.right = values[13];
        bounds.bottom = values[15];
    }

    protected abstract int updateFromBase();

    protected abstract int computeWidth();

    @Override
    public void onDraw(Canvas canvas) {
    }
}
