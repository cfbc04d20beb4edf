/*
 * A Runnable holding a LockLayer whose run method does nothing.
 */
package unnamed;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

public class LayerTask implements Runnable {
    final LockLayer layer;

    public LayerTask(LockLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
    }
}
