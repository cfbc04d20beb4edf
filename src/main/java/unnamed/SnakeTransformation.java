package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Snake: the page slides as in the classic scroll while its icons ride a sine wave across it, up
 * to half an icon high a full page away, flat at rest.
 */
final class SnakeTransformation extends ViewTransition
{
	private final Matrix iconMatrix = new Matrix();

	private final PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	SnakeTransformation()
	{
		super(8, "pref_key_transformation_snake", "@string/transformation_type_snake");
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int shift, int cycleSize, boolean horizontal)
	{
		Matrix matrix = trans.getMatrix();
		if (horizontal)
		{
			matrix.postTranslate(shift, 0.0f);
		}
		else
		{
			matrix.postTranslate(0.0f, shift);
		}
		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback drawing, float globalProgress, int translation, float sectionSize, int cycleSize, boolean horizontal)
	{
		iconMatrix.reset();
		if (horizontal)
		{
			// The wave runs along the row: one period per page width, moving with the scroll.
			float phase = (child.getLeft() + child.getWidth() / 2.0f) / parent.getWidth() + globalProgress;
			float offset = (float) Math.sin(phase * 2.0 * Math.PI) * Math.abs(globalProgress) * child.getHeight() / 2.0f;
			iconMatrix.postTranslate(0.0f, offset);
		}
		else
		{
			float phase = (child.getTop() + child.getHeight() / 2.0f) / parent.getHeight() + globalProgress;
			float offset = (float) Math.sin(phase * 2.0 * Math.PI) * Math.abs(globalProgress) * child.getWidth() / 2.0f;
			iconMatrix.postTranslate(offset, 0.0f);
		}
		return drawView(canvas, child, drawingTime, filter, iconMatrix, 1.0f, drawing);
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
