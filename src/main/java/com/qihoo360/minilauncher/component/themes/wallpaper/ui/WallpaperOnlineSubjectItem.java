/*
 * Displays an online wallpaper subject as a cover image with a title and description. bind fills
 * the text, caps the description at maxLines and shows the "cover" bitmap, or a placeholder when
 * the map is null or the bitmap is invalid. updateCover swaps in a cover that arrives later. The
 * only constructor takes an AttributeSet, which is the one layout inflation calls; inflation also
 * runs onFinishInflate to find the child views.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.WallpaperOnlineSubject;

public class WallpaperOnlineSubjectItem extends LinearLayout {
	private ImageView imageView;
	private View detailsView;
	private TextView titleView;
	private TextView descriptionView;
	
	public WallpaperOnlineSubjectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		descriptionView = (TextView) findViewById(R.id.description);
		detailsView = findViewById(R.id.details);
    }
	
	private void showBitmap(Bitmap bitmap) {
		// A fade-in plays only when the image leaves the placeholder state, which showPlaceholder
		// marks with CENTER_INSIDE.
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
		if ("cover".equals(key)) {
			showBitmap(bitmap);
		}
	}
	
	public void bind(int position, Map<String, Bitmap> covers, WallpaperOnlineSubject info, int maxLines) {
		titleView.setText(info.title);
		descriptionView.setText(info.description);
		// The details block is made visible on every bind, whatever the title and description
		// hold.
		detailsView.setVisibility(View.VISIBLE);
		descriptionView.setMaxLines(maxLines);
		
		if (covers == null || !BitmapUtils.isValid(covers.get("cover"))) {
			showPlaceholder();
		} else {
			showBitmap(covers.get("cover"));
		}
		
    	setVisibility(VISIBLE);
	}
}
