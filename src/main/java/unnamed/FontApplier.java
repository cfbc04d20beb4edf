/*
 * Entry points for applying a font by id. Each resolves "default" to DefaultFont and any other id
 * through DownloadedFont.createFont, and reports 111 when there is no font or no assets.
 * Non-fallback fonts proceed at once. Fallback fonts first go through sendRefresh with a
 * main-looper handler that continues only when 108 arrives. Sends to the caller's handler here are
 * skipped when that handler is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FontApplier extends WallpaperNotifier {
    public static void applyFont(Context context, String fontId, Handler handler, boolean applyImmediately) {
        FontBase fontBase;
        if ("default".equals(fontId)) {
            fontBase = new DefaultFont(context);
        } else {
            fontBase = DownloadedFont.createFont(context, fontId);
        }
        if (fontBase == null || !fontBase.hasAssets()) {
            if (handler != null) {
                handler.sendEmptyMessage(111);
            }
        } else if (!fontBase.isFallback()) {
            applyToFont(context, fontBase, handler, applyImmediately);
        } else {
            // ApplyHandler moves the actual apply onto a new thread once 108 comes back.
            sendRefresh(context, new ApplyHandler(Looper.getMainLooper(), context, fontBase, handler, applyImmediately));
        }
    }

    public static void applyAsync(Context context, String fontId, Handler handler, boolean applyImmediately) {
        new ApplyThread(context, fontId, handler, applyImmediately).start();
    }

    /**
     * Runs the same checks as applyFont but does not apply. The caller gets 112 at once for a
     * non-fallback font, or after the refresh, once MainThreadForwarder turns 108 into 112.
     */
    public static void applyFromMenu(Context context, String fontId, Handler handler) {
        FontBase fontBase;
        if ("default".equals(fontId)) {
            fontBase = new DefaultFont(context);
        } else {
            fontBase = DownloadedFont.createFont(context, fontId);
        }
        if (fontBase == null || !fontBase.hasAssets()) {
            if (handler != null) {
                handler.sendEmptyMessage(111);
            }
        } else if (!fontBase.isFallback()) {
            if (handler != null) {
                handler.sendEmptyMessage(112);
            }
        } else {
            sendRefresh(context, new MainThreadForwarder(Looper.getMainLooper(), handler));
        }
    }

    static void applyToFont(Context context, FontBase fontBase, Handler handler, boolean applyImmediately) {
        // The result of start picks the message: 1 gives 101, 2 gives 104. Any other value counts
        // as success, which broadcasts action_font_apply and sends 100.
        int start = fontBase.start(handler);
        if (start == 1) {
            if (handler != null) {
                handler.sendEmptyMessage(101);
            }
        } else if (start == 2) {
            if (handler != null) {
                handler.sendEmptyMessage(104);
            }
        } else {
            context.sendBroadcast(new Intent("action_font_apply"));
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
            if (applyImmediately) {
                MathUtils.notifyChanged(context, true);
            }
        }
    }
}
