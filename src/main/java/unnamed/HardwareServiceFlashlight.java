/*
 * Switches the flashlight through the hardware system service, fetched by name through reflection
 * on ServiceManager and wrapped as an IHardwareService proxy. initialize must succeed before
 * turnOn or turnOff, because both use the proxy it stores. The enabled flag lets release turn the
 * light off only when it was left on.
 */
package unnamed;

import android.os.IBinder;
import android.os.IHardwareService;
import android.os.RemoteException;

import java.lang.reflect.Method;

public class HardwareServiceFlashlight extends FlashlightBase {
	
	IHardwareService hardwareService;
	boolean enabled = false;
	
	@Override
	public boolean initialize() {
        try 
        {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");

            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);

            Object hardwareServiceBinder = getServiceMethod.invoke(null, "hardware");

            hardwareService = IHardwareService.Stub.asInterface((IBinder) hardwareServiceBinder);

            return true;
        }
        catch (Exception ex)
        {
        }
        return false;
    }

	@Override
	public void release() {
		if (enabled) {
			turnOff();
		}
	}

	@Override
	public void turnOn() {
		// A RemoteException leaves enabled unchanged, so the flag follows only calls that returned
		// normally.
		try {
			hardwareService.setFlashlightEnabled(true);
			enabled = true;
		} catch (RemoteException e) {
		}
	}

	public void turnOff() {
		try {
			hardwareService.setFlashlightEnabled(false);
			enabled = false;
		} catch (RemoteException e) {
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}	
}
