/*
 * Base for quick-setting switches that track a system setting through broadcasts and keep the
 * user's requested state apart from the reported one. toggle picks the target from resolveState,
 * stores it in intendedState and calls setSystemState, or defers it while busy. Subclass state
 * broadcasts arrive through SwitcherResolverReceiver and reach applyState, which clears busy and
 * replays a deferred request. requestToggle also broadcasts a refresh action that opens a
 * 10-second intended-state window, which SwitcherResolverHandler closes. register must run before
 * any broadcast reaches the instance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;

public abstract class SwitcherResolver {
    /**
     * Ends the intended-state window once INTENDING_STATE_TIMEOUT milliseconds pass without a new
     * refresh broadcast.
     */
    protected static final int MSG_EXIT_INTENDING_STATE = 100;
    /**
     * Makes the handler call notifyListener; posted after each received broadcast.
     */
    protected static final int MSG_EXIME_LISTENER = 101;
    protected static final int INTENDING_STATE_TIMEOUT = 10000;
    protected Context context;
    protected SettingsIntentProvider intentProvider;
    protected Handler handler;
    protected SwitcherCallback listener;
    private BroadcastReceiver receiver;
    private boolean busy = false;
    private IntentFilter intentFilter;
    /**
     * Last state reported through applyState; null until the first report.
     */
    private Boolean userState = null;
    /**
     * Target the user last asked for; null until the first toggle or refresh broadcast, and shared
     * with the receiver and handler.
     */
    Boolean intendedState = null;
    /**
     * Set when toggle runs while busy, so the next settling broadcast applies intendedState.
     */
    private boolean pendingRefresh = false;

    public SwitcherResolver(Context context, SwitcherCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.intentProvider = SettingsIntentFactory.create(context, this);
        this.handler = new SwitcherResolverHandler(this);
    }

    public void register() {
        // Receiver and filter are built once and reused across register calls; the filter adds the
        // state action only when the subclass defines one.
        if (this.receiver == null) {
            this.receiver = new SwitcherResolverReceiver(this);
        }
        if (this.intentFilter == null) {
            this.intentFilter = new IntentFilter(this.getRefreshAction());
            String stateAction = getStateAction();
            if (stateAction != null) {
                this.intentFilter.addAction(stateAction);
            }
        }
        try {
            this.context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        // Unregistering a receiver that is not registered throws, and that is swallowed here.
        try {
            this.context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public abstract String getId();

    protected final void applyState(final Context context, int state) {
        // Codes other than 0 to 3, such as 4, leave busy and userState unchanged.
        boolean wasBusy = this.isBusy();
        // 0: off, 1: on, 2: switching while off, 3: switching while on
        switch (state) {
            case 0:
                this.setBusy(false);
                this.userState = false;
                break;
            case 1:
                this.setBusy(false);
                this.userState = true;
                break;
            case 2:
                this.setBusy(true);
                this.userState = false;
                break;
            case 3:
                this.setBusy(true);
                this.userState = true;
                break;
        }
        // Replays a deferred request only on the move from busy to idle. Example: while switching,
        // toggle sets intendedState true and pendingRefresh; a broadcast with state 0 clears busy
        // and sets userState false, so the request is resent with busy set again.
        if (wasBusy && !isBusy() && pendingRefresh) {
            if (intendedState != null && (userState == null || !intendedState.equals(userState))) {
                setBusy(true);
                try {
                    this.setSystemState(context, intendedState);
                } catch (Exception e) {
                    MathUtils.handleException(e);
                }
            }
            pendingRefresh = false;
        }
    }

    protected void onApplied(boolean status) {
    }

    public boolean isSupported(Context context) {
        return true;
    }

    public abstract int getSystemState(Context context);

    public abstract int getIconForState(boolean isOn);

    public abstract String getStateAction();

    public abstract void onBroadcast(Context context, Intent intent);

    public abstract void setSystemState(Context context, boolean isOn);

    public abstract boolean isOnIconState(int iconRes);

    public abstract int getLabelRes();

    public void toggle(Context context) {
        int systemState = this.resolveState(context);
        boolean turnOn = false;
        // resolveState returns 0, 1 or 5: off turns on, on turns off, and unknown turns on only
        // when intendedState is explicitly false, so a null one turns off.
        switch (systemState) {
            case 5:
                if (intendedState != null && !intendedState) {
                    turnOn = true;
                }
                break;
            case 0:
                turnOn = true;
                break;
        }
        intendedState = turnOn;
        // While busy the request is only recorded; applyState sends it once the system settles.
        if (isBusy()) {
            pendingRefresh = true;
        } else {
            this.setBusy(true);
            this.setSystemState(context, turnOn);
        }
        this.showToast();
        this.onApplied(intendedState);
    }

    public final int resolveState(Context context) {
        // Switcher resolve the final state, 5 means unknown
        if (this.isBusy()) {
            return 5;
        }

        switch (getSystemState(context)) {
            case 1:
                return 1;

            case 0:
                return 0;

            default:
                break;
        }

        return 5;
    }

    public boolean requestToggle() {
        // request manually, which causes a refresh broadcast.
        toggle(this.context);
        // The refresh action reaches this instance's own receiver, which adopts the extra as
        // intendedState and restarts the timeout; the method always returns false.
        Intent intent = new Intent(getRefreshAction());
        if (this.intendedState != null) {
            intent.putExtra("extra.intended_state", intendedState);
        }
        context.sendBroadcast(intent);
        return false;
    }

    public int resolveIconLevel(Context context) {
        return this.getIconForState(this.resolveIsOn(context));
    }

    private boolean resolveIsOn(Context context) {
        boolean status = false;
        int state = this.resolveState(context);
        switch (state) {
            case 1:
                status = true;
                break;
            // For the unknown state the icon follows the intended state, so it shows the target
            // while switching.
            case 5:
                status = this.isIntendedOn();
                break;
        }
        return status;
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.refresh();
        }
    }

    public void setListener(SwitcherCallback listener) {
        this.listener = listener;
    }

    public Intent getFallbackIntent() {
        return null;
    }

    public boolean isIntendedOn() {
        return intendedState != null && intendedState;
    }

    public boolean shouldShowMessage() {
        return true;
    }

    protected String getRefreshAction() {
        // Each subclass gets its own action, for example unnamed.WifiSwitcher.REFRESH.
        return this.getClass().getName() + ".REFRESH";
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean launchActivity(Context context) {
        Intent intent = this.getLaunchIntent(context);
        if (intent != null) {
            try {
                // A launch intent without an action gets ACTION_MAIN; NEW_TASK lets a non-activity
                // context start it.
                if (intent.getAction() == null) {
                    intent.setAction(Intent.ACTION_MAIN);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {

                // On failure the fallback intent is started as is; the result is true only when
                // some activity started.
                intent = this.getFallbackIntent();
                try {
                    if (intent != null) {
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e1) {
                    Log.e("Launcher.SwitcherResolver", "start fallback activity error! intent:" + intent, e1);
                }

            }
        }
        return false;
    }

    protected Intent getLaunchIntent(Context context) {
        return this.intentProvider != null ? this.intentProvider.createIntent(context) : null;
    }

    public void showToast() {
        if (this.shouldShowMessage()) {
            // Unboxes intendedState, so it relies on toggle having set it first.
            ToastUtils.setToastText(this.context, intendedState ? context.getString(R.string.switcher_turning_on, context.getString(this.getLabelRes())) :
                context.getString(R.string.switcher_turning_off, context.getString(this.getLabelRes())));
        }
    }

    public static ArrayList<SwitcherResolver> createAll(Context context) {
        ArrayList<SwitcherResolver> list = new ArrayList<SwitcherResolver>();
        list.add(new CameraSwitcher(context));
        list.add(new BluetoothKind(context));
        list.add(new SettingsKindN(context));
        list.add(new DisplayKind(context));
        list.add(new BoostSwitcher(context));
        list.add(new FlashlightSwitcher(context));
        list.add(new WifiSwitcher(context));
        list.add(new SettingsKindC(context));
        list.add(new AirplaneModeSwitcher(context));
        return list;
    }

}
