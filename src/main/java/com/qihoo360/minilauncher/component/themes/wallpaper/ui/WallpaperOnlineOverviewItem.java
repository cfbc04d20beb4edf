/*
 * Displays the cover of one online wallpaper, with no text. bind shows the "cover" bitmap from the
 * map, or a placeholder when the map is null or the bitmap fails BitmapUtils.isValid. updateCover
 * replaces the image when a "cover" bitmap arrives later.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;

import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.OnlineWallpaperItem;

public class WallpaperOnlineOverviewItem extends FrameLayout {
	private ImageView imageView;
	
	public WallpaperOnlineOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperOnlineOverviewItem(Context context) {
		super(context);
	}
	
	@Override
    protected void onFinishInflate() {
		imageView = (ImageView) findViewById(R.id.image);
    }
	
	private void showBitmap(Bitmap bitmap) {
		// The scale type tells which image is current: anything other than CENTER_CROP means the
		// placeholder or nothing, so the fade-in plays only on the first real cover.
		if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
			imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
		
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	private void showPlaceholder() {
		imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	/**
	 * INVISIBLE keeps the cell's layout space; position is not used.
	 */
	public void hide(int position) {
		imageView.setImageDrawable(null);
    	setVisibility(INVISIBLE);
	}
	
	public void updateCover(int position, String key, Bitmap bitmap) {
		if ("cover".equals(key)) {
			showBitmap(bitmap);
		}
	}
	
	public void bind(int position, Map<String, Bitmap> covers, OnlineWallpaperItem info) {
		if (covers == null || !BitmapUtils.isValid(covers.get("cover"))) {
			showPlaceholder();
		} else {
			showBitmap(covers.get("cover"));
		}
		
		setVisibility(VISIBLE);
	}
}
