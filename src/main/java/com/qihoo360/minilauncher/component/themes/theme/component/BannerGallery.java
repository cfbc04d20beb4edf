/*
 * A Gallery that pauses its owning BannersView's auto-scrolling while a finger is on it and
 * resumes it when the touch ends or is cancelled.
 */
package com.qihoo360.minilauncher.component.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.widget.Gallery;

public class BannerGallery extends Gallery {
	private BannersView banners;

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Must be called before any touch reaches the gallery, because both touch handlers dereference
	 * banners.
	 */
	void setBanners(final BannersView banners) {
		this.banners = banners;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops ancestors from taking over the gesture once it starts here, so swipes stay
			// with the gallery.
			mParent.requestDisallowInterceptTouchEvent(true);
			banners.pauseAutoScroll();
			break;
		}
		final boolean r = super.onInterceptTouchEvent(ev);
		return r;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			banners.resumeAutoScroll();
			break;
		}
		final boolean r = super.onTouchEvent(event);
		return r;
	}
	
}
