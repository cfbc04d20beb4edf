/*
 * A LifecycleListener that receives activity results: request code, result code and Intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener extends LifecycleListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
