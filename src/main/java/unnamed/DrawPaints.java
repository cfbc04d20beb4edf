/*
 * Shared static paints and a draw filter; the filter turns on anti-aliasing and bitmap filtering
 * for any canvas it is set on.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class DrawPaints {
	
	public static final PaintFlagsDrawFilter antiAliasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	public static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	
	public static final Paint defaultPaint = new Paint();
}
