package unnamed;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * Cylinder: while the page slides, each icon turns about its vertical axis as if it sat on a
 * cylinder centred on the screen: edge-on at the screen edges, facing the viewer in the middle.
 * The turn grows with the scroll progress, so icons are flat at rest.
 */
class CylinderTransformation extends ViewTransition
{
	private final Camera camera = new Camera();

	private final Matrix iconMatrix = new Matrix();

	private final PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/** True for the sphere, which also curves the icons from top to bottom. */
	private final boolean curvedVertically;

	CylinderTransformation()
	{
		this(9, "pref_key_transformation_cylinder", "@string/transformation_type_cylinder", false);
	}

	CylinderTransformation(int type, String key, String title, boolean curvedVertically)
	{
		super(type, key, title);
		this.curvedVertically = curvedVertically;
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
		float amount = Math.min(Math.abs(globalProgress), 1.0f);
		// Where the icon's centre is on the screen, 0 to 1 across it, along the scroll axis.
		float along = horizontal ? (child.getLeft() + child.getWidth() / 2.0f) / parent.getWidth()
				: (child.getTop() + child.getHeight() / 2.0f) / parent.getHeight();
		float angle = (along - globalProgress - 0.5f) * 180.0f * amount;

		camera.save();
		if (horizontal)
		{
			camera.rotateY(-angle);
		}
		else
		{
			camera.rotateX(angle);
		}
		if (curvedVertically)
		{
			float across = horizontal ? (child.getTop() + child.getHeight() / 2.0f) / parent.getHeight()
					: (child.getLeft() + child.getWidth() / 2.0f) / parent.getWidth();
			float crossAngle = (across - 0.5f) * 180.0f * amount;
			if (horizontal)
			{
				camera.rotateX(crossAngle);
			}
			else
			{
				camera.rotateY(-crossAngle);
			}
		}
		camera.getMatrix(iconMatrix);
		camera.restore();
		iconMatrix.preTranslate(-child.getWidth() / 2.0f, -child.getHeight() / 2.0f);
		iconMatrix.postTranslate(child.getWidth() / 2.0f, child.getHeight() / 2.0f);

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
