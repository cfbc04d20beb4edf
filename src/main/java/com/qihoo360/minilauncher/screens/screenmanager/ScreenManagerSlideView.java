/*
 * A horizontal pager for the screen-manager pages, built on MySlideView2. Both touch callbacks
 * return false unless LauncherPrefs.isTaskManagerEnabled is true, so the page can only be dragged
 * while that preference is on. Once a move travels more than touchSlop horizontally from the down
 * point, the gesture is intercepted and handed to the base class. scrollToPrevious and
 * scrollToNext step one page by starting a lazily created SlideScrollTask over a pixel distance.
 * onLayout lines the children up left to right, and snaps to the current child once each time
 * relayout is set.
 */
package com.qihoo360.minilauncher.screens.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.minilauncher.ui.components.MySlideView2;

import unnamed.LauncherPrefs;
import unnamed.SlideScrollTask;

public class ScreenManagerSlideView extends MySlideView2 {

	private int touchStartX;
	private int touchStartY;

	/**
	 * Created on the first button-driven page change and reused afterwards.
	 */
	private SlideScrollTask scroller;

	private int duration = 500;

	/**
	 * Starts true, so the first layout snaps to the current child; setRelayout(true) asks for one
	 * more snap.
	 */
	private boolean relayout = true;

	public ScreenManagerSlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenManagerSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScreenManagerSlideView(Context context){
		this(context, null);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//展开模式，不允许滑动
		if(LauncherPrefs.isTaskManagerEnabled(getContext()) == false){
			return false;
		}
		
		final int action = ev.getAction();
		boolean isHorizontalTouch = false;
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			touchStartX = x;
			touchStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel is tested, so a vertical movement of any size never starts
			// interception here.
			isHorizontalTouch = Math.abs(x - touchStartX) > touchSlop;
			if (isHorizontalTouch) {
				activePointerId = ev.getPointerId(0);
				// The last motion point is reset to the down point, so the base class measures the
				// drag from where the finger first landed rather than from this move event.
				lastMotionX = touchStartX;
				lastMotionY = touchStartY;
				setTouchMode(0);
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//展开模式，不允许滑动
		if(LauncherPrefs.isTaskManagerEnabled(getContext()) == false){
			return false;
		}
		
		return super.onTouchEvent(event);
	}

	public void scrollToPrevious() {
		// Does nothing on the first page; scrollToNext likewise stops at the last child.
		if (currentScreen > 0) {
			scrollToPage(currentScreen - 1);
		}
	}

	public void scrollToNext() {
		if (currentScreen < getChildCount() - 1) {
			scrollToPage(currentScreen + 1);
		}
	}

	private void scrollToPage(int index) {
		// Example: with children 300 wide and spacing 20, going from screen 2 to 1 gives (300 +
		// 20) * -1 = -320 pixels.
		int deltaX = computeScrollDistance(index - currentScreen);
		if (scroller == null) {
			scroller = new SlideScrollTask(this);
		}
		scroller.startScroll(deltaX);
		// The index is updated as soon as the scroll starts, not when it finishes.
		setCurrentChildIndex(index);
	}

	private int computeScrollDistance(int delta) {
		// The current child's width is used for every page crossed, so a multi-page delta is only
		// exact when all children are the same width.
		return (getChildAt(currentScreen).getMeasuredWidth() + getChildSpacing()) * delta;
	}

	public int getDuration() {
		return duration;
	}
	
	public void setRelayout(boolean relayout){
		this.relayout = relayout;
	}

	/**
	 * Override position algorithm.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		int spacing = getChildSpacing();
		int count = getChildCount();

		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);

			if (i == getCurrentChildIndex()) {
				// Recorded before the GONE check, so a hidden current child gets the x at which
				// the next visible child starts.
				currentChildLeft = x;
			}
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				child.layout(x, 0, x + childWidth, childHeight);
				x += childWidth + spacing;
			}
		}
		// Example: two visible children 300 wide with spacing 20 leave x at 640, so contentWidth
		// is 620; with no visible children it comes out as minus the spacing.
		this.contentWidth = x - spacing;

		if(relayout){
			snapToChild(getCurrentChildIndex());
			// Cleared so that later layouts do not pull the view back to the current child.
			relayout = false;
		}
	}

	/** The scroll state (touchState of the pager): 4 while a slide runs, -1 idle. */
	public static int getTouchState(ScreenManagerSlideView view) {
		return view.touchState;
	}

	public static void setTouchState(ScreenManagerSlideView view, int state) {
		view.touchState = state;
	}

	public static void setPendingPage(ScreenManagerSlideView view, int state) {
		view.touchState = state;
	}

	public static int readDuration(ScreenManagerSlideView view) {
		return view.duration;
	}

}
