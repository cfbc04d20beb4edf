/*
 * Draws up to three section labels along an arc in a corner of the view. Each label is rotated to
 * follow the arc and colored by its own ColorTransition, so the selected one fades to
 * selectedColor. setup must run first to compute positions and animators. selectItem then starts
 * color fades, and onDraw keeps invalidating until every fade reports finished.
 */
package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;

import unnamed.ColorTransition;
import unnamed.GridPoint;

public class SectionTextLayer extends View {

    private boolean leftSide;
    /**
     * -1 means no label is selected.
     */
    private int selection = -1;
    private int normalColor = 0xFFFFFFFF;
    private int selectedColor = 0xFF000000;
    /**
     * Length of each color fade in milliseconds.
     */
    private long animDuration = 400;

    private Paint paint;
    private GridPoint positions[];
    private ColorTransition colorAnimators[];
    private String labels[];

    private Paint.FontMetrics fm;

    public SectionTextLayer(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, ctx.getResources().getDisplayMetrics()));
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // Cached once for vertical centering; it matches only the text size set above.
        fm = paint.getFontMetrics();
        setWillNotDraw(false);
    }

    public void setup(int minDist, int maxDist, boolean leftSide, String ... sections) {
        // A null list leaves positions and animators untouched, so onDraw and selectItem have
        // nothing to work with.
        labels = sections;
        if(sections != null) {
            this.leftSide = leftSide;
            positions = new GridPoint[3];
            // The parentheses are implied by precedence: (minDist + maxDist) >> 1, so 100 and 200
            // give 150.
            int midDistance = minDist + maxDist >> 1;
            for(int i = 0; i < 3; i++) {
                // Labels sit at odd multiples of 15 degrees on the middle arc
                float angle = (float) (Math.PI / 12.0 * ((3 - i << 1) - 1));
                // x is mirrored for the right side. With midDistance 150 and 75°, the point is
                // about (±38, 144).
                positions[i] = new GridPoint((int) ((leftSide ? 1 : -1) * (midDistance * FloatMath.cos(angle))), (int) (FloatMath.sin(angle) * (float) midDistance));
            }
            colorAnimators = new ColorTransition[3];
            for(int i = 0; i < 3; i++) {
                colorAnimators[i] = new ColorTransition(normalColor, normalColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(labels == null || positions == null || labels.length == 0 || colorAnimators == null) {
            return;
        }
        boolean animating = false;
        final long currentTime = getDrawingTime();
        final int w = getWidth();
        final int h = getHeight();
        // Each label index must be below three, the size of positions and colorAnimators.
        for(int i = 0; i < labels.length; i++) {
            GridPoint position = positions[i];
            canvas.save();
            if(leftSide) {
                // y is measured up from the bottom edge, so it is subtracted from the height.
                canvas.translate(position.x, h - position.y);
                // The rotation is 45 / 3 × 5, 3 or 1 degrees, matching the arc positions. That gives
                // 75°, 45° and 15°.
                canvas.rotate(-45.0F / 3 * ((3 - i << 1) - 1));
            } else {
                canvas.translate(position.x + w, h - position.y);
                canvas.rotate(45.0F / 3 * ((3 - i << 1) - 1));
            }
            paint.setColor(colorAnimators[i].getColor(currentTime, animDuration));
            animating |= !colorAnimators[i].finished;
            // Drawing at minus half of top plus bottom centers the text vertically on the arc
            // point.
            canvas.drawText(labels[i], 0, -((fm.top + fm.bottom) / 2), paint);
            canvas.restore();
        }
        // Redraws each frame until every label's fade has finished.
        if (animating) invalidate();
    }

    public void setSelection(int index) {
        selectItem(index, false);
    }

    /**
     * Selecting the current index does nothing. Otherwise the old label fades back to normalColor
     * and the new one to selectedColor, or both jump there when immediate is set.
     */
    public void selectItem(int index, boolean immediate) {
        if (index == selection) return;
        if(selection >= 0 && selection < colorAnimators.length) {
            colorAnimators[selection].animateTo(normalColor, immediate);
        }
        if(index >= 0 && index < colorAnimators.length) {
            colorAnimators[index].animateTo(selectedColor, immediate);
        }
        selection = index;
        invalidate();
    }
}
