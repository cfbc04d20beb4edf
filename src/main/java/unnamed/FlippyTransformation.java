package unnamed;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Flippy: the page stays over the screen and flips about its central axis, half a turn per page
 * of scroll. Past a quarter turn its back would face the viewer, so it is hidden.
 */
final class FlippyTransformation extends ViewTransition
{
	private final Camera camera = new Camera();

	FlippyTransformation()
	{
		super(7, "pref_key_transformation_flippy", "@string/transformation_type_flippy");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();

		camera.save();
		if (horizontal)
		{
			camera.rotateY(-180.0f * progress);
		}
		else
		{
			camera.rotateX(180.0f * progress);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-w / 2.0f, -h / 2.0f);
		matrix.postTranslate(w / 2.0f, h / 2.0f);

		if (horizontal)
		{
			matrix.postTranslate(w * progress + shift, 0.0f);
		}
		else
		{
			matrix.postTranslate(0.0f, h * progress + shift);
		}
		trans.setAlpha(Math.abs(progress) < 0.5f ? 1.0f : 0.0f);
		trans.setTransformationType(Transformation.TYPE_BOTH);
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
