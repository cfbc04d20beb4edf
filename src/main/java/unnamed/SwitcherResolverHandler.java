/*
 * Handles the resolver's delayed messages, doing nothing when MathUtils.shouldIgnore reports true
 * for the context.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class SwitcherResolverHandler extends Handler {

    final SwitcherResolver resolver;

    SwitcherResolverHandler(SwitcherResolver resolver) {
        super();
        this.resolver = resolver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MathUtils.shouldIgnore(resolver.context)) {
            return;
        }
        switch (msg.what) {
            case SwitcherResolver.MSG_EXIT_INTENDING_STATE:
                // When the window times out, an intended state of true becomes false; false or
                // null stays as is.
                if (resolver.isIntendedOn()) {
                    if (resolver.intendedState != null) {
                        resolver.intendedState = !resolver.intendedState ;
                    }
                }

                break;
            case SwitcherResolver.MSG_EXIME_LISTENER:
                resolver.notifyListener();
                break;
        }
    }
}
