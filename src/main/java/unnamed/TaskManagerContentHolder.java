/*
 * Owns a DefaultContentView inflated from the task manager layout and forwards progress, handler,
 * click and visibility calls to it. createView must run first, because the other forwarding
 * methods use contentView directly; only setVisible checks it for null. setDataProvider must come
 * before createView, since the provider is applied only at inflation. Every forwarding method
 * except setVisible, plus createView, is synchronized on the holder.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.taskmanager.DefaultContentView;

public class TaskManagerContentHolder implements ContentViewCallback {

    private DefaultContentView contentView = null;
    private WidgetTheme dataProvider = null;
    private Activity activity;

    public TaskManagerContentHolder(Activity activity) {
        super();
        this.activity = activity;
    }

    public synchronized View createView() {
        // Each call inflates a new parentless view and replaces the one held here.
        contentView = (DefaultContentView) LayoutInflater.from(this.activity).inflate(
                R.layout.taskmanager_default_content_view, null);
        contentView.updateDrawer(dataProvider);
        return contentView;
    }

    public void setDataProvider(WidgetTheme dataProvider) {
        this.dataProvider = dataProvider;
    }

    public DefaultContentView getContentView() {
        return contentView;
    }

    public synchronized void setPosition(int position) {
        contentView.setProgressAndRedraw(position);
    }

    @Override
    public synchronized void setProgress(int progress) {
        contentView.setProgress(progress);
    }

    @Override
    public synchronized void setMaxProgress(int progress) {
        contentView.setMaxProgress(progress);
    }

    @Override
    public synchronized void reset() {
        contentView.reset();
    }

    @Override
    public synchronized void setHandler(Handler handler) {
        contentView.setHandler(handler);
    }

    public synchronized void start() {
        contentView.finishAnimation();
    }

    public synchronized void setClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setVisible(boolean visible) {
        if (contentView != null) {
            contentView.setLabelHidden(!visible);
        }
    }
}
