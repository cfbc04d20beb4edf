/*
 * Bluetooth switch whose state is read from the default adapter and mapped by mapBluetoothState to
 * codes 0 to 4. Toggling is handed to a new BluetoothToggleTask so the adapter call runs on a
 * background thread. Adapter state broadcasts are mapped the same way and passed to applyState.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.R;

public class BluetoothKind extends SwitcherResolver
{   
    public BluetoothKind(final Context context) {
        this(context, null);
    }
    
    public BluetoothKind(final Context context, final SwitcherCallback switcherCallback) {
        super(context, switcherCallback);
    }
    
    @Override
    public String getId() {
        return "9";
    }
    
    @Override
    public int getIconForState(final boolean isOn) {
        return isOn ? R.drawable.switcher_bluetooth_state_on : R.drawable.switcher_bluetooth_state_off;
    }
    
    @Override
    public boolean isOnIconState(final int iconRes) {
        return iconRes == R.drawable.switcher_bluetooth_state_on;
    }
    
    @Override
    public int getSystemState(final Context context) {
        // getDefaultAdapter returns null on a device without Bluetooth; that case reports code 4,
        // the same code as an unrecognised state.
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        int mapBluetoothState;
        if (defaultAdapter != null) {
            mapBluetoothState = mapBluetoothState(defaultAdapter.getState());
        }
        else {
            mapBluetoothState = 4;
        }
        return mapBluetoothState;
    }
    
    @Override
    public void setSystemState(final Context context, final boolean isOn) {
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A new task is built for each call because an AsyncTask can be executed only once.
        new BluetoothToggleTask(this, isOn, defaultAdapter).execute(new Void[0]);
    }
    
    // Maps BluetoothAdapter.STATE_* values to the switcher's state codes.
    private static int mapBluetoothState(final int adapterState) {
        // Example: 10 gives 0, 12 gives 1, 11 gives 2 and 13 gives 3; any other value, such as -1,
        // gives 4.
        int state = 4;
        switch (adapterState) {
            default: {
                state = 4;
                break;
            }
            case 10: {
                state = 0;
                break;
            }
            case 12: {
                state = 1;
                break;
            }
            case 11: {
                state = 2;
                break;
            }
            case 13: {
                state = 3;
                break;
            }
        }
        return state;
    }
    
    @Override
    public int getLabelRes() {
        return R.string.switcher_bluetooth;
    }
    
    @Override
    public void onBroadcast(final Context context, final Intent intent) {
        // Only the action returned by getStateAction is handled; every other intent is ignored.
        if (this.getStateAction().equals(intent.getAction())) {
            // A missing state extra reads as -1, which mapBluetoothState turns into 4.
            this.applyState(context, mapBluetoothState(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1)));
        }
    }
    
    @Override
    public String getStateAction() {
        return "android.bluetooth.adapter.action.STATE_CHANGED";
    }
}
