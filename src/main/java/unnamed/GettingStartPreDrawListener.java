package unnamed;

import android.view.ViewTreeObserver;

import com.qihoo360.minilauncher.support.wizard.GettingStart;
import com.qihoo360.minilauncher.support.wizard.GettingStartView;

/**
 * Starts the welcome screen's animations just before it is first drawn, once its views have their
 * sizes, then stops listening.
 */
public class GettingStartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GettingStart activity;
    final GettingStartView root;

    public GettingStartPreDrawListener(GettingStart activity, GettingStartView root) {
        this.activity = activity;
        this.root = root;
    }

    @Override
    public boolean onPreDraw() {
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!activity.isFinishing()) {
            root.startAnimations();
        }
        return true;
    }
}
