/*
 * Single app cell in a list row; it supplies itself as its ViewProvider view and limits its label
 * to two lines.
 */
package com.qihoo360.minilauncher.component.search.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.minilauncher.apps.components.IconView;

import unnamed.ViewProvider;

public class AppsListAppIcon extends IconView implements ViewProvider {

	public AppsListAppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsListAppIcon(Context context) {
		this(context,null);
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * super is not called, so the margin is ignored and only the two-line limit is applied.
	 */
	@Override
	protected void setupLabel(int margin) {
		setMaxLines(2);
	}
}
