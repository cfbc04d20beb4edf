/*
 * Sizes a banner area to a fixed width-to-height proportion and forces the same exact size on its
 * gallery child, which must exist under the gallery id.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;

import android.widget.Gallery;
import unnamed.DisplayUtils;

public class BannerGalleryContainer extends LinearLayout{
	
	private Gallery gallery;
	/**
	 * Instance initializers run after the superclass constructor, so mContext is already set; the
	 * value is replaced on the first measure anyway, because bannerHeight starts at 0.
	 */
	private int bannerWidth = DisplayUtils.getScreenWidth(mContext);
	private int bannerHeight;
	
	public BannerGalleryContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gallery = (Gallery) findViewById(R.id.gallery);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Computed once: a 1080 px wide spec gives 1080 × 0.40 = 432 px high, and later passes
		// reuse these sizes even if the offered width changes.
		if(bannerWidth <= 0 || bannerHeight <= 0) {
			bannerWidth = MeasureSpec.getSize(widthMeasureSpec);
			bannerHeight = (int) (bannerWidth * 0.40f);
		}
		setMeasuredDimension(bannerWidth, bannerHeight);
		gallery.measure(MeasureSpec.makeMeasureSpec(bannerWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY));
	}

}
