/*
 * Draws a two-series line chart of daily high and low temperatures, one column per day. setData
 * turns each LabeledSize into a high point and a low point, chains each series with createNext and
 * links each low point to that day's high point. onDraw keeps label space above and below the
 * plot, works out each column's centre and asks every point to draw itself at one shared animation
 * time. It redraws as long as any point reports it is still animating. setRanges and
 * setGraduations must be called before drawing to set the vertical scale and column count. The
 * static getters give code outside the class the paints, colours, gradients and scale.
 */
package com.qihoo360.minilauncher.widget.clockweather.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartPoint;
import unnamed.LabeledSize;

public class LineChart extends View {

    /**
     * A degree sign followed by C.
     */
    private static final String TEMPERATURE_UNIT = new String(new char[] { 0xB0, 'C' });

    /**
     * Number of columns across the width; onDraw draws at most two points per column.
     */
    private int graduations = 6;

    private int coldColor = 0xFF00BBFF;

    private int warmColor = 0xFFF6D600;

    private Paint linePaint;

    private Paint whitePaint;

    private Paint gridPaint;

    private float dotSize;

    private long animDuration = 333;

    private long animStagger = 166;

    private float minValue;

    private float maxValue;

    private Shader coldGradient;

    private Shader warmGradient;

    private Paint.FontMetrics fontMetrics;

    private ArrayList<ChartPoint> points;

    /**
     * Default span of the value scale until setRanges is given a valid min and max.
     */
    private float range = 50;

    public static int getColdColor(LineChart chart) {
        return chart.coldColor;
    }

    public static String getTemperatureUnit() {
        return TEMPERATURE_UNIT;
    }

    public static Paint getLinePaint(LineChart chart) {
        return chart.linePaint;
    }

    public static Shader getColdGradient(LineChart chart) {
        return chart.coldGradient;
    }

    public static int getWarmColor(LineChart chart) {
        return chart.warmColor;
    }

    public static Shader getWarmGradient(LineChart chart) {
        return chart.warmGradient;
    }

    public static long getAnimDuration(LineChart chart) {
        return chart.animDuration;
    }

    public static long getAnimStagger(LineChart chart) {
        return chart.animStagger;
    }

    public static float getMinValue(LineChart chart) {
        return chart.minValue;
    }

    public static float getRange(LineChart chart) {
        return chart.range;
    }

    public static float getDotSize(LineChart chart) {
        return chart.dotSize;
    }

    public static Paint getWhitePaint(LineChart chart) {
        return chart.whitePaint;
    }

    public static Paint.FontMetrics getFontMetrics(LineChart chart) {
        return chart.fontMetrics;
    }

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets onDraw be called for this view.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;

        dotSize = 3.5f * density;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dotSize * 0.9f);
        // The grid and white paints are copied before the text size and alignment are set, so only
        // linePaint carries the 10 dp centred text settings.
        gridPaint = new Paint(linePaint);
        gridPaint.setStrokeWidth(1);

        gridPaint.setColor(0xFF999999);
        whitePaint = new Paint(linePaint);
        whitePaint.setColor(0xFFFFFFFF);

        linePaint.setTextSize(10 * density);
        linePaint.setTextAlign(Paint.Align.CENTER);
        // The metrics are read after the text size is set, so they match the label text.
        fontMetrics = linePaint.getFontMetrics();
    }

    public void setGraduations(int grad) {
        graduations = grad;
    }

    /**
     * Equal or reversed bounds are ignored and the previous scale is kept, so range never becomes
     * zero or negative through this method.
     */
    public void setRanges(float min, float max) {
        if (min >= max) { // error input
            return;
        }
        maxValue = max;
        minValue = min;
        range = max - min;
    }

    /**
     * The list holds two points per day, high then low, so even indexes are highs and odd indexes
     * are lows; three days give six points.
     */
    public void setData(List<LabeledSize> data) {
        if (data == null || data.size() == 0) {
            points = null;
        } else {
            points = new ArrayList<ChartPoint>(data.size() * 2);
            LabeledSize item = data.get(0);
            ChartPoint highPoint = new ChartPoint(this, 0, item.width, item.label);
            ChartPoint lowPoint = new ChartPoint(this, 0, item.height, item.summary);
            // Each low point is linked to the same day's high point. createNext extends each
            // series from the previous day's point.
            lowPoint.setNext(highPoint);
            points.add(highPoint);
            points.add(lowPoint);
            for (int i = 1, size = data.size(); i < size; i++) {
                item = data.get(i);
                highPoint = highPoint.createNext(item.width, item.label);
                lowPoint = lowPoint.createNext(item.height, item.summary);
                lowPoint.setNext(highPoint);
                points.add(highPoint);
                points.add(lowPoint);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both gradients run horizontally across the full width and are rebuilt whenever the size
        // changes.
        warmGradient = new LinearGradient(0, 0, w, 0, 0xFFFFFF00, 0xFFFF0000, Shader.TileMode.CLAMP);
        coldGradient = new LinearGradient(0, 0, w, 0, 0xFF00FFFF, 0xFF6688FF, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data, columns or a positive scale.
        if (points == null || points.isEmpty() || graduations <= 0 || range <= 0) {
            return;
        }
        // Space for two dot sizes plus 2.1 text lines is reserved at the top and the same again at
        // the bottom, so height is what remains between them.
        float verticalOffset = dotSize * 2 + (fontMetrics.bottom - fontMetrics.top) * 2.1f;
        float width = getWidth();
        float height = getHeight() - verticalOffset * 2;
        if (width == 0 || height <= 0) {
            return;
        }
        // One drawing time shared by every point in this frame: the animation clock, which moves on
        // however the view is drawn (the view's drawing time stays put outside its window's frames).
        long t = AnimationUtils.currentAnimationTimeMillis();
        boolean drawAgain = false;
        int size = points.size();
        canvas.save();
        canvas.translate(0, verticalOffset);
        for (int i = 0; i < size && i < graduations * 2; i++) {
            // i / 2 * 2 + 1 gives 1 for both points of day 0, 3 for day 1 and 5 for day 2. With
            // width 600 and 6 columns that is 50, 150 and 250, the column centres.
            float hOffset = width / graduations / 2 * (i / 2 * 2 + 1);
            drawAgain |= points.get(i).draw(canvas, hOffset, height, t);
        }
        canvas.restore();
        // Any point that is still animating schedules another frame.
        if (drawAgain) {
            invalidate();
        }
    }

}
