/*
 * Restarts the model's loader whenever the observed content changes, using the App instance as the
 * context.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo360.minilauncher.App;

class ModelChangeObserver extends ContentObserver {
    final LauncherModel model;

    ModelChangeObserver(LauncherModel model,Handler handler) {
        super(handler);
        this.model = model;
    }

    /*
     * (non-Javadoc)
     * @see android.database.ContentObserver#onChange(boolean)
     */
    @Override
    public void onChange(boolean selfChange) {
        // With a null handler, startLoaderInternal reuses the handler of any running loader. It
        // loads only while a launcher is attached.
        model.startLoaderForHandler(App.getInstance(), null);
    }
}
