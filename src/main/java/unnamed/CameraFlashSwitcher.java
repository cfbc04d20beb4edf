/*
 * Turns the camera flash into a torch through android.hardware.Camera, sharing camera and flashOn
 * with CameraFlashHandler, which runs the steps posted here 100 ms later. turnOn opens the camera
 * once per on cycle, sets flash mode "on", restarts the preview and starts autofocus, picking one
 * of two sequences by device checks. turnOff releases the camera at once or, where a delayed
 * release is needed, reapplies the flash settings and leaves the release to message 1.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

public class CameraFlashSwitcher extends FlashlightBase implements Camera.AutoFocusCallback {
    /**
     * Null when no camera is held; the handler also clears it after a delayed release.
     */
    Camera camera;
    boolean flashOn = false;
    private Handler handler = new CameraFlashHandler(this);

    public CameraFlashSwitcher(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            if (DeviceCapabilities.needsDelayedRelease()) {
                turnOnFlash();
            } else {
                camera.release();
                camera = null;
                flashOn = false;
            }
        }
    }

    private void turnOnFlash() {
        if (camera != null) {
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode("on");
            camera.setParameters(parameter);
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.startPreview();
            parameter.setFlashMode("on");
            camera.setParameters(parameter);
            this.handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public void turnOn() {
        // Any one of the three checks selects the sequence that does not cancel autofocus first.
        if (DeviceCapabilities.needsFocusedStart() || DeviceCapabilities.needsFocusedStartForModel() || DeviceCapabilities.needsFocusedStartForVendor()) {
            startFlashWithFocus();
        } else {
            startFlashWithCancel();
        }
    }

    private void startFlashWithFocus() {
        // flashOn keeps a second turnOn from opening the camera again while it is held.
        if (!flashOn) {
            camera = Camera.open();
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode("on");
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(parameter);
            camera.startPreview();
            camera.autoFocus(this);
            flashOn = true;
        }
    }

    private void startFlashWithCancel() {
        if (!flashOn) {
            camera = Camera.open();
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode("on");
            camera.cancelAutoFocus();
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(parameter);
            camera.startPreview();
            camera.autoFocus(this);
            this.handler.sendEmptyMessageDelayed(0, 100);
            flashOn = true;
        }
    }

    @Override
    public boolean usesCamera() {
        return true;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Autofocus is re-armed only while flashOn holds, so the loop stops once the camera is
        // released and flashOn is cleared.
        if (camera != null && flashOn) {
            if (DeviceCapabilities.needsRefocusLoop() || DeviceCapabilities.needsDelayedRelease()) {
                camera.autoFocus(CameraFlashSwitcher.this);
            }
        }
    }
}
