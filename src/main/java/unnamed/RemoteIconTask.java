/*
 * Bitmap request for a RemoteIconView's icon URL. When a bitmap is ready, it posts message 1
 * carrying itself to the view's icon handler, but only if the view still holds this URL, so a view
 * since given another URL keeps its own icon. isCacheable returns false, and the loader passes
 * that flag to its decode and fetch calls.
 */
package unnamed;

import android.os.Message;

import com.qihoo360.minilauncher.util.recommend.ui.RemoteIconView;

public class RemoteIconTask extends BitmapRequest {
    private String url;
    private RemoteIconView iconView;

    public RemoteIconTask(String url, RemoteIconView iconView) {
        this.url = url;
        this.iconView = iconView;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onBitmapReady() {
        String iconUrl = RemoteIconView.getIconUrl(this.iconView);
        //如果此view的url和当前的相等,即view显示的是该bitmap。此时可以绘制出来
        if (url.equals(iconUrl)) {
            Message.obtain(RemoteIconView.getIconHandler(this.iconView), 1, this)
                    .sendToTarget();
        }
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

}
