package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of the activities that are alive: each registers in onCreate and leaves in
 * onDestroy, so the list holds them in the order they were created.
 */
public class LifecycleManager {
    private static LifecycleManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized LifecycleManager getInstance() {
        if (instance == null) {
            instance = new LifecycleManager();
        }
        return instance;
    }

    /**
     * Registering an activity twice keeps one entry.
     */
    public synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
