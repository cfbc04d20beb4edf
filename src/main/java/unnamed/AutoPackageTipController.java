/*
 * Shows a banner at the top of the drag layer that pairs an app's icon and title with a folder's
 * icon and title, one pair at a time. Pairs passed to enqueueTips go to pendingTips when idle or
 * to deferredTips while showing. Starting display inflates the view and sends message 1 to the
 * handler. showNextTip slides in the next valid pair, and TipAnimationListener sends message 2
 * once the slide ends. The showing flag and both maps are shared between the synchronized entry
 * points and the handler-driven methods; removeTipView clears showing and drops queued messages 1
 * and 2.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoPackageTipController {

    /**
     * A LinkedHashMap keeps tips in the order they were enqueued. Re-adding an app key replaces
     * its folder but keeps its original position.
     */
    private LinkedHashMap<AppShortcutInfo, UserFolderInfo> pendingTips;
    /**
     * Holds tips that arrive while a tip is showing; they move to pendingTips only once it is
     * empty.
     */
    private LinkedHashMap<AppShortcutInfo, UserFolderInfo> deferredTips;

    private Launcher launcher;

    /**
     * Set when the view is added and cleared in removeTipView. While it is true, enqueueTips
     * neither adds a view nor sends message 1 again.
     */
    boolean showing;

    private Context context;

    View tipView;

    Handler handler;

    private Animation slideInAnimation;
    Animation slideOutAnimation;

    public AutoPackageTipController(Launcher launcher) {
        showing = false;
        tipView = null;
        pendingTips = new LinkedHashMap<AppShortcutInfo, UserFolderInfo>();
        deferredTips = new LinkedHashMap<AppShortcutInfo, UserFolderInfo>();
        handler = new AnimationHandler(this);
        this.launcher = launcher;
        context = this.launcher.getApplicationContext();

        // Slide-in starts one view height above (-1.0 relative to self) and ends in place;
        // slide-out is the reverse. Both last 500 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        slideInAnimation.setDuration(500);
        slideOutAnimation.setDuration(500);
        slideInAnimation.setAnimationListener(new TipAnimationListener(this));
        slideOutAnimation.setAnimationListener(new TipHideAnimationListener(this));
    }


    /**
     * A null map adds nothing, so this only starts display when tips are already queued, nothing
     * is showing and the launcher is not paused.
     */
    public synchronized void requestShow() {
        enqueueTips(null);
    }


    public synchronized void enqueueTips(Map<AppShortcutInfo, UserFolderInfo> enqueuedTips) {
        if (enqueuedTips != null && !enqueuedTips.isEmpty()) {
            if (showing) {
                deferredTips.putAll(enqueuedTips);
            } else {
                pendingTips.putAll(enqueuedTips);
            }
        }

        // If the launcher is paused the tips stay queued until a later call, such as requestShow.
        if (!showing && (!pendingTips.isEmpty() || !deferredTips.isEmpty())
                && !launcher.isPaused()) {
        	addTipView();
            // Set before the message is sent so that tips enqueued from now on go to deferredTips.
            showing = true;
            handler.sendEmptyMessage(1);
        }
    }


    public synchronized void dismiss() {
        removeTipView();
    }

    final void showNextTip() {
        // While the T9 search popup is shown or a drag is in progress, no tip is consumed and
        // message 1 is re-sent after 3000 ms.
        if (isSuppressed()) {
            handler.sendEmptyMessageDelayed(1, 3000);
            return;
        }
        synchronized (this) {
            // Deferred tips are promoted only when pending ones run out, so they appear after
            // every tip that was already pending.
            if (pendingTips.isEmpty() && !deferredTips.isEmpty()) {
                pendingTips.putAll(deferredTips);
                deferredTips.clear();
            }
        }
        Map.Entry<AppShortcutInfo, UserFolderInfo> tip = null;
        //clean-up any invalid items
        Iterator<Map.Entry<AppShortcutInfo, UserFolderInfo>> iterator = pendingTips.entrySet().iterator();
        while (iterator.hasNext()) {
            tip = iterator.next();

            // Each visited entry is removed whether valid or not, so the shown tip is consumed and
            // invalid ones are dropped for good.
            iterator.remove();
            // A tip is valid only if its folder has an icon view and its key is still among all apps.
            if (tip.getValue().iconView != null && launcher.getModel().getApps().contains(tip.getKey())) {
                break;
            }
            // Reset so that when the loop runs out, tip is null instead of holding the last
            // invalid entry.
            tip = null;
        }
        if (tip != null) {
            // Fullscreen stays on while a tip is shown; removeTipView turns it off.
            launcher.setFullscreen(true);
            bindTip(tip.getKey().getIcon(), tip.getValue().loadDrawable(null), tip.getKey().getTitle(), tip.getValue().getTitle());
            if (tipView != null) {
                tipView.startAnimation(slideInAnimation);
            }

        } else {
            // No valid tip is left, so the banner is torn down and showing is cleared.
            removeTipView();
        }
    }

    final void postShowNextTip() {
        handler.post(new StartAnimationTask(this));
    }

    private void addTipView() {
        // Keeps at most one tip view in the drag layer; later tips rebind the same view.
        if (tipView != null) {
            return;
        }
        tipView = LayoutInflater.from(context).inflate(R.layout.auto_package_tip_layout, null);
        tipView.setOnClickListener(new NoOpClickListener(this));
        tipView.setOnLongClickListener(new ConsumeLongClickListener(this));
        // The view is full width with a height from auto_package_layout_height, and it is made the
        // drag layer's top view.
        launcher.getDragLayer().addView(tipView, LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.auto_package_layout_height));
        launcher.getDragLayer().setTopView(tipView);
    }

    private void removeTipView() {
        showing = false;
        // Dropping queued messages 1 and 2 keeps a later step from acting on a view that has been
        // removed.
        handler.removeMessages(2);
        handler.removeMessages(1);
        if (tipView != null) {
            tipView.clearAnimation();
            launcher.getDragLayer().removeTopView(tipView);
            launcher.getDragLayer().removeView(tipView);
            tipView = null;
        }
        launcher.setFullscreen(false);
    }

    private void bindTip(Drawable packageIcon, Drawable folderIcon, String packageName,
                         String folderName) {
        ((ImageView) tipView.findViewById(R.id.app_icon)).setImageDrawable(packageIcon);
        ((ImageView) tipView.findViewById(R.id.folder_icon)).setImageDrawable(folderIcon);
        ((TextView) tipView.findViewById(R.id.app_name)).setText(packageName);
        ((TextView) tipView.findViewById(R.id.folder_name)).setText(folderName);
    }

    public boolean isSuppressed() {
        // Checked on each showNextTip call rather than cached.
        return T9SearchPopup.isShown() || launcher.isDragging();
    }
}
