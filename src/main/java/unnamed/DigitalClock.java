/*
 * Draws the time as five bitmap slots: two hour digits, a separator and two minute digits, loaded
 * from clock_0.png to clock_9.png and clock_dot.png. load reads the bitmaps, sets the current time
 * and registers with the global notifier. Each notification's TimeStamp updates hour and minute
 * and re-lays out the item. Slot widths are summed for the item's width and for each slot's x
 * offset, and nothing is drawn until all eleven bitmaps are present and not recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

public class DigitalClock extends ClockBaseItem implements Observer {

    private int hour;
    private int minute;

    /**
     * Indexes 0 to 9 hold the digit images and index 10 the separator.
     */
    private BitmapDrawable[] digitDrawables;

    private boolean ready;

    private Context context;

    public DigitalClock(LockLayer lockScreen) {
        super(lockScreen);
    }

    @Override
    public void load(LayoutContext context, Element node) throws ParamFormatException {
        super.load(context, node);

        // The context must be set before loadDigits, because its setTime call reads the user's
        // 24-hour setting through it.
        this.context = context.getContext();
        loadDigits(context);

        ParameterContainer.globalNotifier.addObserver(this);
    }

    @Override
    public void relayout(LockLayout layout) {
        super.relayout(layout);
    }

    /**
     * 加载表盘上的数字图片。
     */
    private void loadDigits(LayoutContext context) {
        if (digitDrawables == null)
            digitDrawables = new BitmapDrawable[11];

        // 加载0-9的数字到内存中
        Bitmap temp;
        for (int i = 0; i < 10; i++) {
            temp = Assets.getBitmap("clock_" + i + ".png");
            if (temp != null) {
                digitDrawables[i] = new BitmapDrawable(temp);
                // Bounds are the bitmap size times getLayerHeight(), so a 20x30 bitmap with a
                // factor of 1.5 gets 30x45.
                digitDrawables[i].setBounds(0, 0, (int) (temp.getWidth() * getLayerHeight()),
                        (int) (temp.getHeight() * getLayerHeight()));
            } else {
                digitDrawables[i] = null;
            }
        }
        // 加载分隔符到内存
        temp = Assets.getBitmap("clock_dot.png");
        if (temp != null) {
            digitDrawables[10] = new BitmapDrawable(temp);
            digitDrawables[10].setBounds(0, 0, (int) (temp.getWidth() * getLayerHeight()),
                    (int) (temp.getHeight() * getLayerHeight()));
        } else {
            digitDrawables[10] = null;
        }

        updateReady();
        setTime(null);
    }

    @Override
    protected int computeWidth() {
        // Sums the five slot widths; for 09:45 these are the widths of images 0, 9, separator, 4
        // and 5. It returns 0 when not ready, because getDigitDrawable could then return null.
        return ready ? getDigitDrawable(0).getBounds().right + getDigitDrawable(1).getBounds().right
                + getDigitDrawable(2).getBounds().right   + getDigitDrawable(3).getBounds().right
                + getDigitDrawable(4).getBounds().right : 0;
    }

    @Override
    protected int updateFromBase() {
        // Height comes from digit 0's bounds times getScaleY(), or 0 when not ready.
        return ready ? (int) (digitDrawables[0].getBounds().bottom * getScaleY()) : 0;
    }

    protected int resolveAll() {
        // 24:00
        return 5;
    }

    /**
     * Each slot's x is the sum of the widths of the slots before it. Positions outside 0 to 4 give
     * -1.
     */
    protected int getSlotOffset(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return getDigitDrawable(0).getBounds().right;
            case 2:
                return getDigitDrawable(0).getBounds().right + getDigitDrawable(1).getBounds().right;
            case 3:
                return getDigitDrawable(0).getBounds().right + getDigitDrawable(1).getBounds().right
                        + getDigitDrawable(2).getBounds().right;
            case 4:
                return getDigitDrawable(0).getBounds().right + getDigitDrawable(1).getBounds().right
                        + getDigitDrawable(2).getBounds().right + getDigitDrawable(3).getBounds().right;
        }
        return -1;
    }

    protected int getSlotY(int position) {
        return 0;
    }

    protected BitmapDrawable getDigitDrawable(int position) {
        BitmapDrawable d = null;

        switch (position) {
            case 0:
                // Tens and units of the hour pick digit images; for hours 0 to 23, hour / 10 is 0,
                // 1 or 2.
                d = digitDrawables[hour / 10];
                break;
            case 1:
                d = digitDrawables[hour % 10];
                break;
            case 2:
                d = digitDrawables[10];
                break;
            case 3:
                d = digitDrawables[minute / 10];
                break;
            case 4:
                d = digitDrawables[minute % 10];
                break;
            default:
                break;
        }

        return d;
    }

    private void setTime(TimeStamp time) {
        if (time == null)
            time = new TimeStamp();

        hour = time.getHour();
        minute = time.getMinute();

        boolean is24 = DateFormat.is24HourFormat(context);
        // In 12-hour mode, 0 becomes 12 and 13 to 23 become 1 to 11, so 13:05 shows 1:05 while
        // noon stays 12.
        if (!is24) {
            if (hour == 0)
                hour = 12;
            else
            if (hour > 12)
                hour -= 12;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // values[9] 为不透明度
        if (!ready || values[9] <= 1F / 256F)
            return;

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));

        int count = resolveAll();
        BitmapDrawable d;
        // Alpha is the combined opacity scaled to 0..255 and rounded, so 0.5 gives 128.
        int alpha = Math.round(getAlphaProduct() * 255);
        for (int i = 0; i < count; i++) {
            // Saving and restoring around each translate keeps the slot offsets from adding up
            // across slots.
            canvas.save();
            canvas.translate(getSlotOffset(i), getSlotY(i));
            d = getDigitDrawable(i);
            d.setAlpha(alpha);
            d.draw(canvas);
            canvas.restore();
        }

        clearDirty();
    }

    private void updateReady() {
        if (digitDrawables != null) {
            for (int i = 0; i < digitDrawables.length; i++) {
                // Any missing or recycled bitmap clears ready. This keeps onDraw and the size
                // methods away from a null or unusable drawable.
                if (digitDrawables[i] == null || digitDrawables[i].getBitmap().isRecycled()) {
                    ready = false;
                    return;
                }
            }
            ready = true;
        } else {
            ready = false;
        }
    }

    @Override
    public void onSizeChanged() {
    }

    @Override
    public void update(Observable observable, Object data) {
        dirty = true;
        Invalidator.invalidate();

        // A null payload falls back to a fresh TimeStamp in setTime, and onLayout then lays out
        // the new values.
        setTime((TimeStamp) data);
        onLayout();
    }

}
