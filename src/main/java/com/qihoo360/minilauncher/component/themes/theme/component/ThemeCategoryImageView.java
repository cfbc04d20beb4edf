package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.RatioImageView;

public class ThemeCategoryImageView extends RatioImageView {
	
	public ThemeCategoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getAspectRatio() {
		// This ratio is fixed for every instance; none is read from the attributes.
		return 0.64037853f;
	}

}
