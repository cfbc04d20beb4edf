/*
 * Full-screen splash layout whose single image is set from a bitmap. The image view is found in
 * onFinishInflate.
 */
package com.qihoo360.minilauncher.themes.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.R;

/**
 * The view of the splash
 *
 */
public class SplashView extends RelativeLayout {

    private ImageView imageView;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image);
    }

    /**
     * Must be called after inflation, since imageView is assigned only in onFinishInflate.
     */
    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
