package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.support.v4.util.AlphaGroup;

/**
 * The listener an AlphaGroup keeps on itself: a child taken out stops being tracked for alpha,
 * and every change is passed on to the listener set from outside, if any.
 */
public class AlphaHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    private final AlphaGroup group;

    public AlphaHierarchyListener(AlphaGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        ViewGroup.OnHierarchyChangeListener listener = AlphaGroup.getHierarchyListener(group);
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (AlphaGroup.getViewAlphas(group) != null) {
            AlphaGroup.getViewAlphas(group).remove(child);
        }
        ViewGroup.OnHierarchyChangeListener listener = AlphaGroup.getHierarchyListener(group);
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
