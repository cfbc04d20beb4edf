package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

class CameraFlashHandler extends Handler {
    final CameraFlashSwitcher switcher;

    CameraFlashHandler(CameraFlashSwitcher cameraFlashSwitcher) {
        super();
        this.switcher = cameraFlashSwitcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 does nothing when no camera is held.
        switch (msg.what) {
            case 0:
                if (this.switcher.camera != null) {
                    Camera.Parameters parameter = this.switcher.camera.getParameters();
                    parameter.setFlashMode("off");
                    this.switcher.camera.setParameters(parameter);
                    return;
                }
                break;
            // Finishes the delayed release. Clearing flashOn and camera lets the next turnOn open
            // a fresh camera and ends the autofocus loop. It does nothing when no camera is held.
            case 1:
                if (this.switcher.camera == null) {
                    break;
                }
                this.switcher.camera.autoFocus(switcher);
                Camera.Parameters parameter2 = this.switcher.camera.getParameters();
                parameter2.setFlashMode("on");
                this.switcher.camera.setParameters(parameter2);
                this.switcher.camera.stopPreview();
                this.switcher.camera.release();
                this.switcher.camera = null;
                this.switcher.flashOn = false;
                break;
            default:
                return;
        }
    }
}
