/*
 * Lays out launcher items on a grid of countX by countY cells, keeping each child's cell, span and
 * pixel geometry in its LayoutParams. The counts come from two style attributes or from the
 * subclass's computeCellCount. onMeasure derives the gaps between cells from the space left after
 * padding and cell sizes, then has every child's params compute its pixel rectangle, which
 * onLayout applies. The occupied array, indexed [x][y], is rebuilt from the children on each
 * vacancy query, leaving out folders and views marked as dragging. Drawing can go through a
 * workspace page transition with a custom child order, child invalidations can be merged and
 * deferred, and a group of methods switches between hardware layers and software drawing caches.
 */
package com.qihoo360.minilauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qihoo360.minilauncher.features.folder.UserFolder;
import com.qihoo360.minilauncher.support.v4.util.AlphaGroup;

import java.lang.reflect.Array;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CellContextInfo;
import unnamed.CellHierarchyListener;
import unnamed.CellRedrawRunnable;
import unnamed.DrawCallback;
import unnamed.HardwareLayerHelper;
import unnamed.LayoutUtils;
import unnamed.PositionedItem;
import unnamed.RomUtil;
import unnamed.StyleableAttrs;
import unnamed.TransformationRegistry;
import unnamed.ViewTransition;
import unnamed.WallpaperUtils;

/**
 * 单元格布局
 * widget、app 都放置在此
 */
public abstract class CellLayout extends AlphaGroup implements DrawCallback
{

	/**
	 * 子View具有的位置信息
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		/** 
		 * 是否使用临时的位置 overrideX/overrideY 进行排列
		 */
		public boolean hasOverride;

		/**
		 * Set while the view is being dragged; dragging children are left out of occupancy
		 * marking, getChildAtCell and showChildren.
		 */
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
		/**
		 * Set by addChildToLayout; the next onMeasure packs the page id and cell into the child's
		 * view id and clears the flag.
		 */
		public boolean needsIdAssignment;

		/**
		 * Set by moveViewToCell; the next onLayout sends one wallpaper drop command at the child's
		 * centre and clears the flag.
		 */
		public boolean needsWallpaperDrop;

		/**
		 * When false, layoutChild leaves width, height, pixelX and pixelY at their previous
		 * values.
		 */
		public boolean layoutEnabled = true;

		public boolean sticky = true;

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			// Inflated params start as a 1 by 1 span at cell (0, 0).
			spanX = 1;
			spanY = 1;
		}

		public LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
			spanX = 1;
			spanY = 1;
		}

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan)
		{
			// Both dimensions start as FILL_PARENT; onMeasure overwrites width and height through
			// layoutChild before the child is measured.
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
				// Override coordinates win whenever hasOverride is set, so a temporary position
				// can be laid out without touching cellX and cellY.
				int cellXIndex = hasOverride ? overrideX : cellX;
				int cellYIndex = hasOverride ? overrideY : cellY;

				// 横向占满整行时，忽略左右的内边距
				if (cellXIndex == 0 && spanX == cellHSpan)
				{
					// A full-width item starts at the left edge with no left padding and takes the
					// whole parent width less its margins; cellSpanToPoint and getSpanWidth follow
					// the same full-row rule.
					pl = 0;
					width = parentWidth - leftMargin - rightMargin;
				} else
				{
					// Example: spanX 2, cellWidth 100, widthGap 10 and no margins give 2*100 +
					// 1*10 = 210 pixels, since gaps lie only between spanned cells.
					width = cellXSpan * cellWidth + (cellXSpan - 1) * widthGap - leftMargin - rightMargin;
				}

				// 纵向占满整列
				if (cellYIndex == 0 && spanY == cellVSpan)
				{
					// A full-height item takes the parent height less top and bottom padding, the
					// same height getSpanHeight returns for a span equal to countY, before
					// margins.
					height = parentHeight - pt - pb - topMargin - bottomMargin;
				} else
				{
					height = cellYSpan * cellHeight + (cellYSpan - 1) * heightGap - topMargin - bottomMargin;
				}

				// 起始pixelX和pixelY的位置
				pixelX = cellXIndex * (cellWidth + widthGap) + pl + leftMargin;
				// Example: cellYIndex 2, cellHeight 100, heightGap 20 and pt 50 give 2*120 + 50 =
				// 290, plus topMargin.
				pixelY = (cellHeight + heightGap) * cellYIndex + pt + topMargin;
			}
		}
	}

	// 每一个单元格的宽度和高度
	protected int cellWidth;
	protected int cellHeight;

	// 上下左右的空闲填充
	protected int paddingTop;
	protected int paddingRight;
	protected int paddingLeft;
	protected int paddingBottom;

	/**
	 * Holds the two integer style attributes, set only when both are positive; when non-null it
	 * replaces computeCellCount in updateGridSize.
	 */
	private int[] customCount;

	// 在X轴和Y轴上，所包含的元素个数
	protected int countX;
	protected int countY;

	// 每一个元素，在X轴和Y轴上的间距。
	protected int widthGap;
	protected int heightGap;

	// 占据情况
	protected boolean[][] occupied;

	// 用于临时的一个占据状态
	protected boolean[][] tmpOccupied;

	// 临时使用的一个位置。
	protected int[] tmpLocation = new int[2];

	// 用来记录拖动时候的矩形区域。初始为空矩形
	private RectF dragRect = new RectF();

	// 是否启用绘制特效
	private boolean effectEnabled = true;
	/**
	 * When true, getChildDrawingOrder reverses the order of columns within each drawn row.
	 */
	private boolean reverseDrawingOrder = false;

	// 设备壁纸管理器
	private final WallpaperManager wallpaperManager;

	// 临时用来做cell使用
	protected final int[] tmpCellXY = new int[2];
	/**
	 * Scratch buffer that distanceToCell overwrites with a cell centre.
	 */
	protected final int[] tmpPosition = new int[2];
	protected int[] tmpSpan = new int[2];

	// 一个Rect，用来合并子View请求刷新的脏矩形
	private Rect dirtyRect = new Rect();

	/**
	 * Gives code outside the instance the rectangle that invalidateChildInParent grows while
	 * invalidation throttling is on.
	 */
	public static Rect getDirtyRect(CellLayout layout)
	{
		return layout.dirtyRect;
	}

	// 延时100ms执行的刷新操作
	private Runnable invalidateRunnable = new CellRedrawRunnable(this);

	public CellLayout(Context context)
	{
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle)
	{

		super(context, attrs, defStyle);

		// Attribute indexes 0 to 7 are read by position from StyleableAttrs.CellLayout; each
		// dimension falls back to 10 pixels when absent.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CellLayout, defStyle, 0);

		// 拿到每个单元格的宽度和高度
		cellWidth = a.getDimensionPixelSize(0, 10);
		cellHeight = a.getDimensionPixelSize(1, 10);

		// 上下左右的空闲填充
		paddingTop = a.getDimensionPixelSize(2, 10);
		paddingRight = a.getDimensionPixelSize(3, 10);
		paddingLeft = a.getDimensionPixelSize(4, 10);
		paddingBottom = a.getDimensionPixelSize(5, 10);

		// 获得预设的单元格个数
		int maxGap = a.getInt(6, 0);
		int minGap = a.getInt(7, 0);

		// A custom grid is used only when both integers are positive; updateGridSize then takes
		// the second as countX and the first as countY.
		if (maxGap > 0 && minGap > 0)
		{
			customCount = new int[2];
			customCount[0] = maxGap;
			customCount[1] = minGap;
		}
		a.recycle();

		// 设置不启用 通过缓存绘制enable
		setAlwaysDrawnWithCacheEnabled(false);

		wallpaperManager = WallpaperUtils.getWallpaperManager(getContext());

		// When customCount is null this calls the abstract computeCellCount while CellLayout's
		// constructor is still running, so a subclass's own field initializers have not run yet at
		// that point.
		updateGridSize();

		// The hierarchy listener is installed only when hardware acceleration and layers are both
		// available.
		if (RomUtil.hasHardwareAcceleration() && LayoutUtils.canUseLayers(this))
		{
			setOnHierarchyChangeListener(new CellHierarchyListener(this));
		}
	}

	public void setEffectEnabled(boolean enabled)
	{
		// When false, drawChild skips drawChildWithEffect and draws every child the default way.
		effectEnabled = enabled;
	}

	public boolean isEffectEnabled()
	{
		return effectEnabled;
	}

	/**
	 * 子类自己计算cell的个数
	 * @return
	 */
	public abstract int[] computeCellCount();

	/**
	 * 更新此单元格，包含的cell的个数
	 * @return 个数是否发生了变化
	 */
	public boolean updateGridSize()
	{

		// 默认发生了变化
		boolean failTolaunch = true;

		// 获得特殊的customCount，还是自己计算？
		int canvasConfig[] = customCount != null ? customCount : computeCellCount();

		// 新的X轴个数和Y轴个数
		int configCounts[] = new int[]
		{ canvasConfig[1], canvasConfig[0] };

		// 记录旧值
		int oriConfigCounts[] = new int[]
		{ countX, countY };

		// 相同，则没有变化
		if (oriConfigCounts[0] == configCounts[0] && oriConfigCounts[1] == configCounts[1])
		{
			// Unchanged counts still fall through to the allocation check below, which creates the
			// arrays if they are missing.
			failTolaunch = false;
		} else
		{
			// X轴个数，Y轴个数
			countX = configCounts[0];
			// Example: customCount {5, 4} from attributes 6 and 7 gives countX 4 and countY 5.
			countY = configCounts[1];
		}

		// 因为占据信息表示的是cell是否有元素插入，所以，必须与现在的总数相匹配
		if (occupied == null || occupied.length != countX || occupied[0].length != countY)
		{

			// 占据信息，记录着，在此页上，x，y，是否有元素插入
			occupied = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]
			{ countX, countY });

			// 临时占据信息
			tmpOccupied = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]
			{ countX, countY });
		}

		// A size change reallocates both arrays as all false, so occupancy recorded before it is
		// gone until the next markOccupiedCells.
		return failTolaunch;
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime)
	{

		// 是否成功绘制？
		boolean result = true;

		// 避免NPE
		Boolean animation = null;

		// A null child draws nothing and still reports true.
		if (child != null)
		{

			// 启用特殊效果
			if (effectEnabled)
			{
				// A null result means no transition took over, so the child goes through the
				// default ViewGroup path.
				animation = drawChildWithEffect(canvas, child, drawingTime);
			}

			result = animation != null ? animation : super.drawChild(canvas, child, drawingTime);
		}

		// 返回结果
		return result;
	}

	/**
	 * 设置绘制的顺序：按行交错映射，可选地在行内反向
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i)
	{

		// 获得此cell的X轴方向的个数
		int countX = getCountX();

		// 总行数
		int rows = childCount / countX + ((childCount % countX == 0) ? 0 : 1);

		// 当前子view所在的行和列
		int row = i / countX;
		// countX is a divisor here, so a zero column count throws ArithmeticException.
		int col = i % countX;

		// 最后一行的元素个数
		int lastRowCount = countX - (rows * countX - childCount);

		// 映射后的行
		int mappedRow = getMirroredIndex(row, rows);

		boolean reverse = reverseDrawingOrder;
		// With reversal a row's columns are read from its right end: in a full row of 4, col 0
		// maps to 3.
		int index = reverse ? Math.min(childCount - countX * mappedRow, countX) - 1 - col : col;

		// 映射到了不满的最后一行，并且该列在最后一行中不存在
		if (mappedRow == rows - 1 && lastRowCount < countX && col >= lastRowCount)
		{
			// A column missing from the short last row is sent instead to the row that
			// getMirroredIndex assigns to the last row index.
			mappedRow = getMirroredIndex(rows - 1, rows);

			if (reverse)
				index = Math.min(childCount - mappedRow * countX, countX) - 1 - col;
		} else if (row == rows - 1)
		{
			mappedRow = getMirroredIndex(row, rows);

			if (reverse)
			{
				int shiftedCol = countX - lastRowCount + col;
				index = Math.min(childCount - mappedRow * countX, countX) - 1 - col;
			}
		}

		// Example: 10 children with countX 4 give 3 rows and 2 in the last; without reversal, draw
		// positions 0 to 9 return children 8, 9, 6, 7, 0, 1, 2, 3, 4, 5.
		return index + mappedRow * countX;
	}

	// 0 -> m-1
	// 1 -> 0
	// 2 -> m-2
	// 3 -> 1
	// 4 -> m-3,,,
	private int getMirroredIndex(int index, int count)
	{
		// Alternates between the two ends: with count 5, indexes 0 to 4 give 4, 0, 3, 1, 2.
		return index % 2 != 0 ? index / 2 : count - 1 - index / 2;
	}

	public void setReverseDrawingOrder(boolean reverseDrawingOrder)
	{
		this.reverseDrawingOrder = reverseDrawingOrder;
	}

	// 绘制Child的过程，返回null表示使用缺省绘制
	protected Boolean drawChildWithEffect(Canvas canvas, View child, long drawingTime)
	{

		// 结果
		Boolean result = null;

		// 父布局是不是Workspace
		if (getParent() instanceof AbstractWorkspace)
		{

			// 强转为AbstractWorkspace
			AbstractWorkspace workspace = (AbstractWorkspace) getParent();

			// 需要绘制的view为null，则返回null
			if (child == null)
				return result;

			// 正在拖动时，不使用特效
			if (workspace.getDragController() != null && workspace.getDragController().isDragging())
				return result;

			// 在编辑模式下，则返回null
			if (workspace.isInEditMode())
				return result;

			// 需要绘制的view，是不是一个 桌面项目？
			if (child.getTag() instanceof PositionedItem)
			{

				// 根据Workapce的变换ID，获取该ViewTransition
				ViewTransition transform = TransformationRegistry.getById(workspace.getTransitionEffectId());

				// 获取失败，返回缺省的绘制
				if (transform == null)
					return result;

				// 拿到在其父容器中的index，以及当前的偏移
				final int viewIndex = workspace.getPageIndex((View) this);
				float offset = workspace.getScrollProgress(CellLayout.this, viewIndex);

				final float scale = workspace.getEffectScale();

				// offset为0，或者大于1，自然返回null
				if ((offset == 0 && !workspace.isPageMoving()) || Math.abs(offset) > 1.0F)
				{
					// The effect runs only while the absolute offset is at most 1, and a zero
					// offset counts only while pages are moving; otherwise the child is drawn the
					// default way.
					return result;
				}

				// 决定子view是否使用自定义的绘制顺序
				if (transform.isHandled())
				{
					// Custom drawing order is switched per drawn child, so getChildDrawingOrder is
					// consulted only while the current transition reports isHandled.
					setChildrenDrawingOrderEnabled(true);
				} else
				{
					setChildrenDrawingOrderEnabled(false);
				}

				// This layout is passed in two parameter slots; whatever the transition returns,
				// null included, goes back to drawChild as the result.
				result = transform.drawFrame(CellLayout.this, canvas, child, drawingTime, CellLayout.this, offset, viewIndex, scale, workspace.getTransitionMode(), true);

			}
		}
		return result;
	}

	/**
	 * 取消长按
	 */
	@Override
	public void cancelLongPress()
	{
		super.cancelLongPress();

		// 遍历取消
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			// Long-press cancellation is forwarded to every child, not only this view.
			getChildAt(i).cancelLongPress();
		}

	}

	public int getCountX()
	{
		return countX;
	}

	public int getCountY()
	{
		return countY;
	}

	/**
	 * 返回所有的cell个数
	 * @return
	 */
	public int getCellCount()
	{
		return getCountX() * getCountY();
	}

	public void addChildToLayout(View child, int index, ViewGroup.LayoutParams params, boolean onMeasure)
	{

		// 标记需要重新分配id
		LayoutParams cellParams = (LayoutParams) params;
		// Flags the child so the next onMeasure gives it an id derived from its cell.
		cellParams.needsIdAssignment = true;

		// 调用addView或者addViewInLayout
		if (onMeasure)
		{
			// addView requests a new layout; addViewInLayout adds the child without requesting
			// one.
			addView(child, index, params);
		} else
		{
			addViewInLayout(child, index, params);
		}

	}

	@Override
	public void requestChildFocus(View child, View focused)
	{
		super.requestChildFocus(child, focused);

		if (child != null)
		{

			// 请求将该子View的区域显示在屏幕上
			Rect r = new Rect();
			// The child's drawing rectangle is passed so ancestors can scroll the focused child
			// into view.
			child.getDrawingRect(r);
			requestRectangleOnScreen(r);
		}

	}

	/**
	 * 点转换为cell的过程
	 * @param x
	 * @param y
	 * @param result
	 */
	public void pointToCell(int x, int y, int[] result)
	{

		// 左边偏移，上边偏移
		int offsetx = getLeftOffset();
		int offsety = getTopOffset();

		// 计算其X轴和Y轴的cell位置
		result[0] = (x - offsetx) / (cellWidth + widthGap);
		// Integer division by the pitch drops the remainder, so a point in the gap after a cell
		// maps to that cell; values outside the grid are clamped below.
		result[1] = (y - offsety) / (cellHeight + heightGap);

		// 在X轴上总共的单元格个数
		int xCount = getCountX();
		int yCount = getCountY();

		// 限制在有效范围内
		if (result[0] < 0)
			result[0] = 0;
		if (result[0] >= xCount)
			result[0] = xCount - 1;
		if (result[1] < 0)
			result[1] = 0;
		if (result[1] >= yCount)
			result[1] = yCount - 1;

		// 判断点落在格子的左、中、右哪个区域
		if (result.length > 2)
		{
			// The optional third slot gives the zone within the clamped cell: 2 for the middle
			// third with y inside the cell, 1 for the left third, 3 for the right third, 0
			// otherwise. Example: left 20 and cellWidth 90 put the thirds at 50 and 80, so x 60
			// with y inside gives 2, and x 60 with y in the gap below gives 0.
			int left = offsetx + result[0] * (cellWidth + widthGap);
			int top = offsety + result[1] * (cellHeight + heightGap);

			if (x >= (left + cellWidth / 3) && x <= (left + cellWidth * 2 / 3) && y >= top && y <= (top + cellHeight))
			{

				result[2] = 2;
			} else if (x <= (left + cellWidth / 3))
			{

				result[2] = 1;
			} else if (x >= (left + (cellWidth * 2 / 3)))
			{

				result[2] = 3;
			} else
			{

				result[2] = 0;
			}
		}
	}

	public void pointToNearestCell(int x, int y, int[] result)
	{
		// Shifting by half a cell before the division means a point in the right or lower half of
		// a cell maps to the next cell.
		pointToCell(x + (cellWidth / 2), y + (cellHeight / 2), result);
	}

	/**
	 * cell位置转换为像素的起始地址，横向占满时不计左偏移
	 * @param cellX
	 * @param cellY
	 * @param spanX
	 * @param spanY
	 * @param result
	 */
	public void cellSpanToPoint(int cellX, int cellY, int spanX, int spanY, int[] result)
	{

		int offsetx = getLeftOffset();
		int offsety = getTopOffset();
		// Example: cellX 0 with spanX equal to countX gives x 0, matching layoutChild, which drops
		// the left padding for full rows; any other span gives the left offset plus cellX times
		// the pitch.
		result[0] = (cellX == 0 && spanX == getCountX() ? 0 : offsetx) + cellX * (cellWidth + widthGap);
		result[1] = cellY * (cellHeight + heightGap) + offsety;
	}

	/**
	 * 得到每一个cell的宽度和高度
	 * @return
	 */
	public int getCellWidth()
	{
		return cellWidth;
	}

	public int getCellHeight()
	{
		return cellHeight;
	}

	public int getSpanWidth(int span)
	{

		// 结果
		int width = 0;

		if (span > 0)
		{
			getLeftOffset();
			getRightOffset();

			// Example: span 3, cellWidth 100 and widthGap 10 give 320; a span equal to countX
			// returns the measured width instead, which is 0 before the first measure.
			width = (span * cellWidth) + ((span - 1) * widthGap);

			// 横向占满时使用整个宽度
			if (span == getCountX())
			{
				width = getMeasuredWidth();
			}
		}

		return width;
	}

	public int getSpanHeight(int span)
	{

		// 结果
		int height = 0;

		// 必须>0
		if (span > 0)
		{
			int offsetx = getTopOffset();
			int offsety = getBottomOffset();
			height = (span * cellHeight) + ((span - 1) * heightGap);
			if (span == getCountY())
			{
				// A full-height span returns the measured height less the top and bottom offsets,
				// the height layoutChild gives a full-column child before margins.
				height = getMeasuredHeight() - offsetx - offsety;
			}

		}

		return height;
	}

	public int getLeftPadding()
	{
		return paddingLeft;
	}

	public int getTopPadding()
	{
		// The top padding includes the status bar and top bar heights from AppConfig, so
		// onMeasure's heightGap and every vertical cell-to-pixel conversion account for them.
		return AppConfig.statusBarHeight + AppConfig.topBarHeight + paddingTop;
	}

	public int getLeftOffset()
	{
		return getLeftPadding();
	}

	public int getTopOffset()
	{
		return getTopPadding();
	}

	public int getRightPadding()
	{
		return paddingBottom;
	}

	public int getBottomPadding()
	{
		return paddingRight;
	}

	public int getRightOffset()
	{
		return getRightPadding();
	}

	public int getBottomOffset()
	{
		return getBottomPadding();
	}

	/**
	 * heightGap+cellHeight
	 * @return
	 */
	public int getCellPitchY()
	{
		return heightGap + cellHeight;
	}

	/**
	 * widthGap+cellWidth
	 * @return
	 */
	public int getCellPitchX()
	{
		return widthGap + cellWidth;
	}

	/**
	 * 测量时不允许UNSPECIFIED的模式，根据可用空间计算cell之间的间距，
	 * 并以EXACTLY测量所有子元素
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// 获得父容器中所期望获得量测信息
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Cell gaps are derived from the exact available size, so an unbounded dimension is
		// rejected with a RuntimeException.
		if (measureWidthMode == MeasureSpec.UNSPECIFIED || measureHeightMode == MeasureSpec.UNSPECIFIED)
			throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");

		int widthSpecSize, heightSpecSize;
		widthSpecSize = measureWidth;
		heightSpecSize = measureHeight;

		int cellWidth = this.cellWidth;
		int cellHeight = this.cellHeight;
		int xCount = this.countX;
		int yCount = this.countY;

		// CellLayout内部的padding
		int paddingLeft = getLeftPadding();
		int paddingRight = getRightPadding();
		int paddingTop = getTopPadding();
		int paddingBottom = getBottomPadding();

		// 在X，Y轴之间的间隙
		int hSpace = heightSpecSize - paddingTop - paddingBottom - (yCount * cellHeight);
		// Leftover height is split between the yCount - 1 gaps by integer division: height 1000,
		// 100 of padding and four cells of 200 leave 100, so heightGap is 33 and 1 pixel is
		// dropped. A single row gets gap 0, and cells larger than the space give a negative gap.
		this.heightGap = (yCount - 1 > 0) ? hSpace / (yCount - 1) : 0;

		int wSpace = widthSpecSize - paddingLeft - paddingRight - (xCount * cellWidth);
		// The same split applies across, with widthGap 0 for a single column.
		this.widthGap = (xCount - 1 > 0) ? wSpace / (xCount - 1) : 0;

		int count = getChildCount();

		// 遍历所有需要布局的子元素
		for (int j = 0; j < count; j++)
		{

			// 获得第j个元素
			View child = getChildAt(j);

			// 获得 -- 此类别所要求的Layoyt Parmas
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// 根据现有的信息，重新确定Layout Parmas中的信息
			lp.layoutChild(getCountX(), getCountY(), measureWidth, measureHeight, this.cellWidth, this.cellHeight, widthGap, heightGap, getLeftOffset(),
					getTopOffset(), getRightOffset(), getBottomOffset());

			// 根据页面id和格子坐标生成子View的id
			if (lp.needsIdAssignment)
			{
				// Packs the low 8 bits of the page id, cellX and cellY into one id: page 3 at cell
				// (2, 1) gives 0x030201. Values above 255 are cut by the masks, and the id is set
				// once per addChildToLayout.
				child.setId(((getId() & 0xFF) << 16) | ((lp.cellX & 0xFF) << 8) | (lp.cellY & 0xFF));
				lp.needsIdAssignment = false;
			}

			// Each child is measured EXACTLY at the size layoutChild just wrote into its params.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);

			// 调用指定child的measure方法
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}

		setMeasuredDimension(widthSpecSize, heightSpecSize);

	}

	/**
	 * 按照Layout Params中计算好的像素位置布局所有子元素
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{

		// 所包含的元素个数
		int count = getChildCount();

		// 遍历
		for (int i = 0; i < count; i++)
		{

			// 当前元素child
			View child = getChildAt(i);

			// 已经GONE了，就不用再处理了
			if (child.getVisibility() == GONE)
				continue;

			// 获得所期望获得的基础Layout Params信息
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// 采用pixel X/Y来确定domain
			int childLeft = lp.pixelX;
			int childTop = lp.pixelY;
			// Positions come straight from pixelX and pixelY written during onMeasure, so a params
			// change needs a new measure pass before it shows.
			child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
			if (lp.needsWallpaperDrop)
			{
				// The flag is cleared first so the command goes out once per move; the point is
				// the child's centre on screen, found by adding this layout's screen location from
				// tmpLocation.
				lp.needsWallpaperDrop = false;
				final int[] location = tmpLocation;
				getLocationOnScreen(location);
				wallpaperManager.sendWallpaperCommand(getWindowToken(), WallpaperManager.COMMAND_DROP, childLeft + location[0] + lp.width / 2,
						childTop + location[1] + lp.height / 2, 0, null);
			}
		}
	}

	public void placeViewAtCell(View view, final int[] cellXY)
	{
		moveViewToCell(view, cellXY, false);
	}

	public void moveViewToCell(View view, final int[] cellXY, boolean skipLayout)
	{
		if (view == null || cellXY == null)
			return;

		LayoutParams lp = (LayoutParams) view.getLayoutParams();

		// Both the stored cell and the override cell are set, so the view lands on the same cell
		// whether or not hasOverride is set.
		lp.cellX = cellXY[0];
		lp.cellY = cellXY[1];
		lp.overrideX = cellXY[0];
		lp.overrideY = cellXY[1];
		lp.dragging = false;
		lp.needsWallpaperDrop = true;
		lp.layoutEnabled = true;

		dragRect.setEmpty();

		// With skipLayout true the params change but nothing is laid out or redrawn until a later
		// request.
		if (!skipLayout)
		{
			view.requestLayout();
			invalidate();
		}
	}

	/**
	 * 重置view的layout状态
	 * @param view
	 */
	public void resetViewCellState(View view)
	{

		// 非空，就需要操作
		if (view != null)
		{

			// 不再处于拖拽中
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			// Only the dragging flag is cleared; cell, override and layoutEnabled values are kept.
			lp.dragging = false;

			// 请求重布局
			view.requestLayout();

			// 并且重绘
			invalidate();
		}

		// dragRect is emptied even when view is null.
		dragRect.setEmpty();
	}

	/**
	 * 标记该view正在拖拽中
	 * @param view
	 */
	public void markViewDragging(View view)
	{

		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		// From here on the child is ignored by occupancy marking, getChildAtCell and showChildren
		// until moveViewToCell or resetViewCellState clears the flag.
		lp.dragging = true;

		dragRect.setEmpty();
	}

	// 像素cell span
	public int[] pixelsToCellSpan(int pixelX, int pixelY)
	{

		Resources res = getResources();
		// The divisor is the smaller of the workspace cell width and height resources, not this
		// layout's cellWidth and cellHeight fields.
		int minimumPixels = Math.min(res.getDimensionPixelSize(R.dimen.workspace_cell_width),
				res.getDimensionPixelSize(R.dimen.workspace_cell_height));

		// (p + m) / m equals p / m + 1 for non-negative p: with m 80, 200 pixels give 3 cells and
		// 0 pixels give 1.
		return new int[]
		{ (pixelX + minimumPixels) / minimumPixels, (pixelY + minimumPixels) / minimumPixels };
	}

	protected void markOccupiedCells(int cellX, int cellY, boolean[][] ori, View ign)
	{
		// The first two arguments are used as grid counts, not as a cell position; callers in this
		// class pass countX and countY.
		markOccupiedCellsExcluding(cellX, cellY, ori, ign, true);
	}

	/**
	 * 重新计算占据信息，忽略文件夹、指定的view以及拖拽中的元素
	 * @param xCount
	 * @param yCount
	 * @param ori
	 * @param ign
	 * @param drop
	 */
	protected void markOccupiedCellsExcluding(int xCount, int yCount, boolean[][] ori, View ign, boolean drop)
	{

		// 清空原始占据信息
		for (int y = 0; y < yCount; y++)
		{
			for (int x = 0; x < xCount; x++)
			{
				// Only the xCount by yCount region is cleared, so the array must be at least that
				// large.
				ori[x][y] = false;
			}
		}

		// 遍历所有的child
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{

			// 排除folder元素
			View child = getChildAt(i);
			// Folders never mark cells, so a folder's cell reads as vacant.
			if (child instanceof UserFolder)
				continue;

			// 排除指定的view
			if (!child.equals(ign))
			{
				// With ign null every non-folder, non-dragging child is counted, since
				// equals(null) is false.
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.dragging)
					continue;

				// 标记该元素所占据的格子
				for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < xCount; x++)
				{
					for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < yCount; y++)
					{
						// Negative cell positions are skipped cell by cell, and spans running past
						// the grid are cut at xCount and yCount.
						if (x >= 0 && x < xCount && y >= 0 && y < yCount)
						{
							ori[x][y] = true;
						}
					}
				}
			}
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		// Only this class's LayoutParams are accepted; other kinds go through
		// generateLayoutParams(ViewGroup.LayoutParams), which gives a 1 by 1 span.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new LayoutParams(p);
	}

	/** 
	 * 返回所有空闲的单个格子
	 * @return
	 */
	public ArrayList<CellContextInfo> getEmptyCells()
	{

		// 获得所有格子的rows个数以及columns个数
		int xCount = getCountX();
		int yCount = getCountY();

		// 并且更新占据情况
		boolean[][] occupied = this.occupied;
		// This overwrites the shared occupied array with fresh state from the children.
		markOccupiedCells(xCount, yCount, occupied, null);

		ArrayList<CellContextInfo> vacant = new ArrayList<CellContextInfo>();
		for (int y = 0; y < yCount; y++)
		{
			for (int x = 0; x < xCount; x++)
			{
				if (!occupied[x][y])
				{
					CellContextInfo cell = new CellContextInfo();
					cell.x = x;
					cell.y = y;
					cell.spanY = cell.spanX = 1;
					// Cells are listed row by row, left to right, each as a 1 by 1 span; a full
					// page gives an empty list.
					vacant.add(cell);
				}
			}
		}
		return vacant;
	}

	public View getChildAtCell(int cellX, int cellY)
	{

		// 首先拿到所有的子元素
		int count = getChildCount();

		// 遍历
		for (int i = 0; i < count; i++)
		{

			// 当前元素
			View child = getChildAt(i);

			// 非拖拽状态，并且该元素的域中，含有点(cellX, cellY)
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// The first child in child order whose span covers the cell wins; dragging children
			// are skipped, and null means no match.
			if (!lp.dragging && cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY)
			{
				return child;
			}

		}
		return null;
	}

	/**
	 * 其中的子元素都不可见
	 */
	public void hideChildren()
	{

		int count = getChildCount();

		for (int i = 0; i < count; i++)
		{

			View child = getChildAt(i);
			// Dragging children are hidden too, while showChildren leaves them as they are.
			child.setVisibility(INVISIBLE);
		}
	}

	public void cellToPoint(int cellX, int cellY, int[] result)
	{
		int pl = getLeftOffset();
		int pt = getTopOffset();
		result[0] = pl + (cellX * (cellWidth + widthGap));
		// Unlike cellSpanToPoint, the left offset is added even for cell 0.
		result[1] = pt + (cellY * (cellHeight + heightGap));
	}

	/** 
	 * 所有非拖拽中的子元素都可见
	 */
	public void showChildren()
	{

		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			LayoutParams clp = (LayoutParams) child.getLayoutParams();
			if (!clp.dragging)
				child.setVisibility(VISIBLE);
		}
	}

	/**
	 * 是否允许子元素拖入？
	 * @return
	 */
	public boolean allowsChildDrop()
	{
		return true;
	}

	public void onDragStarted()
	{

	}

	public void onDragEnded()
	{

	}

	/**
	 * 根据当前cell的page的布局信息，重新整理
	 * layout params的信息
	 * 
	 * @param clp
	 */
	public void setupLp(LayoutParams clp)
	{
		// Uses the measured size and the gaps from the latest onMeasure, so the result holds only
		// after a measure pass.
		clp.layoutChild(getCountX(), getCountY(), getMeasuredWidth(), getMeasuredHeight(), cellWidth, cellHeight, widthGap, heightGap, getLeftOffset(),
				getTopOffset(), getRightOffset(), getBottomOffset());
	}

	/**
	 * 是否在这一页上找到了空闲的格子？
	 */
	public boolean findVacantCell(int[] vacant, int spanX, int spanY)
	{
		// Cell (-1, -1) makes one whole-page pass; the occupied array is rebuilt from the children
		// first.
		return findVacantCellInArea(vacant, spanX, spanY, -1, -1, null, occupied);
	}

	public boolean findVacantCellInRange(int[] vacant, int spanX, int spanY, int cellX, int cellY)
	{
		return findVacantCellInArea(vacant, spanX, spanY, cellX, cellY, null, occupied);
	}

	/**
	 * 在指定的区域内，寻找空闲的cell信息
	 * 
	 * 当cellX，cellY为-1的时候，就是全页寻找；
	 * 否则先在指定的列/行中寻找，找不到再全页寻找。
	 * 
	 * @param vacant
	 * @param spanX
	 * @param spanY
	 * @param cellX
	 * @param cellY
	 * @param ignoreView
	 * @param occupied
	 */
	public boolean findVacantCellInArea(int vacant[], int spanX, int spanY, int cellX, int cellY, View ignoreView, boolean[][] occupied)
	{

		// 再次计算全页的占据信息，
		markOccupiedCells(getCountX(), getCountY(), occupied, ignoreView);

		// 是否找到了空闲的cell
		boolean foundSuccess = false;

		while (true)
		{
			int xStart = 0;
			// xSum is one past the last start column where the span still fits: countX 4 and spanX
			// 2 allow starts 0 to 2. A span wider than the grid leaves no start, and the search
			// fails.
			int xSum = getCountX() - (spanX - 1);
			if (cellX >= 0)
			{
				xStart = Math.max(0, cellX);
				// A non-negative cellX limits the pass to column cellX alone, and cellY does the same
				// for row cellY. If that pass finds nothing, the loop runs once more over the whole
				// page, so it runs at most twice.
				xSum = Math.min(xSum, cellX + 1);
			}

			int yStart = 0;
			int yAdd = getCountY() - (spanY - 1);
			if (cellY >= 0)
			{
				yStart = Math.max(0, cellY);
				yAdd = Math.min(yAdd, cellY + 1);
			}

			// 开始在规定的区间中查找空闲的cell
			for (int y = yStart; y < yAdd && !foundSuccess; y++)
			{
				int x = xStart;
				search: while (x < xSum)
				{

					// 有被占据的格子，则跳过该格子继续查找
					for (int dx = 0; dx < spanX; dx++)
					{
						for (int dy = 0; dy < spanY; dy++)
						{
							if (occupied[x + dx][y + dy])
							{
								// On a blocked cell the scan jumps past it: in a row where only
								// column 1 is taken, spanX 2 tries x 0, hits column 1, resumes at
								// x 2 and finds columns 2 and 3 free.
								x = x + dx + 1;
								continue search;
							}
						}
					}

					// vacant may be null when the caller only needs to know whether a spot exists.
					if (vacant != null)
					{
						vacant[0] = x;
						vacant[1] = y;
					}

					// 此过程搜索完毕
					foundSuccess = true;
					break;
				}
			}

			// 已经是全页寻找了，返回结果
			if (cellX == -1 && cellY == -1)
			{
				return foundSuccess;
			}

			// 否则改为全页寻找
			cellX = -1;
			cellY = -1;
		}
	}

	protected void setOccupiedRegion(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied, boolean value)
	{
		// A negative start does nothing, and the region is clipped to the grid.
		if (cellX < 0 || cellY < 0)
			return;

		for (int x = cellX; x < cellX + spanX && x < getCountX(); x++)
		{
			for (int y = cellY; y < cellY + spanY && y < getCountY(); y++)
			{
				occupied[x][y] = value;
			}
		}
	}

	/**
	 * Marks every cell free, once the page's views are all gone.
	 */
	public void clearOccupied()
	{
		// Only the main occupied array is cleared; tmpOccupied keeps its contents.
		setOccupiedRegion(0, 0, getCountX(), getCountY(), occupied, false);
	}

	protected void cellToCenterPoint(int cellX, int cellY, int[] result)
	{
		cellSpanToCenterPoint(cellX, cellY, 1, 1, result);
	}

	/**
	 * 得到指定单元的cell的中心点的像素坐标
	 * 
	 * @param cellX
	 * @param cellY
	 * @param spanX
	 * @param spanY
	 * @param result
	 */
	public void cellSpanToCenterPoint(int cellX, int cellY, int spanX, int spanY, int[] result)
	{

		int offsetx = getLeftOffset();
		int offsety = getTopOffset();
		// Example: cell (1, 0) with span 2, left offset 20, cellWidth 100 and widthGap 10 gives 20
		// + 110 + 210 / 2 = 235.
		result[0] = offsetx + cellX * (cellWidth + widthGap) + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
		result[1] = offsety + cellY * (cellHeight + heightGap) + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
	}

	protected void cellSpanToRect(int cellX, int cellY, int spanX, int spanY, Rect re)
	{

		int offsetx = getLeftOffset();
		int offsety = getTopOffset();
		int x = offsetx + cellX * (cellWidth + widthGap);
		int y = offsety + cellY * (cellHeight + heightGap);
		// The rectangle covers the cells and the gaps between them but no trailing gap, and always
		// includes the left offset, unlike layoutChild for full rows.
		re.set(x, y, x + spanX * cellWidth + (spanX - 1) * widthGap, y + spanY * cellHeight + (spanY - 1) * heightGap);
	}

	public float distanceToCell(float x, float y, int[] cell)
	{
		// Distance is Euclidean, measured to the centre of a 1 by 1 cell, with tmpPosition
		// overwritten as scratch.
		cellToCenterPoint(cell[0], cell[1], tmpPosition);
		float distance = (float) Math.sqrt(Math.pow(x - tmpPosition[0], 2) + Math.pow(y - tmpPosition[1], 2));
		return distance;
	}

	@Override
	public boolean drawInto(Canvas canvas, View child, long drawingTime)
	{
		// Draws the child through ViewGroup's own drawChild, skipping this class's effect path.
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public boolean applyAlpha(View view, float offset)
	{
		// Always reports the alpha as applied.
		setViewAlpha(view, offset);
		return true;
	}

	// ==============================================================
	// invalidate节流操作

	@Override
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty)
	{

		// 未启用节流时，直接交给父类处理
		if (!AppConfig.throttleInvalidate)
		{
			// Throttling is a single global switch in AppConfig.
			return super.invalidateChildInParent(location, dirty);
		}

		// 记录该脏矩形
		dirtyRect.union(dirty.left + location[0], dirty.top + location[1], dirty.right + location[0], dirty.bottom + location[1]);

		// 删除掉尚未执行的刷新操作
		removeCallbacks(invalidateRunnable);

		// 重新在100ms后执行
		postDelayed(invalidateRunnable, 100);

		// Each call pushes the redraw another 100 ms back and grows dirtyRect by the child's
		// rectangle shifted by location; returning null stops the invalidation from going further
		// up the parent chain.
		return null;
	}

	// ==============================================================
	// DrawingCache

	/**
	 * 打开CellLayout以及其子元素的缓存，可以自动
	 * 选择硬件层和软件缓存的方式
	 */
	public void enableCaching()
	{
		// Hardware path: the page gets one layer and its children lose theirs; otherwise this
		// view's drawing cache is on and child caches are off. restoreCaching and
		// disableAllCaching use the same three-part test, so they act on the same mechanism.
		if (LayoutUtils.isHardwareAccelerated(this) && RomUtil.isHardwareLayerEnabled() && !RomUtil.isLowMemoryDevice())
		{
			LayoutUtils.setLayerEnabled(this, true);

			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				LayoutUtils.setLayerEnabled(getChildAt(i), false);
			}

		} else
		{
			// use standard drawing cache for everything
			setDrawingCacheEnabled(true);
			setChildrenDrawnWithCacheEnabled(false);
			setChildrenDrawingCacheEnabled(false);
		}
	}

	// 关闭CellLayout本身的缓存，恢复其子元素的缓存
	public void restoreCaching()
	{
		if (LayoutUtils.isHardwareAccelerated(this) && RomUtil.isHardwareLayerEnabled() && !RomUtil.isLowMemoryDevice())
		{

			// The reverse of enableCaching: the page's own layer or cache goes off and the
			// children's come back on.
			LayoutUtils.setLayerEnabled(this, false);

			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				LayoutUtils.setLayerEnabled(getChildAt(i), true);
			}

		} else
		{
			setDrawingCacheEnabled(false);
			setChildrenDrawnWithCacheEnabled(true);
			setChildrenDrawingCacheEnabled(true);
		}

	}

	/**
	 * 关闭CellLayout以及其子元素的所有缓存
	 */
	public void disableAllCaching()
	{

		if (LayoutUtils.isHardwareAccelerated(this) && RomUtil.isHardwareLayerEnabled() && !RomUtil.isLowMemoryDevice())
		{

			// Both the page and its children end with no layer or cache.
			LayoutUtils.setLayerEnabled(this, false);

			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				LayoutUtils.setLayerEnabled(getChildAt(i), false);
			}

		} else
		{
			setDrawingCacheEnabled(false);
			setChildrenDrawnWithCacheEnabled(false);
			setChildrenDrawingCacheEnabled(false);
		}
	}

	/** 
	 * 销毁缓存
	 */
	public void destroyCaching()
	{

		if (LayoutUtils.isHardwareAccelerated(this) && RomUtil.isHardwareLayerEnabled() && !RomUtil.isLowMemoryDevice())
		{

			LayoutUtils.destroyLayer(this);
		} else
		{
			destroyDrawingCache();
		}
	}

	/** 
	 * 清除硬件绘制缓冲区
	 */
	public void clearHardwareLayers()
	{

		// Guarded by hasLayerSupport alone, not by the three-part test the caching methods use.
		if (RomUtil.hasLayerSupport())
		{

			// Clear the layer itself
			HardwareLayerHelper.clearLayer(this);

			// Clear the layers of the children
			int count = getChildCount();
			for (int i = count - 1; i >= 0; i--)
			{
				HardwareLayerHelper.clearLayer(getChildAt(i));
			}
		}
	}

}
