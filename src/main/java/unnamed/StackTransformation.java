package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Stack: the page on the leading side (positive progress) stays where it is, sinking and fading,
 * while the next page slides over it as in the classic scroll.
 */
final class StackTransformation extends ViewTransition
{
	StackTransformation()
	{
		super(3, "pref_key_transformation_stack", "@string/transformation_type_stack");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();

		if (progress > 0)
		{
			// Shrinks to 80% about the centre and fades out over one page, cancelling the scroll
			// so the page keeps its place under the incoming one.
			float scale = 1.0f - 0.2f * progress;
			matrix.postScale(scale, scale, w / 2.0f, h / 2.0f);
			trans.setAlpha(1.0f - progress);
			if (horizontal)
			{
				matrix.postTranslate(w * progress + shift, 0.0f);
			}
			else
			{
				matrix.postTranslate(0.0f, h * progress + shift);
			}
			trans.setTransformationType(Transformation.TYPE_BOTH);
		}
		else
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
