package com.qihoo360.minilauncher.ui.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The picture of the dragged item, floating in a window of its own above the launcher and
 * following the finger.
 */
public class DragView extends View {

    /** How small the picture gets while it hovers over a folder it would go into. */
    private static final float PREVIEW_SCALE = 0.8f;

    private final Bitmap bitmap;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private int registrationX;
    private int registrationY;
    private final int dragRegionWidth;
    private final int dragRegionHeight;
    private Paint paint;
    private boolean showing;

    /**
     * @param touchX where in the region the finger holds it, horizontally
     * @param touchY likewise, vertically
     * @param left the region of the bitmap to draw
     * @param windowType the window type the picture floats in
     */
    public DragView(Context context, Bitmap bitmap, int touchX, int touchY, int left, int top, int width, int height,
            int windowType) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        registrationX = touchX;
        registrationY = touchY;
        dragRegionWidth = width;
        dragRegionHeight = height;
        layoutParams = new WindowManager.LayoutParams(width, height, windowType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        }
    }

    /**
     * Tints the picture (the delete zone paints it red), or draws it plain again with null.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /**
     * Moves the point the finger holds.
     */
    public void setDragOffset(int x, int y) {
        registrationX = x;
        registrationY = y;
    }

    public int getDragRegionWidth() {
        return dragRegionWidth;
    }

    public int getDragRegionHeight() {
        return dragRegionHeight;
    }

    /** Where the picture's window is on the screen; the view itself sits at 0,0 in it. */
    public int getWindowX() {
        return layoutParams.x;
    }

    public int getWindowY() {
        return layoutParams.y;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the picture with the finger at (touchX, touchY) on the screen.
     */
    public void show(IBinder windowToken, int touchX, int touchY) {
        layoutParams.x = touchX - registrationX;
        layoutParams.y = touchY - registrationY;
        layoutParams.token = windowToken;
        windowManager.addView(this, layoutParams);
        showing = true;
    }

    /**
     * Follows the finger to (touchX, touchY) on the screen.
     */
    public void move(int touchX, int touchY) {
        layoutParams.x = touchX - registrationX;
        layoutParams.y = touchY - registrationY;
        if (showing) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void remove() {
        if (showing) {
            showing = false;
            windowManager.removeView(this);
        }
    }

    /**
     * Takes the picture away and frees its bitmap.
     */
    public void destroy() {
        remove();
        bitmap.recycle();
    }

    /**
     * Shrinks the picture while it hovers over a folder.
     */
    public void onStartPreview() {
        animate().scaleX(PREVIEW_SCALE).scaleY(PREVIEW_SCALE).setDuration(150).start();
    }

    public void onStopPreview() {
        animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
    }
}
