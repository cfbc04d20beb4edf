package com.qihoo360.minilauncher.ui.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PageChangeListener;

/** The preview pager as a finger moves it. */
@RunWith(RobolectricTestRunner.class)
public class MySlideView2Test {

    /** Three pages in a 300 x 200 pager on an activity's window. */
    private MySlideView2 threePages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MySlideView2 view = new MySlideView2(activity);
        for (int i = 0; i < 3; i++) {
            view.addView(new View(activity));
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Touches down at from, moves to each x in 50 ms steps; lifts the finger unless up is false. */
    private static void drag(MySlideView2 view, float from, boolean up, float... xs) {
        long down = SystemClock.uptimeMillis();
        long time = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, from, 100, 0));
        float x = from;
        for (float next : xs) {
            time += 50;
            x = next;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        if (up) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, time + 50, MotionEvent.ACTION_UP, x, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Pages lie side by side, as wide as the view; a swipe to the left turns to the next page. */
    @Test
    public void aSwipeTurnsToTheNextPage() {
        MySlideView2 view = threePages();
        assertEquals(300, view.getChildAt(1).getLeft());
        assertEquals(300, view.getChildAt(1).getWidth());
        final List<Integer> selected = new ArrayList<Integer>();
        view.setOnScrollListener(new PageChangeListener() {
            @Override
            public void onPageSelected(MySlideView2 v, int page) {
                selected.add(page);
            }

            @Override
            public void onPageScrolled(MySlideView2 v, int position, int offset) {
            }
        });

        drag(view, 250, true, 200, 150, 100);
        assertEquals(1, view.getCurrentIndex());
        assertEquals(300, view.getScrollX());
        assertEquals(1, selected.size());
        assertEquals(1, (int) selected.get(0));
    }

    /** A drag goes a third of a page beyond the first page, no further, and settles back. */
    @Test
    public void aDragStopsAThirdOfAPageBeyondTheFirstAndSettlesBack() {
        MySlideView2 view = threePages();
        drag(view, 20, false, 120, 220, 280);
        assertEquals(-100, view.getScrollX());
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis() + 500, MotionEvent.ACTION_UP, 280, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, view.getCurrentIndex());
        assertEquals(0, view.getScrollX());
    }
}
