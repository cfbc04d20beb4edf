/*
 * Workspace cell layout whose getCellSpan always reports a span of one by one.
 */
package com.qihoo360.minilauncher.screens.screenedit;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.screens.WorkspaceCellLayout;

/**
 * 让AddScreen的grid占1X1
 */
public class AddScreen extends WorkspaceCellLayout {

	private static final int cellSpan[] = {1,1};
	
	public AddScreen(Context context) {
		super(context);
	}

	public AddScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int[] getCellSpan() {
		// One static array is shared by every instance, so changing it would change the span for
		// all of them.
		return cellSpan;
	}
}
