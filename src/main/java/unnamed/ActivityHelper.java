package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives the activities the application's typeface when the application supplies one
 * (TypefaceProvider): it is loaded as the activity is created and set on every text view once the
 * content exists, at the first start.
 */
public class ActivityHelper {
    private static final Map<Activity, Typeface> pending = new WeakHashMap<Activity, Typeface>();

    public static void onActivityCreated(Activity activity) {
        if (activity.getApplication() instanceof TypefaceProvider) {
            Typeface typeface = ((TypefaceProvider) activity.getApplication()).loadTypeface(activity);
            if (typeface != null) {
                synchronized (pending) {
                    pending.put(activity, typeface);
                }
            }
        }
    }

    public static void onActivityFirstStarted(Activity activity) {
        Typeface typeface;
        synchronized (pending) {
            typeface = pending.remove(activity);
        }
        if (typeface != null) {
            applyTypeface(activity.getWindow().getDecorView(), typeface);
        }
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Keeps the bold or italic style the view asked for.
            Typeface old = text.getTypeface();
            text.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
