/*
 * Binds one page of a shared item list through bindItems, but only when the session's callbacks
 * still resolve through the loader's host.
 */
package unnamed;

import java.util.ArrayList;

class BindItemRangeTask implements Runnable {
    final DesktopLoader loader;
    final LauncherCallbacks session;
    final ArrayList items;
    final int start;
    final int count;

    BindItemRangeTask(DesktopLoader owner, LauncherCallbacks cb, ArrayList pageItems, int offset, int pageItemCount) {
        loader = owner;
        session = cb;
        items = pageItems;
        start = offset;
        count = pageItemCount;
    }

    @Override
    public void run() {
        LauncherCallbacks cb = loader.host.resolveCallbacks(session);
        if (cb != null) {
            // The end passed is start + count; for example, start 12 with count 2 gives 12 and 14.
            cb.bindItems(items, this.start, this.start + this.count);
        }
    }
}
