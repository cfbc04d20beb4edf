package com.qihoo360.minilauncher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.component.themes.base.component.SmsPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageGestureListener;
import unnamed.PayManager;
import unnamed.PayService;
import unnamed.PhoneNumberAdapter;
import unnamed.PriceType;
import unnamed.PurchaseRecordStore;
import unnamed.PurchaseSyncCallback;
import unnamed.ThemeLicenseChecker;
import unnamed.TouchGestureDetector;

@RunWith(RobolectricTestRunner.class)
public class OldStorePartsTest {

    /** Newest number first, each number once. */
    @Test
    public void phoneNumbersAreKeptNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(context);
        adapter.addPhoneNumber("111");
        adapter.addPhoneNumber("222");
        adapter.addPhoneNumber("111");
        assertEquals(2, adapter.getCount());
        assertEquals("111", adapter.getItem(0));
        assertEquals("222", new PhoneNumberAdapter(context).getItem(1));
    }

    /** A long swipe to the left is "next page" (2), to the right "previous page" (1); a tap is nothing. */
    @Test
    public void pageSwipesAreReported() {
        final List<Integer> gestures = new ArrayList<Integer>();
        TouchGestureDetector detector = new TouchGestureDetector(
                ViewConfiguration.get(RuntimeEnvironment.getApplication()), new PageGestureListener() {
                    @Override
                    public void onGesture(int gestureId, int x, int y, int offset) {
                        gestures.add(gestureId);
                    }
                });
        swipe(detector, 600, 100);
        swipe(detector, 100, 600);
        swipe(detector, 300, 302);
        assertEquals(2, gestures.size());
        assertEquals(TouchGestureDetector.GESTURE_NEXT_PAGE, (int) gestures.get(0));
        assertEquals(TouchGestureDetector.GESTURE_PREVIOUS_PAGE, (int) gestures.get(1));
    }

    @Test
    public void priceTypesAreRead() {
        assertEquals(PriceType.FREE, PriceType.parse("FREE"));
        assertEquals(PriceType.FREE, PriceType.parse(""));
        assertEquals(PriceType.CHARGE, PriceType.parse("CHARGE"));
    }

    private static void swipe(TouchGestureDetector detector, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        detector.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        detector.onTouch(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        detector.onTouch(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 400, 0));
    }
}
