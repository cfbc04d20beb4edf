/*
 * Icon view for an app inside a folder that ignores the measure specs and takes a fixed size from
 * resources and launcher settings. onMeasure relies on the two static helpers, which other code
 * can also call with only a Context. The view also carries one extra tag object.
 */
package com.qihoo360.minilauncher.apps.components.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.IconView;

import unnamed.IconUtils;
import unnamed.LauncherConfig;
import unnamed.ViewWrapper;

public class FolderAppIcon extends IconView implements ViewWrapper {
	/** The extra tag of the item shown, as given by its getTag. */
	private Object itemTag;

	public FolderAppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderAppIcon(Context context) {
		super(context);
	}

	public void setItemTag(Object tag) {
		itemTag = tag;
		invalidate();
	}

	public Object getItemTag() {
		return itemTag;
	}

	@Override public View asView() {
		return this;
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measure runs first and its result is then replaced, so the view is always
		// folder_content_size wide, whatever the specs say.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int folderWidth = getFolderWidth(mContext);
		int folderHeight = getFolderHeight(mContext);
		setMeasuredDimension(folderWidth, folderHeight);
	}

	public static int getFolderWidth(Context context) {
		return context.getResources().getDimensionPixelOffset(R.dimen.folder_content_size);
	}

	public static int getFolderHeight(Context context) {
		// Grows with a larger or multi-line title and with a non-default icon size
		int minHeight = context.getResources().getDimensionPixelOffset(R.dimen.folder_content_size);
		if (!IconUtils.isTextSizeUnset(context)) {
			int textSize = IconUtils.getIconTextSize(context);
			int textHeight = textSize - IconUtils.getDefaultIconTextSize(context);
			int maxLine = IconUtils.getIconMaxLines(context);
			// Example: default text size 12, current size 14 and three lines give 2 + 2 × 14 = 30
			// extra pixels. A smaller text on a single line gives a negative value, which is
			// ignored.
			int additionHeight = textHeight + (maxLine > 1 ? (maxLine - 1) * textSize : 0);
			if (additionHeight > 0) {
				minHeight += additionHeight;
			}
		}

		int iconHeight = LauncherConfig.getIconWidth(context);
		int deafultHeight = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		// Unlike the text part, this adjustment can shrink the height when the icon is smaller
		// than app_icon_size.
		if (iconHeight != deafultHeight)
			minHeight += (iconHeight - deafultHeight);

		return minHeight;
	}
}
