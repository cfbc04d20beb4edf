/*
 * Switches the flashlight through the Vibrator system service. Reflection reads that service's
 * private mService field and looks up a setFlashlightEnabled(boolean) method on the object it
 * holds. initialize stores the object and method, tests them with an on-then-off call, then leaves
 * the light on via turnOn. turnOn and turnOff check the enabled flag, so a repeated call in the
 * same state does nothing. release switches the light off only when it is on.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectiveFlashlight extends FlashlightBase {	
	
	public ReflectiveFlashlight(Context context) {
		this.context = context;
	}
	
	private boolean enabled = false;
	private Context context;
	private Object service;
	private Method flashlightMethod;
	
	@Override
	public boolean initialize() {
        try {
	        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	        // getDeclaredField searches only this runtime class, not its superclasses, so the
	        // field must be declared on the Vibrator subclass the device returns.
	        Class<?> vibratorClass = Class.forName(vibrator.getClass().getName());
	        Field serviceField = vibratorClass.getDeclaredField("mService");
	        serviceField.setAccessible(true);
	        Object flashlightService = serviceField.get(vibrator);
	        Class<?> flashlightServiceClass = flashlightService.getClass();
	        Method flashlightMethod = flashlightServiceClass.getMethod("setFlashlightEnabled", Boolean.TYPE);
	        
	        this.flashlightMethod = flashlightMethod;
	        this.service = flashlightService;
	        
			// If either test call throws, initialize returns false. The method and service fields
			// are already set by then, but enabled stays false.
			flashlightMethod.invoke(flashlightService, true);
			flashlightMethod.invoke(flashlightService, false);
			
			turnOn();
	        
	        return true;
        } catch (Exception ex) {
        	// the hidden service method is not available on this device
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
		if (!enabled) {
			setFlashlight(true);
		}
	}

	public void turnOff() {
		if (enabled) {
			setFlashlight(false);
			enabled = false;
		}
	}
	
	/**
	 * Any successful call sets enabled to true, even when switching off; turnOff resets it to
	 * false afterwards. A failed call leaves the flag untouched.
	 */
	private void setFlashlight(boolean state) {
		try {
			flashlightMethod.invoke(service, state);
			enabled = true;
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
