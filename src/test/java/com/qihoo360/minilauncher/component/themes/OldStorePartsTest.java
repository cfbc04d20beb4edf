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

    /** The billing stand-ins: no purchase records, a failing sync, no licence, a failing pay request. */
    @Test
    public void billingStandInsAnswerUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PurchaseRecordStore.getPurchaseRecords(context, "42").isEmpty());
        assertFalse(ThemeLicenseChecker.isLicensed(context, "zip_com.qihoo360.launcher.theme.x"));

        final List<String> calls = new ArrayList<String>();
        PurchaseRecordStore.syncPurchases(context, "42", "token", "device", "1.0", new PurchaseSyncCallback() {
            @Override
            public void onSuccess(List<String> data) {
                calls.add("success");
            }

            @Override
            public void onFailure(String responseString) {
                calls.add("failure");
            }

            @Override
            public void onError(int requestId) {
                calls.add("error");
            }
        });
        assertEquals(1, calls.size());
        assertEquals("failure", calls.get(0));

        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        PayManager.getInstance().requestPay(context, handler, false, "CALLCHARGE_WAP", "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(PayService.MSG_PAY_FAILED, (int) messages.get(0));
    }

    /** The phone-bill page: the number is remembered, the request fails and no pay page opens. */
    @Test
    public void smsPayRequestFailsWithTheServiceError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsPayActivity.class);
        intent.putExtra("prise", "2.3");
        SmsPayActivity activity = Robolectric.buildActivity(SmsPayActivity.class, intent).setup().get();
        assertEquals("5 yuan", ((TextView) activity.findViewById(R.id.sms_pay_total_sum)).getText().toString());

        TextView confirm = (TextView) activity.findViewById(R.id.pay_confirm_pay);
        assertFalse(confirm.isEnabled());
        ((AutoCompleteTextView) activity.findViewById(R.id.sms_pay_phone_num_edittext)).setText("13800000000");
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        String expected = activity.getString(R.string.download_checking_connection_server_error);
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PhoneNumberAdapter numbers = new PhoneNumberAdapter(activity);
        assertEquals(1, numbers.getCount());
        assertEquals("13800000000", numbers.getItem(0));
    }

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
