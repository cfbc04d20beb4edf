/*
 * Displays one local wallpaper thumbnail with an "in use" badge. onFinishInflate must run before
 * bind or hide, since both use the child views it looks up. bind sets the badge from the item's
 * applied flag and shows either the bitmap or a placeholder, while hide blanks the cell.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;

import unnamed.WallpaperItem;

public class WallpaperLocalOverviewItem extends FrameLayout {
	private ImageView imageView;
	private View inUsingView;
	
	public WallpaperLocalOverviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperLocalOverviewItem(Context context) {
		super(context);
	}
	
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		
		imageView = (ImageView) findViewById(R.id.image);
		inUsingView = findViewById(R.id.in_using);
    }
	
	private void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	private void showPlaceholder() {
		imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the cell's space in the layout; position is not used.
	 */
	public void hide(int position) {
		inUsingView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);
    	setVisibility(INVISIBLE);
	}
	
	public void bind(int position, Bitmap bitmap, WallpaperItem info) {
		if (info.isApplied()) {
			inUsingView.setVisibility(View.VISIBLE);
		} else {
			inUsingView.setVisibility(View.GONE);
		}
		
		// A null bitmap falls back to the placeholder, which is centered without cropping.
		if (bitmap == null) {
			showPlaceholder();
		} else {
			showBitmap(bitmap);
		}
    	setVisibility(VISIBLE);
	}
}
