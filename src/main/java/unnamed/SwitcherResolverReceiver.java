/*
 * Routes broadcasts for one resolver: its refresh action sets intendedState, its state action goes
 * to onBroadcast, and any broadcast received then posts a listener refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SwitcherResolverReceiver extends BroadcastReceiver {
    final SwitcherResolver resolver;

    SwitcherResolverReceiver(SwitcherResolver switcherResolver) {
        super();
        this.resolver = switcherResolver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (resolver.getRefreshAction() != null && resolver.getRefreshAction().equals(action)) {
                // request by our wrapper
                boolean isOn = intent.getBooleanExtra("extra.intended_state", true);
                resolver.intendedState = isOn;
                // Removing before sending keeps at most one timeout pending, so each refresh
                // restarts the 10-second window.
                resolver.handler.removeMessages(SwitcherResolver.MSG_EXIT_INTENDING_STATE);
                resolver.handler.sendEmptyMessageDelayed(SwitcherResolver.MSG_EXIT_INTENDING_STATE, SwitcherResolver.INTENDING_STATE_TIMEOUT);
            } else {
                String stateAction = resolver.getStateAction();
                if (stateAction != null && stateAction.equals(action)) {
                    // state change reported by the system
                    resolver.onBroadcast(context, intent);
                }
            }

            resolver.handler.sendEmptyMessage(SwitcherResolver.MSG_EXIME_LISTENER);
        } catch (Throwable e) {
            // A Throwable, including one from a subclass's onBroadcast, is logged and dropped, so
            // no listener message is posted for that broadcast.
            Log.e("Launcher.SwitcherResolver", " unexpected error occurs", e);
        }
    }
}
