/*
 * ViewPager that can stop handling touches for the rest of a gesture. Each new gesture starts with
 * ACTION_DOWN and clears the block, and while the flag is set both interception and touch handling
 * return false, so events pass to children or are dropped.
 */
package com.qihoo360.minilauncher.themes.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The viewPager which can block the touch event
 */
public class ThemeViewPager extends ViewPager {
    private boolean touchBlocked;

    public ThemeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clearing on ACTION_DOWN scopes any block to one gesture, so the next touch starts
        // unblocked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchBlocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchBlocked ? false : super.onTouchEvent(ev);
    }
}
