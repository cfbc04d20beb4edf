/*
 * Background task that turns the Bluetooth adapter on or off for BluetoothKind and returns the
 * adapter's Boolean reply.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

 class BluetoothToggleTask extends AsyncTask<Void, Void, Boolean>
{
    final boolean enable;
    final BluetoothAdapter adapter;
    final BluetoothKind owner;
    
    BluetoothToggleTask(final BluetoothKind owner, final boolean enable, final BluetoothAdapter adapter) {
        super();
        this.owner = owner;
        this.enable = enable;
        this.adapter = adapter;
    }
    
    /**
     * Any Throwable from enable or disable is swallowed, so the result stays false.
     */
    protected Boolean doEnable(final Void... array) {
        Boolean value = false;
        try {
            if (this.enable) {
                value = this.adapter.enable();
            }
            else {
                value = this.adapter.disable();
            }
        }
        catch (Throwable t) {}
        return value;
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		// doInBackground runs on the AsyncTask worker thread, off the UI thread.
		return doEnable(params);
	}
}
