/*
 * Vertical strip beside the app list with one label per non-empty section; touching or dragging on
 * it scrolls the list to the section under the finger. refreshSections rebuilds the children from
 * the bound AppSectionIndex, tags each child with its section number and stores it in
 * sectionViews. highlightSection and dimSection switch those children between full white and
 * faded. bind must be called before refreshSections or any touch, since both read the index and
 * the list.
 */
package com.qihoo360.minilauncher.component.search.allapps;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppEntry;
import unnamed.AppSectionIndex;
import unnamed.DimensionUtils;

public class ListScrollDecoratorView extends LinearLayout {

	private ListView listView;
	private AppSectionIndex sectionIndex;
	/**
	 * Maps a section number to its child view, so highlight and dim can find a section without
	 * knowing its child position.
	 */
	private Map<Integer, View> sectionViews = new HashMap<Integer, View>();
	/**
	 * One dp in pixels; the jump places the target row this far above the list's top edge.
	 */
	private int selectionOffset;

	public ListScrollDecoratorView(Context context) {
		super(context);
	}

	public ListScrollDecoratorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		selectionOffset = DimensionUtils.dpToPx(getContext(), 1.0f);
	}

	public void bind(ListView listView, AppSectionIndex adapter) {
		this.listView = listView;
		sectionIndex = adapter;
	}

	public void refreshSections() {
		removeAllViews();
		String[] labels = sectionIndex.getSectionLabels();
		List<AppEntry>[] lists = sectionIndex.getSectionLists();
		for (int i = 0; i < lists.length; i++) {
			// Empty sections get no child, so a child's position can differ from its section
			// number; the tag keeps the real number.
			if (lists[i].isEmpty()) {
				continue;
			}
			View view;
			// Section 0 is the launch history and is shown as an icon
			if (i == 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(R.drawable.all_apps_history_icon);
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				icon.setTag(i);
				view = icon;
			} else {
				TextView label = new TextView(getContext());
				String s = labels[i];
				label.setText(s);
				// 0x33 alpha is 20% opacity, the same colour dimSection uses, so new text labels
				// start dimmed.
				label.setTextColor(0x33ffffff);
				label.setTextSize(12.f);
				label.setTag(i);
				label.setGravity(Gravity.CENTER);
				view = label;
			}
			// A height of 0 with weight 1 splits the strip's height evenly among the children.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			params.weight = 1;
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
			addView(view, params);
			sectionViews.put(i, view);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int tag = getSectionAt(y);
			scrollToSection(tag);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Maps y linearly onto child positions as round(y*(n-1)/height) and clamps to the valid range.
	 * For example, height 500 with 6 children at y=260 gives round(2.6)=3, so child 3's section
	 * tag is returned. An unmeasured or empty strip returns -1.
	 */
	private int getSectionAt(float y) {
		final int itemHeight = getMeasuredHeight();
		int tag;
		if (itemHeight == 0 || getChildCount() == 0) {
			tag = -1;
		} else {
			int index = Math.round(y * (getChildCount() - 1) / itemHeight);
			if (index < 0) {
				index = 0;
			} else if (index > getChildCount() - 1) {
				index = getChildCount() - 1;
			}
			View view = getChildAt(index);
			tag = (Integer) view.getTag();
		}
		return tag;
	}

	private int getPositionForSection(int tag) {
		// A tag out of range, including -1, yields -1, which scrollToSection ignores.
		return tag >= 0 && tag < sectionIndex.getSectionPositions().length ? sectionIndex.getSectionPositions()[tag] : -1;
	}

	private void scrollToSection(int tag) {
		int position = getPositionForSection(tag);
		if (position != -1) {
			listView.setSelectionFromTop(position, -selectionOffset);

		}
	}

	public void highlightSection(int tag) {
		// A section with no child, such as an empty one, finds null and nothing changes.
		View view = sectionViews.get(tag);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(0xffffffff);
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(null);
		}
	}

	public void dimSection(int tag) {
		View view = sectionViews.get(tag);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(0x33ffffff);
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(0x33ffffff, PorterDuff.Mode.SRC_IN);
		}

	}
}
