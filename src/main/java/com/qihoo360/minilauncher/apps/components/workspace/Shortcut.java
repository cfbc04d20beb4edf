/*
 * Icon view for a desktop or dock shortcut that always shows its title and draws only its base
 * image. Dragging is refused while interaction is locked. Drawable redraws are skipped while the
 * workspace suppresses drag.
 */
package com.qihoo360.minilauncher.apps.components.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.screens.Workspace;

import unnamed.Checkable;
import unnamed.ItemInfo;
import unnamed.ViewUtils;
import unnamed.ViewWrapper;

public class Shortcut extends IconView implements Checkable, ViewWrapper {
	public Shortcut(Context context) {
		super(context);
	}

	public Shortcut(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected boolean canDrag() {
		return !ViewUtils.isInteractionLocked(this);
	}

	@Override protected boolean isShowingTitle() {
		return true;
	}

	/**
	 * Only drawable-driven invalidation is dropped during a suppressed drag. Other invalidate
	 * calls still go through.
	 */
	@Override public void invalidateDrawable(Drawable drawable) {
		if (!Workspace.isDragSuppressed) {
			super.invalidateDrawable(drawable);
		}
	}

	@Override protected void drawContent(Canvas canvas) {
		drawBase(canvas);
	}

	/** The container of the icon's item: -100 the desktop, -101 the dock, else its folder. */
	public long getContainer() {
		// The tag must be an ItemInfo, or the cast throws.
		return ((ItemInfo) getTag()).getContainer();
	}

	@Override public View asView() {
		return this;
	}
}
