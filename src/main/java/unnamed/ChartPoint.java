/*
 * Draws one animated point of a line chart: the dot, two text labels and the segment back to the
 * previous point. Points form a doubly linked chain where createNext sets only the new point's
 * prev and setNext must supply the forward link. Each draw call moves the point from the vertical
 * centre toward its final height, starting later for later points, and returns whether another
 * frame is needed.
 */
package unnamed;

import android.graphics.Canvas;

import com.qihoo360.minilauncher.widget.clockweather.util.LineChart;

public class ChartPoint {

	final LineChart chart;
	final String label;
	final String subLabel;
	final float value;

	/**
	 * Position in the chain; it delays this point's animation start by index times the chart's
	 * stagger.
	 */
	int index = 0;

	ChartPoint prev;
	ChartPoint next;

	float x;
	float y;
	/**
	 * -1 marks a point not yet drawn; the first draw call records its frame time here.
	 */
	long startTime = -1L;
	/**
	 * Clamped to 0..1 on each draw; the next point reads it to fade in the segment that joins
	 * them.
	 */
	float progress = -1F;

	public ChartPoint(LineChart chart, int index, float value, String subLabel) {
		this.chart = chart;
		this.index = index;
		this.value = value;
		// The cast truncates, so 23.7 shows as 23 followed by the unit.
		this.label = (int)this.value + LineChart.getTemperatureUnit();
		this.subLabel = subLabel;
	}

	public boolean draw(Canvas canvas, float vcx, float vh, long time) {

		// A point with a successor uses the cold paint and puts its labels below the dot; a point
		// without one uses the warm paint and puts them above.
		if (next != null) {
			LineChart.getLinePaint(chart).setColor(LineChart.getColdColor(chart));
			LineChart.getLinePaint(chart).setShader(LineChart.getColdGradient(chart));
		} else {
			LineChart.getLinePaint(chart).setColor(LineChart.getWarmColor(chart));
			LineChart.getLinePaint(chart).setShader(LineChart.getWarmGradient(chart));
		}

		if (startTime == -1L) {
			startTime = time;
		}

		if (LineChart.getAnimDuration(chart) <= 0) {
			progress = 0F;
		} else {
			// Example: stagger 100 ms, duration 500 ms, index 2 and 300 ms since the first draw
			// give animTime 100 and progress 0.2; a negative value means the point is still
			// waiting.
			long animTime = time - startTime - index * LineChart.getAnimStagger(chart);
			progress = (1F * animTime / LineChart.getAnimDuration(chart));
		}
		boolean running = progress >= 0F;
		boolean needPost = progress < 1F;
		if (progress < 0F) {
			progress = 0F;
		}

		if (progress > 1F) {
			progress = 1F;
		}

		// Moves from vh/2 toward vh minus the value's share of the range times vh, so the minimum
		// ends at the bottom; with vh 100, min 10 and range 20, a value of 20 ends at y 50.
		y = vh / 2 - ease(progress) * ((value - LineChart.getMinValue(chart)) / LineChart.getRange(chart) * vh - vh / 2);
		x = vcx;

		if (prev != null) {
			// Connect to the previous point, leaving a gap of one dot size at both ends
			float distance = (float)Math.hypot(vcx - prev.x, y - prev.y);
			float scale = LineChart.getDotSize(chart) / distance;
			float x1 = vcx + (prev.x - vcx) * scale;
			float x2 = prev.x + (vcx - prev.x) * scale;
			float y1 = y + (prev.y - y) * scale;
			float y2 = prev.y + (y - prev.y) * scale;

			LineChart.getLinePaint(chart).setAlpha((int)(prev.progress * LineChart.getLinePaint(chart).getAlpha()));
			canvas.drawLine(x1, y1, x2, y2, LineChart.getLinePaint(chart));
		}

		// Still waiting its turn: only the segment is drawn, and true keeps frames coming.
		if (!running) {
			return true;
		}

		canvas.drawCircle(vcx, y, LineChart.getDotSize(chart), LineChart.getWhitePaint(chart));

		float ty;
		if (next != null) {
			ty = y + LineChart.getDotSize(chart) * 1.5f - LineChart.getFontMetrics(chart).top;
		} else {
			ty = y - LineChart.getDotSize(chart) * 1.5f - LineChart.getFontMetrics(chart).bottom;
		}
		LineChart.getLinePaint(chart).setShader(null);
		canvas.drawText(label, vcx, ty, LineChart.getLinePaint(chart));

		if (next != null) {
			ty += LineChart.getDotSize(chart) * 0.5f - LineChart.getFontMetrics(chart).top;
		} else {
			ty -= LineChart.getDotSize(chart) * 0.5f + LineChart.getFontMetrics(chart).bottom - LineChart.getFontMetrics(chart).top;
		}
		canvas.drawText(subLabel, vcx, ty, LineChart.getLinePaint(chart));

		return needPost;
	}

	// Quadratic ease-out that slightly overshoots before settling at 1
	float ease(float t) {
		// At t 0.5 this gives about 0.966, and at t 1 exactly 1.
		return -1.863325F * t * t + 2.863325F * t;
	}

    public ChartPoint createNext(float value, String subLabel) {
		// Sets only the backward link; the caller must call setNext on this point for the forward
		// one.
		ChartPoint point = new ChartPoint(chart, index + 1, value, subLabel);
        point.prev = this;
        return point;
    }

	public void setNext(ChartPoint point) {
		this.next = point;
	}
}
