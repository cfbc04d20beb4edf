package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Icon collection: the page holds still while its icons gather into the page centre, shrinking
 * and fading as the scroll progress grows; the incoming page's icons spread out from there.
 */
final class IconCollectionTransformation extends ViewTransition
{
	private final Matrix iconMatrix = new Matrix();

	private final PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	IconCollectionTransformation()
	{
		super(4, "pref_key_transformation_icon_collection", "@string/transformation_type_icon_collection");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		Matrix matrix = trans.getMatrix();

		// Cancels the scroll, so both pages stay over the screen while their icons move.
		if (horizontal)
		{
			matrix.postTranslate(child.getMeasuredWidth() * progress + shift, 0.0f);
		}
		else
		{
			matrix.postTranslate(0.0f, child.getMeasuredHeight() * progress + shift);
		}
		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback drawing, float globalProgress, int translation, float sectionSize, int cycleSize, boolean horizontal)
	{
		float amount = Math.min(Math.abs(globalProgress), 1.0f);
		float scale = 1.0f - amount;

		// The matrix works in the icon's own coordinates: it shrinks about the icon's centre,
		// then moves that centre the same share of the way to the page centre.
		iconMatrix.reset();
		iconMatrix.postScale(scale, scale, child.getWidth() / 2.0f, child.getHeight() / 2.0f);
		iconMatrix.postTranslate((parent.getWidth() / 2.0f - (child.getLeft() + child.getWidth() / 2.0f)) * amount,
				(parent.getHeight() / 2.0f - (child.getTop() + child.getHeight() / 2.0f)) * amount);

		return drawView(canvas, child, drawingTime, filter, iconMatrix, scale, drawing);
	}

	@Override
	public boolean isRunning()
	{
		return false;
	}

	@Override
	public boolean isStarted()
	{
		return true;
	}

	@Override
	public boolean isDone()
	{
		return false;
	}
}
