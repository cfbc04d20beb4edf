/*
 * Draws the line-mode indicator: the background drawable spans the view, and a highlight fills one
 * of screenCount equal segments, shifted by a fractional scroll offset. ScreenIndicator pushes
 * count, index and offset through setState, which reports whether anything changed so redraws can
 * be skipped. A touch that neither moves past the touch slop nor lasts over 200 ms reports the
 * touched segment's index to the listener.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.DrawPaints;
import unnamed.IconLoader;
import unnamed.IndexListener;

public class ScreenIndicatorLineView extends View {
    private int screenCount;

    private int currentIndex;

    /**
     * Fraction of a segment that the highlight has slid past currentIndex during a page scroll.
     */
    private float offset;

    private Drawable indicatorDrawable;

    private RectF indicatorRect = new RectF();

    private IndexListener listener;

    private int touchSlop;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Set on down, and cleared by movement past touchSlop, a cancel or a second pointer; only a
     * pending tap reports an index on up.
     */
    private boolean tapPending;

    public ScreenIndicatorLineView(Context context, Drawable indicatorDrawable, Drawable bgDrawable, int screenCount, int currentIndex, IndexListener listener) {
        super(context);
        this.indicatorDrawable = indicatorDrawable;
        this.screenCount = screenCount;
        this.currentIndex = currentIndex;
        this.listener = listener;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setBackgroundDrawable(bgDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorDrawable != null) {
            // Segment width and highlight left edge: 600 px and 12 screens give ww 50, and index 3
            // with offset 0.5 gives cw 175.
            float ww = getWidth() * 1.0f / screenCount;
            float cw = 0 + ww * (float) (currentIndex + offset);
            float ch = getHeight();
            // A drawable that fits the segment is stretched to it and drawn at cw; otherwise a
            // rounded rectangle is drawn, inset 3.5 dp from the top and 9 dp from the bottom.
            if (indicatorDrawable.getMinimumWidth() <= ww) {
                indicatorDrawable.setBounds(0, 0, (int) ww, (int) ch);
                canvas.translate(cw, 0);
                indicatorDrawable.draw(canvas);
                canvas.translate(-cw, -0);
            } else {
                indicatorRect.left = cw;
                indicatorRect.top = 0 + IconLoader.dpToPx(mContext, 3.5f);
                indicatorRect.right = cw + ww;
                indicatorRect.bottom = 0 + ch - IconLoader.dpToPx(mContext, 9);

                Paint p = DrawPaints.defaultPaint;
                p.setColor(0xFFF6F9FC);
                canvas.drawRoundRect(indicatorRect, 4, 4, p);
                // The paint is a shared static, so it is reset after use.
                p.reset();
            }
        }
    }

    boolean setState(int screenCount, int currentIndex, float offset) {
        boolean hasChanged = false;
        // Offsets closer than 0.001 count as equal, so tiny scroll steps report no change.
        if (screenCount != this.screenCount || currentIndex != this.currentIndex || !(Math.abs(offset - this.offset) < 0.001f)) {
            this.screenCount = screenCount;
            this.currentIndex = currentIndex;
            this.offset = offset;
            hasChanged = true;
        }
        return hasChanged;
    }

    void setDrawables(Drawable indicatorDrawable, Drawable bg) {
        this.indicatorDrawable = indicatorDrawable;
        setBackgroundDrawable(bg);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // With more than one pointer the gesture is no tap: the pending state is cleared and the
        // event goes to the base View.
        if (event.getPointerCount() > 1) {
            if (action != MotionEvent.ACTION_DOWN) {
                resetTouch();
            }
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        int index = -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downTime = System.currentTimeMillis();
                tapPending = true;
                break;

            case MotionEvent.ACTION_MOVE:
                int distance = distance(x - downX, y - downY);
                // Movement is the distance from the down point.
                int ddis = distance;
                if (ddis > touchSlop) {
                    tapPending = false;
                    index = positionToIndex(x);
                    if (index != currentIndex) {
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch only clears the pending tap and reports no index.
                resetTouch();
                break;

            case MotionEvent.ACTION_UP:
                // Clamped so a lift past either end still maps to a real segment; an x beyond the
                // last segment gives screenCount - 1.
                index = Math.max(0, Math.min(positionToIndex(x), screenCount - 1));
                // a short touch without movement counts as a tap
                if (tapPending && System.currentTimeMillis() - downTime <= 200) {
                    if (listener != null) {
                        listener.onIndex(index);
                    }
                } else if (index != currentIndex) {
                }
                resetTouch();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private int distance(float x, float y) {
        // Euclidean distance truncated to int; offsets of 3 and 4 give 5.
        return (int) Math.sqrt(x * x + y * y);
    }

    private int positionToIndex(float x) {
        // Integer segment width: 600 px and 12 screens give 50, so x = 120 maps to 2. A width
        // below screenCount makes the divisor zero.
        return (int) (x) / (getWidth() / screenCount);
    }

    private void resetTouch() {
        downX = 0;
        downY = 0;
        downTime = -1;
        tapPending = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the drawables on detach; onDraw then draws nothing until setDrawables supplies new
        // ones.
        indicatorDrawable = null;
        setBackgroundDrawable(null);
    }
}
