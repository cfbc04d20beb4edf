package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.service.PagerService;

/**
 * Runs before the launcher ends its process: the sticky PagerService is stopped, or the system
 * would start the process again at once.
 */
public class ProcessCleaner {
    public static void cleanup(Context context) {
        try {
            context.stopService(new Intent(context, PagerService.class));
        } catch (Exception e) {
        }
    }
}
