package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.RatioImageView;

public class BannerImageView extends RatioImageView {
	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getAspectRatio() {
		// This is the same 0.4 factor as BannerGalleryContainer's height; change them together.
		return 0.4f;
	}
}
