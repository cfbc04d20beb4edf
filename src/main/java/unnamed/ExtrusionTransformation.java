package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Extrusion: the two pages share the screen. The leaving page is squeezed against the edge it
 * leaves by and the coming page widens from the other edge, so together they always fill it.
 */
final class ExtrusionTransformation extends ViewTransition
{
	ExtrusionTransformation()
	{
		super(11, "pref_key_transformation_extrusion", "@string/transformation_type_extrusion");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();
		float scale = 1.0f - Math.min(Math.abs(progress), 1.0f);

		// A page at positive progress has scrolled off before the screen's start: it is pinned
		// there, scaled about its own start. A page at negative progress already starts where
		// its visible part begins, so scaling about its start is enough.
		if (horizontal)
		{
			matrix.postScale(scale, 1.0f);
			matrix.postTranslate((progress > 0 ? w * progress : 0.0f) + shift, 0.0f);
		}
		else
		{
			matrix.postScale(1.0f, scale);
			matrix.postTranslate(0.0f, (progress > 0 ? h * progress : 0.0f) + shift);
		}
		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback drawing, float globalProgress, int translation, float sectionSize, int cycleSize, boolean horizontal)
	{
		return null;
	}

	@Override
	public boolean isRunning()
	{
		return true;
	}

	@Override
	public boolean isStarted()
	{
		return false;
	}

	@Override
	public boolean isDone()
	{
		return true;
	}
}
