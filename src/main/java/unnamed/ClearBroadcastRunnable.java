/*
 * Sends a broadcast with a fixed action through the adapter's context, once ClearHistoryListener's
 * 50 ms delay has passed.
 */
package unnamed;

import android.content.Intent;

class ClearBroadcastRunnable implements Runnable {

    final ClearHistoryListener owner;

    ClearBroadcastRunnable(ClearHistoryListener clearHistoryListener) {
        owner = clearHistoryListener;
    }

    public void run() {
        Intent intent = new Intent("cn.qihoo.msearch.floatwin.history");
        owner.adapter.context.sendBroadcast(intent);
    }
}
