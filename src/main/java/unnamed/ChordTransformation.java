/*
 * Draws a page-change effect in which each cell-wide column of a child turns about its own
 * vertical centre line, each column inside its own window of scroll progress picked by its cell
 * index. drawFrame cuts a child that spans several cells into equal-width slices. For each slice,
 * saveAndTranslate saves the canvas and moves to the slice, computeChordRotation adds a camera Y
 * rotation, and drawSlice draws and then restores, so these three calls must stay paired in that
 * order. The rotation reuses the shared camera and matrix in TransformationRegistry. When
 * keepCache is set, multi-cell slices are copied from a cached bitmap instead of redrawing the
 * child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.qihoo360.minilauncher.CellLayout;

final class ChordTransformation extends CachedTransition
{
	ChordTransformation()
	{
		super(6, "pref_key_transformation_chord", "@string/transformation_type_chord");
		if (DeviceCapabilities.useTransitionCache())
		{
			// Enables the bitmap path in drawSlice, which only slices with non-null bounds
			// (multi-cell children) can take.
			keepCache = true;
		}
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation trans, float progress, int ignored, int cycleSize, boolean horizontal)
	{
		boolean more = true;
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Matrix matrix = trans.getMatrix();

		if (horizontal)
		{
			// Shifts by a full child size scaled by progress, plus the extra offset; for example w
			// = 480, progress 0.25 and offset 0 give 120 px.
			matrix.postTranslate(w * progress + ignored, 0.0f);
		}
		else
		{
			matrix.postTranslate(0.0f, h * progress + ignored);
		}

		trans.setTransformationType(Transformation.TYPE_MATRIX);
		return more;
	}

	@Override
	public Boolean drawFrame(ViewGroup parent, Canvas canvas, View child, long drawingTime, DrawCallback drawing, float globalProgress, int ignored, float sectionSize, int cycleSize, boolean horizontal)
	{
		boolean more = true;

		final PositionedItem lp = (PositionedItem) child.getTag();

		// A single-cell child is drawn once with null bounds, so drawSlice always redraws it live,
		// with no clip and no cache.
		if (lp.spanX <= 1)
		{
			saveAndTranslate(canvas, child.getContext(), child.getLeft(), child.getTop());
			computeChordRotation(parent, child, globalProgress, ignored, cycleSize, lp.cellX, canvas);
			more = drawSlice(canvas, child, drawingTime, -child.getLeft(), -child.getTop(), null, drawing);
		}
		else
		{
			if (keepCache)
			{
				// Fetched again on every frame for this child's screen; if it comes back null,
				// drawSlice falls back to live drawing.
				currentBitmap = getCachedBitmap(child, lp.screen, child.getWidth(), child.getHeight(), 0, 0);
			}

			// Slices are painted left to right for non-negative progress and right to left
			// otherwise, so where turned slices overlap, the later one covers the earlier.
			if (globalProgress >= 0.0f)
			{
				for (int i = 0; i < lp.spanX; i++)
				{
					// Slice width uses integer division; for example width 300 and spanX 3 put
					// slice i = 2 at left + 200, with bounds from left + 200 to left + 300.
					saveAndTranslate(canvas, child.getContext(), child.getLeft() + (child.getWidth() / lp.spanX) * i, child.getTop());
					computeChordRotation(parent, child, globalProgress, ignored, cycleSize, lp.cellX + i, canvas);
					more = drawSlice(canvas, child, drawingTime, -child.getLeft() - (child.getWidth() / lp.spanX) * i, -child.getTop(),
							new Rect(child.getLeft() + (child.getWidth() / lp.spanX) * i, child.getTop(), child.getLeft() + (child.getWidth() / lp.spanX) * i
									+ (child.getWidth() / lp.spanX), child.getTop() + child.getHeight()), drawing);
				}
			}
			else
			{
				for (int i = lp.spanX - 1; i >= 0; i--)
				{
					saveAndTranslate(canvas, child.getContext(), child.getLeft() + (child.getWidth() / lp.spanX) * i, child.getTop());
					computeChordRotation(parent, child, globalProgress, ignored, cycleSize, lp.cellX + i, canvas);
					more = drawSlice(canvas, child, drawingTime, -child.getLeft() - (child.getWidth() / lp.spanX) * i, -child.getTop(),
							new Rect(child.getLeft() + (child.getWidth() / lp.spanX) * i, child.getTop(), child.getLeft() + (child.getWidth() / lp.spanX) * i
									+ (child.getWidth() / lp.spanX), child.getTop() + child.getHeight()), drawing);
				}
			}
		}
		return more;
	}

	/**
	 * Opens the save that drawSlice's restore closes.
	 */
	private void saveAndTranslate(Canvas canvas, Context context, float left, float top)
	{
		canvas.save();
		// Adds the anti-alias and bitmap-filter draw filter only when the maximum screen count is
		// 1.
		if (LauncherPrefs.getMaxScreenCount(context) == 1)
		{
			canvas.setDrawFilter(TransformationRegistry.drawFilter);
		}
		canvas.translate(left, top);
	}

	/**
	 * dx and dy undo the earlier translation, so the child draws in parent coordinates with the
	 * rotation applied around it.
	 */
	private boolean drawSlice(Canvas mCanvas, View child, long drawingTime, float dx, float dy, Rect bounds, DrawCallback drawing)
	{
		boolean more = true;
		mCanvas.translate(dx, dy);

		if (keepCache && bounds != null && currentBitmap != null)
		{
			Rect cachedSubRect = new Rect(bounds);
			// bounds are in parent coordinates, and offsetting them maps them into the cached
			// bitmap; left 100, width 300 and spanX 3 with i = 1 give bounds 200..300 and source
			// 100..200.
			cachedSubRect.offset(-child.getLeft(), -child.getTop());

			mCanvas.drawBitmap(currentBitmap, cachedSubRect, bounds, paint);
		}
		else
		{
			if (bounds != null)
			{
				// REPLACE makes this slice the only clip, dropping any outer clip, so only the
				// slice's part of the child shows.
				mCanvas.clipRect(bounds, Region.Op.REPLACE);
				child.invalidate();
			}

			more = drawing.drawInto(mCanvas, child, drawingTime);
		}

		// Discards the translation, rotation and clip added for this slice.
		mCanvas.restore();
		return more;
	}

	// Rotates one cell-wide slice of the child around its vertical axis for the given scroll progress
	private float computeChordRotation(ViewGroup parent, View child, float progress, int rot, int cycleSize, int cell, Canvas mCanvas)
	{
		float rotateDegree;
		boolean applyRot = true;
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		TransformationRegistry.matrix.reset();
		Matrix matrix2 = TransformationRegistry.matrix;

		PositionedItem lp = (PositionedItem) child.getTag();
		// Size of one cell of the child, used as the rotation's pivot box.
		int sectionSize = w / lp.spanX;
		int sectionHeight = h / lp.spanY;

		final CellLayout group = (CellLayout) parent;

		// The child's screen matching cycleSize picks one set of progress windows; every other
		// screen uses the mirrored set below.
		if (lp.screen == cycleSize)
		{
			if (progress >= 0.0f)
			{
				// With 4 columns and cell 1, start = 0.5 and mid = 0.625; progress 0.5625 gives
				// -45 degrees, below 0.5 gives 0, and from 0.625 up gives 90.
				float s1Start = (group.getCountX() - cell - 1.0f) / group.getCountX();
				float s1Mid = ((group.getCountX() - cell - 0.0f) / group.getCountX() - s1Start) / 2.0f + s1Start;
				if (progress >= s1Start && progress < s1Mid)
				{
					rotateDegree = -90.0f * (progress - s1Start) / (s1Mid - s1Start);
				}
				else if (progress < s1Start)
				{
					rotateDegree = 0.0f;
				}
				else
				{
					rotateDegree = 90.0f;
				}
			}
			else
			{
				float s1Start = -(cell + 0.0f) / group.getCountX();
				float s1Mid = (-(cell + 1.0f) / group.getCountX() - s1Start) / 2.0f + s1Start;
				if (progress > s1Mid && progress <= s1Start)
				{
					rotateDegree = 90.0f * (progress - s1Start) / (s1Mid - s1Start);
				}
				else if (progress > s1Start)
				{
					rotateDegree = 0.0f;
				}
				else
				{
					rotateDegree = 90.0f;
				}
			}
		}
		else
		{
			if (progress >= 0.0f)
			{
				// With 4 columns and cell 1, start = 0.75, end = 0.5 and mid = 0.625; progress
				// 0.5625 gives 90·(-0.0625)/(-0.125) - 90 = -45, at or below 0.5 gives 0, and
				// above 0.625 gives 90.
				float s1Start = (group.getCountX() - cell - 0.0f) / group.getCountX();
				float s1End = (group.getCountX() - cell - 1.0f) / group.getCountX();
				float s1Mid = (s1Start - s1End) / 2.0f + s1End;
				if (progress <= s1Mid && progress > s1End)
				{
					rotateDegree = 90.0f * (progress - s1Mid) / (s1End - s1Mid) + -90.0f;
				}
				else if (progress < s1Mid)
				{
					rotateDegree = 0.0f;
				}
				else
				{
					rotateDegree = 90.0f;
				}
			}
			else
			{
				// With 4 columns and cell 1, the window runs from mid -0.375 up to end -0.25;
				// progress -0.3125 gives 45, below -0.375 gives 90, and from -0.25 up gives 0.
				float s1Start = -(cell + 1.0f) / group.getCountX();
				float s1End = -(cell + 0.0f) / group.getCountX();
				float s1Mid = (s1Start - s1End) / 2.0f + s1End;
				if (progress < s1End && progress >= s1Mid)
				{
					rotateDegree = 90.0f - 90.0f * (progress - s1Mid) / (s1End - s1Mid);
				}
				else if (progress < s1End)
				{
					rotateDegree = 90.0f;
				}
				else
				{
					rotateDegree = 0.0f;
				}
			}

		}

		if (applyRot)
		{

			TransformationRegistry.camera.save();
			TransformationRegistry.camera.rotateY(rotateDegree);
			TransformationRegistry.camera.getMatrix(matrix2);
			TransformationRegistry.camera.restore();
			// The pre and post translations move the pivot to the centre of one cell, so each
			// slice turns about its own middle, not about the canvas origin.
			matrix2.preTranslate(-sectionSize / 2.0f, -sectionHeight / 2.0f);
			matrix2.postTranslate(sectionSize / 2.0f, sectionHeight / 2.0f);
			mCanvas.concat(matrix2);
		}
		return rotateDegree;
	}

	/**
	 * These state flags are constants, not tracked progress.
	 */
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

	@Override
	public boolean isSticky()
	{
		return true;
	}
}
