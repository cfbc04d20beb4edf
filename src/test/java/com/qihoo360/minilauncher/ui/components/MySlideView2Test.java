package com.qihoo360.minilauncher.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageChangeListener;

@RunWith(RobolectricTestRunner.class)
public class MySlideView2Test {

    private MySlideView2 threePages(Context context) {
        MySlideView2 view = new MySlideView2(context);
        for (int i = 0; i < 3; i++) {
            view.addView(new View(context));
        }
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        return view;
    }

    /** Pages are as wide as the view and side by side; choosing a page scrolls to it. */
    @Test
    public void pagesLieSideBySideAndSetCurrentScreenShowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        MySlideView2 view = threePages(context);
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
        view.setCurrentScreen(2);
        assertEquals(2, view.getCurrentIndex());
        assertEquals(600, view.getScrollX());
        assertEquals(1, selected.size());
        assertEquals(2, (int) selected.get(0));

        // an index past the last page shows the last one
        view.setCurrentScreen(7);
        assertEquals(2, view.getCurrentIndex());
    }

    /** A drag may go a third of a page beyond the first or last page, no further. */
    @Test
    public void scrollByLimitedStopsAtTheOverScrollBound() {
        MySlideView2 view = threePages(RuntimeEnvironment.getApplication());
        assertFalse(view.scrollByLimited(50, 0));
        assertEquals(50, view.getScrollX());
        assertTrue(view.scrollByLimited(-500, 0));
        assertEquals(-100, view.getScrollX());
        view.setCurrentScreen(2);
        assertTrue(view.scrollByLimited(1000, 0));
        assertEquals(700, view.getScrollX());
        assertEquals(-100, MySlideView2.getSnapDistance(view));
    }
}
