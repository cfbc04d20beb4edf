/*
 * Contract for a progress view: attach a Handler, set current and maximum progress, and reset it.
 */
package unnamed;

import android.os.Handler;

public interface ContentViewCallback {

    void setHandler(Handler handler);

    void setProgress(int progress);
    
    void setMaxProgress(int progress);
    
        void reset();
}
