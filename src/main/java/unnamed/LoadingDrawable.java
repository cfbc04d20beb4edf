/*
 * Animates a spinner drawable by stepping its level every 50 ms and drawing it in a fixed 48 dp
 * square. Drawing starts the animation, the running flag keeps start and stop from scheduling
 * twice, and each run step invalidates and reschedules itself until stop removes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.qihoo360.minilauncher.R;

public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    private boolean running = false;
    private Rect bounds = new Rect();
    private Drawable spinner;
    private Rect savedBounds = new Rect();

    public LoadingDrawable(Context context) {
        spinner = context.getResources().getDrawable(
                R.drawable.quick_access_loading_rotate);
        bounds.set(0, 0, IconLoader.dpToPx(context, 48.0F), IconLoader.dpToPx(context, 48.0F));
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            run();
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // The spinner's own bounds are saved and restored so that drawing here leaves them
        // unchanged.
        savedBounds.set(spinner.getBounds());
        spinner.setBounds(bounds);
        spinner.draw(canvas);
        spinner.setBounds(savedBounds);

        // Every draw calls start, which does nothing while the animation is already running.
        this.start();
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
    public void run() {
        int level = spinner.getLevel();
        // Steps of 500 that wrap to 0 on reaching 10000 give 20 steps, so one full cycle takes 20
        // × 50 ms = 1 second.
        level += 500;

        if (level >= 10000) {
            level = 0;
        }

        spinner.setLevel(level);
        this.invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + 50L);
    }
}
