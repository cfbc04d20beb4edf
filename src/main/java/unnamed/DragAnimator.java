package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qihoo360.minilauncher.ui.dragdrop.DragView;

/**
 * Flies a drag picture from where it was let go into a slot (screen coordinates), shrinking it to
 * the slot's width, and reports the progress to a listener. The item in flight is known until the
 * flight ends.
 */
public class DragAnimator implements ValueAnimator.AnimatorUpdateListener {
    private static final long DURATION = 300L;

    private final ProgressListener listener;
    private DesktopItem item;
    private DragView dragView;
    private WindowManager.LayoutParams params;
    private int startX;
    private int startY;
    private Rect target;
    private float endScale;

    public DragAnimator(ProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDraggingObject(DesktopItem o) {
        return item != null && item == o;
    }

    public void animateTo(DragView view, DesktopItem dragged, Rect targetRect) {
        item = dragged;
        dragView = view;
        target = new Rect(targetRect);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!view.isShowing() || !(lp instanceof WindowManager.LayoutParams)) {
            // Nothing on screen to fly: the drop completes at once.
            listener.onProgress(1.0f);
            finish();
            return;
        }
        params = (WindowManager.LayoutParams) lp;
        startX = params.x;
        startY = params.y;
        int width = view.getDragRegionWidth();
        endScale = width > 0 ? (float) target.width() / width : 1.0f;
        view.setPivotX(0);
        view.setPivotY(0);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(this);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        params.x = (int) (startX + (target.left - startX) * progress);
        params.y = (int) (startY + (target.top - startY) * progress);
        float scale = 1.0f + (endScale - 1.0f) * progress;
        dragView.setScaleX(scale);
        dragView.setScaleY(scale);
        if (dragView.isShowing()) {
            WindowManager wm = (WindowManager) dragView.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(dragView, params);
        }
        listener.onProgress(progress);
    }

    private void finish() {
        item = null;
        if (dragView != null) {
            dragView.remove();
            dragView = null;
        }
        listener.onEnd();
    }
}
