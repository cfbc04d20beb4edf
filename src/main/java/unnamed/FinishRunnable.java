/*
 * Closes the typeface activity, then makes the same MathUtils.notifyChanged call that applyToFont
 * makes for an immediate apply. TypefaceHandler posts it after a successful apply.
 */
package unnamed;

import android.content.Context;

class FinishRunnable implements Runnable {
    final Context context;
    final TypefaceHandler handler;

    FinishRunnable(TypefaceHandler typefaceHandler, Context context) {
        this.handler = typefaceHandler;
        this.context = context;
    }

    @Override
    public void run() {
        this.handler.activity.finish();
        MathUtils.notifyChanged(this.context, true);
    }
}
