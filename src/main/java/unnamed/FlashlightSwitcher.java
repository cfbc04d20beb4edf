/*
 * Flashlight switch whose LED, overlay view, wake lock and timing all live in static fields shared
 * by every instance. initLight, called from the constructor, probes whether a FlashlightBase can
 * be created and records the result in ready. toggleState then turns the LED on through setLight
 * and openLed, or off through turnOff. It falls back to a white-screen activity when the LED is
 * unavailable or throws. onScreenOff and onScreenOn switch a lit LED off when the screen goes off
 * and back on when it returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.switcher.WhiteScreenForFlashlightActivity;

public class FlashlightSwitcher extends SwitcherResolver
{
    /**
     * Outside initLight's probe this is non-null only while the LED is on, and getSystemState
     * reports 1 exactly then.
     */
    private static FlashlightBase ledLight;
    /**
     * View added to the window manager for the light to attach to; openLed creates it and
     * removeOverlay clears it.
     */
    private static FrameLayout overlayView;
    /**
     * Time of the last successful turn-on, 0 until the first one; setLight's five-second throttle
     * reads it.
     */
    private static long lastToggleTime;
    private static PowerManager.WakeLock wakeLock;
    /**
     * null until the first probe, then the result of the latest openLed call. toggleState unboxes
     * it, so initLight must run first, which the constructor ensures.
     */
    private static Boolean ready;
    /**
     * Set when onScreenOff switches off a lit LED, and cleared once onScreenOn has turned it back
     * on.
     */
    private static boolean wasOnBeforeScreenOff;
    
    static {
        FlashlightSwitcher.ledLight = null;
        FlashlightSwitcher.overlayView = null;
        FlashlightSwitcher.ready = null;
        FlashlightSwitcher.lastToggleTime = 0L;
        FlashlightSwitcher.wasOnBeforeScreenOff = false;
        FlashlightSwitcher.wakeLock = null;
    }
    
    public FlashlightSwitcher(final Context context) {
        this(context, null);
    }
    
    public FlashlightSwitcher(final Context context, final SwitcherCallback switcherCallback) {
        super(context, switcherCallback);
        // Probing here gives ready a value before any toggle can run.
        initLight(context);
    }
    
    @Override
    public String getId() {
        return "8";
    }
    
    @Override
    public int getIconForState(final boolean isOn) {
        return isOn ? R.drawable.switcher_flash_light_state_on : R.drawable.switcher_flash_light_state_off;
    }
    
    @Override
    public boolean isOnIconState(final int iconRes) {
        return iconRes == R.drawable.switcher_flash_light_state_on;
    }
    
    @Override
    public int getSystemState(final Context context) {
        return (FlashlightSwitcher.ledLight != null) ? 1 : 0;
    }
    
    @Override
    public void setSystemState(final Context context, final boolean isOn) {
    }
    
    @Override
    public void toggle(final Context context) {
        // The stored context is used, not the argument.
        toggleState(this.context, this);
    }
    
    public static void onScreenOff(final Context context) {
        try {
            // Only a lit LED is switched off and flagged; an unlit one leaves the flag unchanged.
            if (FlashlightSwitcher.ledLight != null && FlashlightSwitcher.ledLight.isOn()) {
                turnOff(context);
                FlashlightSwitcher.wasOnBeforeScreenOff = true;
            }
        }
        catch (Exception ex) {
            // On failure the LED is released and dropped, so the next toggle opens it anew.
            Log.e("Launcher.SwitcherResolver", "onScreenOff ledlight error ", ex);
            if (FlashlightSwitcher.ledLight != null) {
                FlashlightSwitcher.ledLight.release();
            }
            FlashlightSwitcher.ledLight = null;
        }
    }
    
    public static void onScreenOn(final Context context, final FlashlightSwitcher flashlightSwitcher) {
        try {
            if (FlashlightSwitcher.ledLight == null && FlashlightSwitcher.wasOnBeforeScreenOff) {
                // force skips the five-second throttle, so a light switched off by the screen
                // comes back even right after a turn-on; no toast is shown.
                setLight(context, true, false);
                FlashlightSwitcher.wasOnBeforeScreenOff = false;
            }
        }
        catch (Exception ex) {
            Log.e("Launcher.SwitcherResolver", "onScreenOn ledlight error ", ex);
            launchWhiteScreen(context, flashlightSwitcher);
            if (FlashlightSwitcher.ledLight != null) {
                FlashlightSwitcher.ledLight.release();
            }
            FlashlightSwitcher.ledLight = null;
        }
    }
    
    @Override
    public void onBroadcast(final Context context, final Intent intent) {
    }
    
    @Override
    public String getStateAction() {
        return null;
    }
    
    @Override
    public boolean shouldShowMessage() {
        return false;
    }
    
    @Override
    public int getLabelRes() {
        return R.string.switcher_flashlight;
    }
    
    @Override
    public boolean isSupported(final Context context) {
        ToastUtils.showToast(context, R.string.switcher_longclick_not_to_detail);
        return false;
    }
    
    // Probes once whether the LED can be opened; the result is kept in "ready".
    public static void initLight(final Context context) {
        // Once ready is true no further probe runs; a false result is probed again on every call.
        if (FlashlightSwitcher.ready == null || !FlashlightSwitcher.ready) {
            // A successful probe releases the LED and removes its overlay at once, so the light
            // stays off.
            FlashlightSwitcher.ledLight = openLed(context);
            if (FlashlightSwitcher.ledLight != null) {
                removeOverlay(context);
                FlashlightSwitcher.ledLight.release();
                FlashlightSwitcher.ledLight = null;
            }
        }
    }
    
    public static void toggleState(final Context context, final FlashlightSwitcher flashlightSwitcher) {
        // A failed probe is retried once here before falling back to the white screen.
        if (!FlashlightSwitcher.ready) {
            initLight(context);
        }
        if (!FlashlightSwitcher.ready) {
            launchWhiteScreen(context, flashlightSwitcher);
        }
        else {
            try {
                // A null ledLight means the light is off, so the press turns it on, subject to the
                // throttle and with a toast if refused.
                if (FlashlightSwitcher.ledLight == null) {
                    setLight(context, false, true);
                }
                else {
                    turnOff(context);
                }
            }
            catch (Exception ex) {
                // Any failure while switching falls back to the white screen and discards the LED
                // object.
                Log.e("Launcher.SwitcherResolver", "toggleState ledlight error ", ex);
                launchWhiteScreen(context, flashlightSwitcher);
                if (FlashlightSwitcher.ledLight != null) {
                    FlashlightSwitcher.ledLight.release();
                }
                FlashlightSwitcher.ledLight = null;
            }
        }
    }
    
    // Turns the LED on unless it was toggled less than 5 seconds ago and this is not a forced restore.
    private static void setLight(final Context context, final boolean force, final boolean showToast) {
        final long currentTimeMillis = System.currentTimeMillis();
        // lastToggleTime changes only on turn-on. Example: turning off and then on again 3000 ms
        // after the last turn-on is refused. The toast appears only when showToast is true.
        if (FlashlightSwitcher.lastToggleTime > 0L && currentTimeMillis - FlashlightSwitcher.lastToggleTime < 5000L && !force) {
            if (showToast) {
                ToastUtils.showToast(context, R.string.switcher_flashlight_too_frequently);
            }
        }
        else {
            FlashlightSwitcher.lastToggleTime = currentTimeMillis;
            if (FlashlightSwitcher.ledLight == null) {
                FlashlightSwitcher.ledLight = openLed(context);
            }
            FlashlightSwitcher.ledLight.turnOn();
            // The wake lock is taken only after turnOn returns, so a turnOn that throws leaves no
            // lock held.
            acquireWakeLock(context);
        }
    }
    
    private static void turnOff(final Context context) {
        if (FlashlightSwitcher.ledLight != null) {
            // With no light held, this does nothing, including releasing the wake lock.
            removeOverlay(context);
            FlashlightSwitcher.ledLight.release();
            FlashlightSwitcher.ledLight = null;
            releaseWakeLock();
        }
    }
    
    private static FlashlightBase openLed(final Context context) {
        if (FlashlightSwitcher.ledLight == null) {
            FlashlightSwitcher.ledLight = FlashlightBase.create(context.getApplicationContext());
        }
        if (FlashlightSwitcher.ledLight != null) {
            final WindowManager windowManager = (WindowManager)context.getSystemService("window");
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = 2002;
            layoutParams.format = 1;
            layoutParams.flags = 40;
            // A zero-by-zero window keeps the overlay from covering anything on screen.
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.gravity = 51;
            // The view is added only when it is first created; later calls reuse it and attach it
            // again.
            if (FlashlightSwitcher.overlayView == null) {
                FlashlightSwitcher.overlayView = new FrameLayout(context.getApplicationContext());
                FlashlightSwitcher.overlayView.setBackgroundColor(0);
                if (FlashlightSwitcher.overlayView.getParent() == null) {
                    windowManager.addView(FlashlightSwitcher.overlayView, layoutParams);
                }
            }
            FlashlightSwitcher.ledLight.attachView(FlashlightSwitcher.overlayView);
            // ready records only whether a FlashlightBase could be created.
            FlashlightSwitcher.ready = true;
        }
        else {
            FlashlightSwitcher.ready = false;
        }
        return FlashlightSwitcher.ledLight;
    }
    
    private static void removeOverlay(final Context context) {
        // Only an attached view is removed; a detached one stays in the field.
        if (FlashlightSwitcher.overlayView != null && FlashlightSwitcher.overlayView.getParent() != null) {
            ((WindowManager)context.getSystemService("window")).removeView(FlashlightSwitcher.overlayView);
            FlashlightSwitcher.overlayView = null;
        }
    }
    
    // Fallback when the LED is unavailable: show a white screen instead.
    private static void launchWhiteScreen(final Context context, final FlashlightSwitcher flashlightSwitcher) {
        final Intent intent = new Intent(context, WhiteScreenForFlashlightActivity.class);
        intent.setFlags(268435456);
        context.startActivity(intent);
        if (flashlightSwitcher != null) {
            // The switch is then shown as off, state 0, because the LED is not lit.
            flashlightSwitcher.applyState(context, 0);
        }
    }
    
    private static void acquireWakeLock(final Context context) {
        // Only one wake lock is created and acquired, so repeated turn-ons do not stack.
        if (FlashlightSwitcher.wakeLock == null) {
            FlashlightSwitcher.wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(6, FlashlightSwitcher.class.getCanonicalName());
            FlashlightSwitcher.wakeLock.acquire();
        }
    }
    
    private static void releaseWakeLock() {
        // The field is nulled after release so the next turn-on creates a fresh lock.
        if (FlashlightSwitcher.wakeLock != null && FlashlightSwitcher.wakeLock.isHeld()) {
            FlashlightSwitcher.wakeLock.release();
            FlashlightSwitcher.wakeLock = null;
        }
    }
}
