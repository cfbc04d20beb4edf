/*
 * Ignores progress updates and switches the view to VISIBLE only in onEnd.
 */
package unnamed;

import android.view.View;

// 视图展现动画结束时展示该视图
public class ViewShowAnimationCallback implements ProgressListener {

    View view;

    public ViewShowAnimationCallback(View view) {
        this.view = view;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onEnd() {
        view.setVisibility(View.VISIBLE);
    }
}
