/*
 * Draws a child for a transition and applies its alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

public abstract interface DrawCallback {

	public abstract boolean drawInto(Canvas canvas, View v, long drawingTime);

	/**
	 * Returning false makes ViewTransition.drawView fade the child through a canvas alpha layer.
	 */
	public abstract boolean applyAlpha(View v, float alpha);
}
