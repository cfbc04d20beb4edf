/*
 * Subclass of OnlineOverviewItem that only changes how the inherited image view draws: a loaded
 * bitmap is cropped to fill the view, while the placeholder is shown whole and centred.
 */
package com.qihoo360.minilauncher.themes.theme.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.OnlineOverviewItem;

public class ThemeOnlineOverviewItem extends OnlineOverviewItem {

	public ThemeOnlineOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeOnlineOverviewItem(Context context) {
		super(context);
	}
	
	@Override
	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		// CENTER_CROP scales the bitmap until both sides fill the view and cuts off the overflow.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected void showPlaceholder() {
		imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
		// CENTER_INSIDE only shrinks the placeholder when it is too big and never enlarges it.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
}
