/*
 * Shows one page of the screen-manager grid: a fixed three-column GridView holding up to nine
 * screen previews sliced from the shared layoutConfig.screens list. bind must run before the other
 * methods, because they read the screenManager, layoutConfig and adapter it stores. bind attaches
 * an empty adapter and fills it only when screenManager reports that its data is ready.
 * loadCurrentPage takes this page's slice and may append a placeholder entry. pointToIndex and
 * indexToPosition convert between pixels and cell indexes using the same padding and spacing from
 * the config.
 */
package com.qihoo360.minilauncher.screens.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.LauncherPrefs;
import unnamed.PreviewGridConfig;
import unnamed.ScreenInfo;
import unnamed.ScreenPreview;
import unnamed.ScreenPreviewAdapter;

public class ScreensPreviewGridView extends GridView {

	private ScreenManagerLayout screenManager;
	private PreviewGridConfig layoutConfig;
	private int pageIndex;
	private ScreenPreviewAdapter adapter;

	public ScreensPreviewGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreensPreviewGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScreensPreviewGridView(Context context) {
		this(context, null);
	}

	/**
	 * 绑定ScreenManager布局
	 * 
	 * @param screenManager
	 *            ScreenManager布局对象
	 * @param layoutConfig
	 *            布局配置
	 * @param pageIndex
	 *            页码
	 */
	public void bind(ScreenManagerLayout screenManager, PreviewGridConfig layoutConfig, int pageIndex) {
		this.screenManager = screenManager;
		this.layoutConfig = layoutConfig;
		this.pageIndex = pageIndex;
		setHorizontalSpacing(this.layoutConfig.horizontalSpacing);
		setVerticalSpacing(this.layoutConfig.verticalSpacing);
		setColumnWidth(this.layoutConfig.cellWidth);

		setNumColumns(3);
		setStretchMode(STRETCH_COLUMN_WIDTH);

		// The adapter starts with an empty list; loadCurrentPage replaces its contents through
		// setScreens.
		adapter = new ScreenPreviewAdapter(getContext(), this.screenManager, this.layoutConfig, pageIndex, new LinkedList<ScreenInfo>());
		adapter.setNotifyOnChange(false);
		this.setAdapter(adapter);

		if (this.screenManager.isDataReady() == false) {
			// 数据未准备好，不加载数据
		} else {
			loadCurrentPage();
		}
	}

	/**
	 * 加载ScreenInfo
	 */
	public void loadCurrentPage() {
		// Sync runs before the list is read, so the page is sliced from the synced state.
		screenManager.syncScreens();
		if (layoutConfig.screens == null || layoutConfig.screens.size() <= 0) {
			return;
		}

		List<ScreenInfo> items = new ArrayList<ScreenInfo>();
		// Example: pageIndex 1 covers indexes 9 to 17; with 12 screens the loop stops at index 12,
		// giving three items.
		int start = pageIndex*9;
		int end = (pageIndex + 1)*9;
		for (int i = start; i < end ; i++) {
			if (i >= layoutConfig.screens.size()) {// 大小可能小于9，但是需要显示新增部件
				break;
			}
			ScreenInfo info = layoutConfig.screens.get(i);
			items.add(info);
		}
		// A placeholder ScreenInfo is appended when the page has a free cell and either the
		// task-manager preference is on or there are fewer than nine screens in total. Example: 12
		// screens leave 3 items on page 1, so the placeholder is added only if the preference is
		// on.
		if(items.size() < 9 && (LauncherPrefs.isTaskManagerEnabled(getContext()) || layoutConfig.screens.size() < 9)){
			items.add(new ScreenInfo(null, false, false, false));
		}
		adapter.setScreens(items);
	}

	/**
	 * 当前Item是否可以拖动
	 * 
	 * @param position
	 *            位置
	 * @return true 可以拖动false不可以拖动
	 */
	public boolean isItemEnabled(int position) {
		List<ScreenInfo> list = adapter.getScreens();
		// Any position past the adapter's list, including empty grid space, is reported as not
		// draggable.
		if (position < list.size()) {
			boolean itemEnable = list.get(position).isDraggable();
			return itemEnable;
		} else {
			return false;
		}
	}

	private int getCellWidth() {
		return this.layoutConfig.cellWidth;
	}

	private int getCellHeight() {
		return this.layoutConfig.cellHeight;
	}

	public void setAddItemVisible(boolean isShow){
		int count = getChildCount();
		// Targets the last child; with no children getChildAt(-1) returns null, which the check
		// below handles.
		ScreenPreview view = (ScreenPreview) getChildAt(count - 1);
		if(view != null && ScreenPreview.isDragging(view)){
			if(isShow){
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 根据坐标获得对应索引
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @return 索引，超出网格时为null
	 */
	public Integer pointToIndex(int x, int y) {
		Integer index = null;

		int cellHeight = getCellHeight();
		int cellWidth = getCellWidth();
		int hSpace = layoutConfig.horizontalSpacing;
		int vSpace = layoutConfig.verticalSpacing;

		// Example: paddingTop 10, vSpace 5, cellHeight 100 and y = 120 give 105, so row = 105 /
		// 105 = 1. The y < 0 test is needed because integer division truncates toward zero, so
		// small negative offsets would otherwise land in row 0.
		y = y - layoutConfig.paddingTop - vSpace;
		int row = y / (cellHeight + vSpace);

		if (y < 0 || row >= 3) {
			return index;
		}

		x = x - layoutConfig.paddingLeft - hSpace;
		int col = x / (cellWidth + hSpace);

		if (x < 0 || col >= 3) {
			return index;
		}

		// Cells are numbered row by row, e.g. row 1, col 2 gives 5.
		index = row * 3 + col;
		return index;
	}

	/**
	 * 根据位置坐标获得对应坐标 单位pixel
	 * 
	 * @param cellIndex
	 *            位置索引
	 * @return x,y坐标
	 */
	public int[] indexToPosition(int cellIndex) {
		// Indexes of 9 or more, past the last cell of the 3x3 page, return null.
		if (cellIndex + 1 > 9) {
			return null;
		}
		int[] location = new int[2];
		int col = cellIndex % 3;
		int row = cellIndex / 3;
		// Example: col 2, spacing 5, cellWidth 100 and paddingLeft 10 give 5 + 2 * 105 + 10 = 225,
		// the same offsets pointToIndex removes.
		location[0] = layoutConfig.horizontalSpacing + col * (getCellWidth() + layoutConfig.horizontalSpacing) + layoutConfig.paddingLeft;
		location[1] = layoutConfig.verticalSpacing + row * (getCellHeight() + layoutConfig.verticalSpacing) + layoutConfig.paddingTop;
		return location;
	}

	/**
	 * 获得指定位置的预览视图，不存在时为null
	 */
	public ScreenPreview getItemView(int cellIndex) {
		// cellIndex is used directly as the child position.
		if (getChildCount() > cellIndex) {
			ScreenPreview preview = ((ScreenPreview) this.getChildAt(cellIndex));
			return preview;
		}
		return null;
	};

}
