/*
 * An image view for banners that gives its superclass a height-to-width ratio of 0.4, the same
 * factor BannerGalleryContainer uses.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.ui.components.FixWidthHeightRatioImageView;

public class BannerImageView extends FixWidthHeightRatioImageView {
	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getHeightToWidthRatio() {
		return 0.4f;
	}
}
