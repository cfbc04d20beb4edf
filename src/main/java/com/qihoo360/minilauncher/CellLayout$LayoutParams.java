package com.qihoo360.minilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * 子View具有的位置信息
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams
{
	/** 
	 * 是否使用临时的位置 overrideX/overrideY 进行排列
	 */
	public boolean hasOverride;

	public boolean dragging;

	/**
	 * 占据格子的起始位置，以及横向和纵向占据的个数
	 */
	@ViewDebug.ExportedProperty
	public int cellX;
	@ViewDebug.ExportedProperty
	public int cellY;
	@ViewDebug.ExportedProperty
	public int spanX;
	@ViewDebug.ExportedProperty
	public int spanY;

	/**
	 * 子View左上角的像素位置
	 */
	@ViewDebug.ExportedProperty
	public int pixelX;
	@ViewDebug.ExportedProperty
	public int pixelY;

	/** 
	 * 临时的格子位置
	 */
	public int overrideX;
	public int overrideY;
	public boolean needsIdAssignment;

	public boolean needsWallpaperDrop;

	public boolean layoutEnabled = true;

	public boolean sticky = true;

	public CellLayout$LayoutParams(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		// Parameters from XML or copied from other params start as a 1x1 span at cell (0,0).
		spanX = 1;
		spanY = 1;
	}

	public CellLayout$LayoutParams(ViewGroup.LayoutParams source)
	{
		super(source);
		spanX = 1;
		spanY = 1;
	}

	public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan)
	{
		super(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.cellX = cellX;
		this.cellY = cellY;
		spanX = cellHSpan;
		spanY = cellVSpan;
	}

	/**
	 * 确定该元素的位置和大小
	 * 
	 * @param cellHSpan
	 * @param cellVSpan
	 * @param parentWidth
	 * @param parentHeight
	 * @param cellWidth
	 * @param cellHeight
	 * @param widthGap
	 * @param heightGap
	 * @param pl
	 * @param pt
	 * @param pr
	 * @param pb
	 */
	public void layoutChild(int cellHSpan, int cellVSpan, int parentWidth, int parentHeight, int cellWidth, int cellHeight, int widthGap, int heightGap, int pl,
			int pt, int pr, int pb)
	{

		// 首先判断，自己是否启用布局，不启用，直接返回
		if (layoutEnabled)
		{

			int cellXSpan = spanX;
			int cellYSpan = spanY;
			// cellHSpan and cellVSpan receive the grid's column and row counts. hasOverride
			// decides which position is used.
			int cellXIndex = hasOverride ? overrideX : cellX;
			int cellYIndex = hasOverride ? overrideY : cellY;

			// 横向占满整行时，忽略左右的内边距
			if (cellXIndex == 0 && spanX == cellHSpan)
			{
				// A full-width row ignores the left padding, so pixelX is just leftMargin.
				pl = 0;
				width = parentWidth - leftMargin - rightMargin;
			} else
			{
				width = cellXSpan * cellWidth + (cellXSpan - 1) * widthGap - leftMargin - rightMargin;
			}

			// 纵向占满整列
			if (cellYIndex == 0 && spanY == cellVSpan)
			{
				// A full-height column still starts below pt.
				height = parentHeight - pt - pb - topMargin - bottomMargin;
			} else
			{
				height = cellYSpan * cellHeight + (cellYSpan - 1) * heightGap - topMargin - bottomMargin;
			}

			// 起始pixelX和pixelY的位置
			pixelX = cellXIndex * (cellWidth + widthGap) + pl + leftMargin;
			pixelY = (cellHeight + heightGap) * cellYIndex + pt + topMargin;
		}
	}
}
