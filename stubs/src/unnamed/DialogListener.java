/*
 * Stand-in for the outside accounts SDK: hears that a loading dialog timed out.
 */
package unnamed;

import android.app.Dialog;

public interface DialogListener {
    void onTimeout(Dialog dialog);
}
