package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/**
 * The launcher's lifecycle callbacks. Each event goes to the registered listeners that take it:
 * start/stop, resume/pause, activity results, and new intents (ItemCallback). Listeners may
 * unregister while an event is being dispatched.
 */
public class ItemData {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    public void register(LifecycleListener... newListeners) {
        synchronized (listeners) {
            for (LifecycleListener listener : newListeners) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void unregister(LifecycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private LifecycleListener[] snapshot() {
        synchronized (listeners) {
            return listeners.toArray(new LifecycleListener[listeners.size()]);
        }
    }

    public void onStart() {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof StartStopListener) {
                ((StartStopListener) listener).onStart();
            }
        }
    }

    public void onStop() {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof StartStopListener) {
                ((StartStopListener) listener).onStop();
            }
        }
    }

    public void onResume() {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof ResumePauseListener) {
                ((ResumePauseListener) listener).onResume();
            }
        }
    }

    public void onPause() {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof ResumePauseListener) {
                ((ResumePauseListener) listener).onPause();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof ActivityResultListener) {
                ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent() {
        for (LifecycleListener listener : snapshot()) {
            if (listener instanceof ItemCallback) {
                ((ItemCallback) listener).handle(this);
            }
        }
    }

    /**
     * The activity is gone, so no listener is kept.
     */
    public void onDestroy() {
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
