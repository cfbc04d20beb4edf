/*
 * Callback that applies some action to a given View through onApply.
 */
package unnamed;

import android.view.View;

public interface ViewAction {
	public void onApply(View view);
}
