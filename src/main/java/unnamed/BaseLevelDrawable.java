/*
 * Abstract base for the task-manager level drawables. It reports a square intrinsic size, taken
 * from setSize when that is positive and otherwise from the configured icon width, and it gives
 * subclasses the shared Context and the content view they read progress from. Alpha and color
 * filter calls are ignored, and the change hooks do nothing here, so subclasses override only the
 * ones they need.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

public abstract class BaseLevelDrawable extends Drawable {
    protected final Context context;
    protected int fixedSize;
    protected final DefaultContentView contentView;

    public BaseLevelDrawable(Context context, DefaultContentView contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return fixedSize > 0 ? fixedSize : getDefaultSize();
    }

    @Override
    public int getIntrinsicWidth() {
        return fixedSize > 0 ? fixedSize : getDefaultSize();
    }

    private int getDefaultSize() {
        return LauncherConfig.getInstance(context).iconWidth;
    }

    public void setSize(int fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void onPercentChanged(int progress) {
    }

    public void onTextSizeChanged(int textSize) {
    }

    public void onStateChanged(int state, boolean running) {
    }

    public boolean isAnimated() {
        return true;
    }
}
