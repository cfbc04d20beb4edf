/*
 * Page change that swings each page like a face of a cube seen from outside. applyTranslate picks
 * the left or right face by the sign of progress and builds the matrix with the shared camera.
 * drawFrame returns null, so all of the work is in the matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CubeOutsideTransformation extends ViewTransition
{
	CubeOutsideTransformation()
	{
		super(1, "pref_key_transformation_cube_outside", "@string/transformation_type_cube_outside");
	}

	@Override
	public boolean applyTranslate(ViewGroup p, View c, Transformation trans, float progress, int ignored, int cycleSize, boolean horizontal)
	{
		int w = c.getMeasuredWidth();
		int h = c.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();

		// Progress 0.4 calls rotateLeftFace(0.6), which gives rotateY(-75·0.4) = -30 degrees;
		// progress -0.4 gives +30; progress 0 takes the right-face branch at 0 degrees.
		if (progress > 0)
		{
			rotateLeftFace(1.0f - progress, w, h, matrix);
		}
		else
		{
			rotateRightFace(1.0f + progress, w, h, matrix);
		}

		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public Boolean drawFrame(ViewGroup p, Canvas canvas, View c, long drawingTime, DrawCallback drawing, float globalProgress, int ignored, float cycleSize, int borderSize, boolean horizontal)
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

	public void rotateLeftFace(float progress, int w, int h, Matrix matrix)
	{
		// Saving and restoring around the rotation keeps the shared camera from building up turns
		// across calls; getMatrix overwrites the matrix before the pivot translations.
		TransformationRegistry.camera.save();
		TransformationRegistry.camera.rotateY(-75.0f * (1.0f - (progress)));
		TransformationRegistry.camera.getMatrix(matrix);
		TransformationRegistry.camera.restore();
		// Pivot is the right edge at mid-height; h / 2 is integer division.
		matrix.preTranslate(-w, -h / 2);
		matrix.postTranslate(w, h / 2);
	}

	public void rotateRightFace(float progress, int w, int h, Matrix matrix)
	{
		TransformationRegistry.camera.save();
		TransformationRegistry.camera.rotateY(75.0f * (1.0f - (progress)));
		TransformationRegistry.camera.getMatrix(matrix);
		TransformationRegistry.camera.restore();
		// Pivot is the left edge at mid-height.
		matrix.preTranslate(0.0f, -h / 2);
		matrix.postTranslate(0.0f, h / 2);
	}
}
