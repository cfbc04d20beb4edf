/*
 * Plain page change: the child is only shifted along the scroll axis by the given offset, with no
 * rotation. drawFrame returns null, so this transition does no custom drawing, and its state flags
 * are constants.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class ClassicTransformation extends ViewTransition
{
	ClassicTransformation()
	{
		super(0, "pref_key_transformation_classic", "@string/transformation_type_classic");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		Matrix matrix = trans.getMatrix();

		// A zero shift marks the transformation as identity, so the matrix is left untouched.
		if (shift != 0)
		{
			if (horizontal)
			{
				matrix.postTranslate(shift, 0.0f);
			}
			else
			{
				matrix.postTranslate(0.0f, shift);
			}
			trans.setTransformationType(Transformation.TYPE_MATRIX);
		}
		else
		{
			trans.setTransformationType(Transformation.TYPE_IDENTITY);
		}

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
		return false;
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
