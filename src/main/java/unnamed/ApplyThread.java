/*
 * Background thread that resolves a font by id and applies it through FontApplier.applyFont, which
 * keeps the lookup and prepare steps off the caller's thread. FontApplier.applyAsync creates and
 * starts it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ApplyThread extends Thread {
    final boolean applyImmediately;
    final Context context;
    final String fontId;
    final Handler handler;

    ApplyThread(Context context, String fontId, Handler handler, boolean applyImmediately) {
        this.context = context;
        this.fontId = fontId;
        this.handler = handler;
        this.applyImmediately = applyImmediately;
    }

    @Override
    public void run() {
        FontApplier.applyFont(this.context, this.fontId, this.handler, this.applyImmediately);
    }
}
