package com.qihoo360.minilauncher.util.recommend.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.BitmapLoader;
import unnamed.BitmapRequest;
import unnamed.IconHandler;
import unnamed.RemoteIconTask;

/**
 * A recommended app in a folder page: its icon, loaded from a URL, beside its name and a short
 * description. The icon shows a placeholder until the bitmap arrives.
 */
public class RemoteIconView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;

    /**
     * The URL whose bitmap this view shows; a bitmap that arrives for another URL is dropped.
     */
    private String iconUrl;

    /**
     * Receives the loaded bitmap on the main thread (message 1).
     */
    private final Handler iconHandler = new IconHandler(this);

    public RemoteIconView(Context context) {
        this(context, null);
    }

    public RemoteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.folder_recommend_icon_size);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(R.drawable.folder_recommend_icon_default);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descView = new TextView(context);
        descView.setSingleLine(true);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(12.0f);
        texts.addView(titleView);
        texts.addView(descView);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        lp.leftMargin = iconSize / 8;
        addView(texts, lp);
    }

    public static String getIconUrl(RemoteIconView view) {
        return view.iconUrl;
    }

    public static Handler getIconHandler(RemoteIconView view) {
        return view.iconHandler;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * Shows the icon at url: at once when the loader has it on disk, otherwise the placeholder
     * until the download ends.
     */
    public void setRemoteUrl(BitmapLoader loader, String url) {
        iconUrl = url;
        iconView.setImageResource(R.drawable.folder_recommend_icon_default);
        if (TextUtils.isEmpty(url) || loader == null) {
            return;
        }
        BitmapRequest cached = loader.loadBitmap(new RemoteIconTask(url, this));
        if (cached != null && cached.bitmap != null) {
            setIcon(cached.bitmap);
        }
    }
}
