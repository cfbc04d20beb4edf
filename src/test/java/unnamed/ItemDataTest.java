package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class ItemDataTest {

    @Test
    public void listenerMayLeaveWhileResultsAreDispatched() {
        final ItemData callbacks = new ItemData();
        final int[] calls = new int[2];
        ActivityResultListener once = new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls[0]++;
                callbacks.unregister(this);
            }
        };
        ActivityResultListener always = new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls[1]++;
            }
        };
        callbacks.register(once, always);

        callbacks.onActivityResult(20, 0, null);
        callbacks.onActivityResult(20, 0, null);

        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
    }
}
