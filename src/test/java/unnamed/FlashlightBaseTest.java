package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashlightBaseTest {

    /** Without an LED node or flashlight service the camera flash is picked; it is on while opened and off once released. */
    @Test
    public void picksCameraFlashAndTracksItsState() {
        FlashlightBase light = FlashlightBase.create(RuntimeEnvironment.getApplication());
        assertTrue(light instanceof CameraFlashSwitcher);
        assertFalse(light.isOn());

        light.attachView(new View(RuntimeEnvironment.getApplication()));
        light.turnOn();
        assertTrue(light.isOn());
        assertTrue(((CameraFlashSwitcher) light).camera != null);

        light.release();
        assertFalse(light.isOn());
    }
}
