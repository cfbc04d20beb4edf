/*
 * Displays an online wallpaper category as a cover image with its name. bind sets the name and
 * shows the "cover" bitmap from the map, or a placeholder when the map is null or the bitmap fails
 * BitmapUtils.isValid. updateCover swaps in a cover that arrives after binding. The image's scale
 * type doubles as state: CENTER_INSIDE marks the placeholder and CENTER_CROP a real cover.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.WallpaperOnlineCategory;

public class WallpaperOnlineCategoryItem extends LinearLayout {
	private ImageView imageView;
	private TextView nameView;
	
	public WallpaperOnlineCategoryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperOnlineCategoryItem(Context context) {
		super(context);
	}
	
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		
		imageView = (ImageView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);
    }
	
	private void showBitmap(Bitmap bitmap) {
		// The fade-in plays only when the image leaves the placeholder or unset state, so
		// replacing one cover with another does not flash.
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
	
	public void hide(int position) {
		imageView.setImageDrawable(null);
    	setVisibility(INVISIBLE);
	}
	
	public void updateCover(int position, String key, Bitmap bitmap) {
		// Only the "cover" key is handled; any other key leaves the image unchanged.
		if ("cover".equals(key)) {
			showBitmap(bitmap);
		}
	}
	
	public void bind(int position, Map<String, Bitmap> covers, WallpaperOnlineCategory info) {
		nameView.setText(info.name);
		
		if (covers == null || !BitmapUtils.isValid(covers.get("cover"))) {
			showPlaceholder();
		} else {
			showBitmap(covers.get("cover"));
		}
		
		setVisibility(VISIBLE);
	}
}
