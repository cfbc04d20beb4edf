package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Roll away: the sliding page turns in its own plane about the middle of its bottom edge (its
 * right edge when scrolling vertically), up to 45 degrees a full page away.
 */
final class RollAwayTransformation extends ViewTransition
{
	RollAwayTransformation()
	{
		super(2, "pref_key_transformation_roll_away", "@string/transformation_type_roll_away");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();

		if (horizontal)
		{
			matrix.postRotate(-45.0f * progress, w / 2.0f, h);
			matrix.postTranslate(shift, 0.0f);
		}
		else
		{
			matrix.postRotate(45.0f * progress, w, h / 2.0f);
			matrix.postTranslate(0.0f, shift);
		}
		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback drawing, float globalProgress, int translation, float sectionSize, int cycleSize, boolean horizontal)
	{
		// The whole page turns in applyTranslate; its children draw as usual.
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
