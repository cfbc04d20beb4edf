/*
 * Shows a full-screen, non-touchable system overlay with two hint labels placed over the system
 * app chooser. show() computes the positions, builds the window and views, then sends message 0 to
 * GuideOverlayHandler, which polls the top task and adds or removes the view. attach() and
 * detach() register and remove a force-hide receiver, and the handler updates this object's flags
 * and counter directly.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

/**
 * 引导覆盖层
 */
public class GuideOverlay {
    Context context;
    ActivityManager activityManager;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View view;

    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    TextView firstText;
    TextView secondText;

    String appName;

    /**
     * shown is true while the view is on screen. dismissed stays true after removal, so later
     * polls never add the view again.
     */
    boolean shown = false;
    boolean dismissed = false;

    private float offsetDp = 65F;
    private int[] firstPosition = new int[2];
    private int[] secondPosition = new int[2];

    /**
     * Allows up to 120 polls 100 ms apart, about 12 seconds, for the chooser to appear.
     */
    int maxChecks = 120;
    int checkCount = 0;

    boolean showOnceMore = false;

    Handler handler = new GuideOverlayHandler(this);

    public GuideOverlay(Context context) {
    }

    public void show(Context context, int width, int height, int[] firstPosition, int okWidth, int okHeight,
                     int[] secondPosition, int actionBarHeight, final String appName, boolean showOnceMore) {
        // The application context is used for the services, the inflation and the receiver, so
        // none of them is tied to the caller's activity.
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        this.showOnceMore = showOnceMore;
        // The arrays are stored, not copied, so the caller's own arrays are shifted in place
        // below.
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.appName = appName;

        float density = this.context.getResources().getDisplayMetrics().density;

        this.firstPosition[1] -= actionBarHeight;
        this.secondPosition[1] -= actionBarHeight;
        // Both y values move up by the action bar height plus 65 dp, rounded. At density 2.0,
        // 65*2+0.5 = 130.5, which truncates to 130 px.
        this.secondPosition[1] = (int) (this.secondPosition[1] - (offsetDp * density + 0.5f));
        this.firstPosition[1] = (int) (this.firstPosition[1] - (offsetDp * density + 0.5f));

        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        // TYPE_SYSTEM_ALERT places the view above other apps, and NOT_TOUCHABLE passes touches
        // through to the chooser underneath.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        this.layoutParams.flags =
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        this.view = LayoutInflater.from(this.context).inflate(R.layout.launcher_select_layout, null);

        this.fadeInAnimation = new AlphaAnimation(0F, 1F);
        this.fadeInAnimation.setStartOffset(500);
        this.fadeInAnimation.setDuration(1000);

        this.fadeOutAnimation = new AlphaAnimation(0F, 1F);
        this.fadeOutAnimation.setStartOffset(1000);
        this.fadeOutAnimation.setDuration(1000);

        this.firstText = (TextView) this.view.findViewById(R.id.step_first_text);
        this.firstText.setText(this.context.getString(R.string.launcher_select_guid_first_text, this.context.getString(R.string.application_name)));
        // Each label sits a third of the target's width and a quarter of its height inside it. For
        // example, x = 100 with width 300 gives a left margin of 200.
        setViewMargins(this.firstText, this.firstPosition[0] + width / 3, this.firstPosition[1] + height / 4);

        this.secondText = (TextView) this.view.findViewById(R.id.step_second_text);
        setViewMargins(this.secondText, this.secondPosition[0] + okWidth / 3, this.secondPosition[1] + okHeight / 4);

        this.handler.sendEmptyMessage(0);
    }

    /**
     * The view must already carry RelativeLayout.LayoutParams, or the cast throws.
     */
    public void setViewMargins(View view, int left, int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = top;
        lp.leftMargin = left;
        view.setLayoutParams(lp);
    }

    private BroadcastReceiver receiver = new GuideOverlayReceiver(this);

    public void attach() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qihoo360.minilauncher.action.FORCE_HIDE");
        this.context.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is swallowed, so detach may
     * be reached from more than one path.
     */
    final void detach() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }
}
