/*
 * Callback that receives a ListView once it is ready.
 */
package unnamed;

import android.widget.ListView;

public interface ListViewCallback {
	public void onListReady(ListView listView);
}
