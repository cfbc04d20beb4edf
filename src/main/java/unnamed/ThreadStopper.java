package unnamed;

import android.content.Context;

/**
 * Starts and stops the image loader threads that screens keep while they are shown.
 */
public class ThreadStopper {

    /**
     * A running loader that keeps its files in cacheDir and reports to listener.
     */
    public static BitmapLoader startLoader(Context context, String cacheDir, BitmapRequestListener listener) {
        BitmapLoader loader = new BitmapLoader(context);
        loader.setListener(listener);
        loader.setCacheDir(cacheDir);
        loader.start();
        return loader;
    }

    /**
     * Drops the loader's queued requests and ends its thread; a null loader is left alone.
     */
    public static void stopLoader(BitmapLoader loader) {
        if (loader != null) {
            loader.cancelPending();
            loader.quit();
        }
    }
}
