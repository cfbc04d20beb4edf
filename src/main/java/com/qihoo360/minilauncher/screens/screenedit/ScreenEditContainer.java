/*
 * Relative layout that looks up its GridGallery child once inflation finishes, exposes it, and
 * lets resetGallery turn off its scroll bar.
 */
package com.qihoo360.minilauncher.screens.screenedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.ui.view.GridGallery;

public class ScreenEditContainer extends RelativeLayout {
	
	private GridGallery gridGallery;

	public ScreenEditContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Stays null until inflation completes; resetGallery then does nothing.
		gridGallery = (GridGallery)findViewById(R.id.gridGallery);
	}
	
	public GridGallery getGridGallery() {
		return gridGallery;
	}
	
	public void resetGallery(){
		if (gridGallery != null) {
			gridGallery.disableScrollBar();
		}
	}
}
