/*
 * Wraps a layout whose image child shows a splash bitmap handed in by the caller.
 */
package com.qihoo360.minilauncher.component.themes.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.minilauncher.R;

public class SplashView extends RelativeLayout {
	private ImageView imageView;
	
	public SplashView(final Context context, final AttributeSet attr) {
		super(context, attr);
	}

	public SplashView(final Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.image);
	}
	
	/**
	 * Requires onFinishInflate to have run, since imageView is only looked up there; the bitmap
	 * uses whatever scale type the layout gives the image view.
	 */
	public void setImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
