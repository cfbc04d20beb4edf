/*
 * An image view for theme category tiles that returns the fixed ratio 0.64037853 through the
 * superclass's getHeightToWidthRatio hook.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.ui.components.FixWidthHeightRatioImageView;

public class ThemeCategoryImageView extends FixWidthHeightRatioImageView {
	
	public ThemeCategoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getHeightToWidthRatio() {
		return 0.64037853f;
	}

}
