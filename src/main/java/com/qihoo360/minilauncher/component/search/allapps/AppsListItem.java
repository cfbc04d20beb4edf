/*
 * One row of the app list: an optional section divider, then a body of app icon cells and an
 * index-label cell. onFinishInflate collects the inflated icon children before it appends the
 * label cell, so icons never includes the label. setSectionHeader records hasHeader, which
 * AppsContentView checks while scrolling to restore labels and push the floating title.
 * setCellCount resizes icons to match the number of cells a row needs.
 */
package com.qihoo360.minilauncher.component.search.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

public class AppsListItem extends LinearLayout {

	public View sectionHeader;
	public TextView indexLabel;
	public LinearLayout sectionBody;

	public AppsListAppIcon[] icons;
	private boolean hasHeader;

	public AppsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		sectionHeader = findViewById(R.id.section_header);
		sectionBody = (LinearLayout) findViewById(R.id.section_body);
		int count = sectionBody.getChildCount();
		icons = new AppsListAppIcon[count];
		for (int i = 0; i < count; i++) {
			icons[i] = (AppsListAppIcon) sectionBody.getChildAt(i);
		}

		FrameLayout icon = (FrameLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.all_apps_list_index_item, sectionBody, false);
		sectionBody.addView(icon);
		indexLabel = (TextView) icon.findViewById(R.id.label);
	}

	/**
	 * A null title means no section starts in this row. When one does, isFirstSectionInPage hides
	 * only the divider and keeps the index label.
	 */
	public void setSectionHeader(boolean isFirstSectionInPage, String title) {
		if (title != null) {
			indexLabel.setText(title);
			indexLabel.setVisibility(View.VISIBLE);
			sectionHeader.setVisibility(isFirstSectionInPage ? View.GONE : View.VISIBLE);
			hasHeader = true;
		} else {
			indexLabel.setText("");
			indexLabel.setVisibility(View.INVISIBLE);
			sectionHeader.setVisibility(View.GONE);
			hasHeader = false;
		}
	}

	public boolean hasSectionHeader() {
		return hasHeader;
	}

	public int getItemTop() {
		return getTop();
	}

	public void hideIndexLabel() {
		indexLabel.setVisibility(View.INVISIBLE);
	}

	public void showIndexLabel() {
		// Rows without a section start keep their label hidden.
		if (hasHeader) {
			indexLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shrinking keeps the first cellCount icons and removes the rest from the body; for example, 4
	 * icons resized to 2 keeps 0 and 1 and drops 2 and 3. Growing keeps every icon and inflates
	 * the missing ones, appending each at the end of the body after the children already there. An
	 * equal count copies the array unchanged.
	 */
	public void setCellCount(int cellCount) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		AppsListAppIcon[] newIcons = new AppsListAppIcon[cellCount];
		if (cellCount < icons.length) {
			for (int i = 0; i < cellCount; i++) {
				newIcons[i] = icons[i];
			}
			for (int i = cellCount; i < icons.length; i++) {
				sectionBody.removeView(icons[i]);
			}
		} else {
			for (int i = 0; i < icons.length; i++) {
				newIcons[i] = icons[i];
			}
			for (int i = icons.length; i < cellCount; i++) {
				final AppsListAppIcon icon = (AppsListAppIcon) inflater.inflate(
						R.layout.all_apps_list_single_item, sectionBody, false);
				sectionBody.addView(icon);
				newIcons[i] = icon;
			}
		}
		icons = newIcons;
	}

	public AppsListAppIcon[] getIcons() {
		return icons;
	}

	public View getSectionBody() {
		return sectionBody;
	}
}
