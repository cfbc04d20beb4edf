/*
 * Renders child views into per-view bitmaps for transitions and reuses those bitmaps between
 * frames. getCachedBitmap keeps one bitmap per view hashCode and redraws it only while the view's
 * dirty flag is set. onPrepare clears the flags, so each view is redrawn once per run. The cache,
 * the position map and the flags are static and shared by every instance, and trimCache and
 * onSwitch recycle bitmaps from them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public abstract class CachedTransition extends ViewTransition {

	/**
	 * Keyed by View.hashCode and created lazily.
	 */
	protected static SparseArray<Bitmap> bitmapCache = null;

	protected static SparseIntArray positions = null;

	protected static SparseBooleanArray dirtyFlags = null;

	protected boolean keepCache = false;

	protected Bitmap currentBitmap = null;

	protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	public CachedTransition(int type, String key, String title) {
		super(type, key, title);
	}

	protected Bitmap getCachedBitmap(View child, int position, int width, int height, int offsetX, int offsetY) {
		// 图像的缓存逻辑：
		// 当前ViewGroup中的View会有脏标志记录是否需要重新绘制
		// 这里建立映像缓存，0为无效标志，不会被缓存。缓存当前Bitmap对象，如果bitmap对象已经存在，则擦除+重绘到cache（仅当View为脏数据时），
		// 不存在才创建新的对象并绘制into cache

		Bitmap bitmap = null;
		if (width != 0 && height != 0) {
			if (bitmapCache == null) {
				bitmapCache = new SparseArray<Bitmap>();
			}
			bitmap = bitmapCache.get(child.hashCode());
			// The position is stored only when the bitmap is created; later calls with another
			// position leave it unchanged.
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmapCache.put(child.hashCode(), bitmap);
				if (positions == null)
					positions = new SparseIntArray();
				positions.put(child.hashCode(), position);
			}
			// 判断是否为脏，不脏将不会重绘
			if (isDirty(child)) {
				// Erasing first keeps old pixels from showing through transparent parts of the new
				// drawing.
				bitmap.eraseColor(Color.TRANSPARENT);
				child.draw(new Canvas(bitmap));
				setDirty(child, false);
			}
		}
		return bitmap;
	}

	protected boolean isDirty(View view) {
		if (dirtyFlags == null) {
			dirtyFlags = new SparseBooleanArray();
		}
		// Defaults to true, so a view never seen before, or any view after onPrepare, counts as
		// dirty.
		return dirtyFlags.get(view.hashCode(), true);
	}

	protected void setDirty(View view, boolean dirty) {
		if (dirtyFlags == null) {
			dirtyFlags = new SparseBooleanArray();
		}
		dirtyFlags.put(view.hashCode(), dirty);
	}

	public boolean isKeepCache() {
		return keepCache;
	}

	@Override
	public void onSwitch(boolean exit, ViewTransition newTransition) {
		// Frees bitmaps only on entry, and only when the incoming transition is not a
		// CachedTransition with isKeepCache true. Because the cache is static, other instances
		// lose it too.
		if (!exit
				&& (newTransition == null || !(newTransition instanceof CachedTransition) || !((CachedTransition) newTransition)
						.isKeepCache())) {
			if (bitmapCache != null) {
				for (int i = 0; i < bitmapCache.size(); i++) {
					Bitmap bitmap = bitmapCache.valueAt(i);
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				bitmapCache.clear();
				bitmapCache = null;
			}
			if (positions != null) {
				positions.clear();
			}
		}
	}

	@Override
	public boolean applyTranslate(ViewGroup parent, View child, Transformation t, float interpolatedTime, int distance,
			int offset, boolean fraction) {
		float w = child.getMeasuredWidth();
		float h = child.getMeasuredHeight();
		final Matrix matrix = t.getMatrix();
		if (fraction) {
			// Example: width 480, time -0.5 and distance 0 move the child 240 pixels left.
			matrix.postTranslate(interpolatedTime * w + distance, 0);
		} else {
			matrix.postTranslate(0, distance + interpolatedTime * h);
		}
		t.setTransformationType(Transformation.TYPE_MATRIX);
		return true;
	}

	@Override
	public void onPrepare(boolean reverse) {
		// 清理脏标志
		if (dirtyFlags != null) {
			dirtyFlags.clear();
		}
	}

	@Override
	public void onFinish(boolean manually) {
	}

	@Override
	public void trimCache(int size, int tag, int current) {
		if (positions != null && bitmapCache != null && size > 0) {
			// Positions wrap in a ring: size 5 and current 0 give next 1 and prev 4, so bitmaps at
			// positions 2 and 3 are recycled.
			int next = (current + 1) % size;
			int prev = (current - 1 + size) % size;
			for (int i = 0; i < positions.size(); i++) {
				int val = positions.valueAt(i);
				if (val != current && val != prev && val != next) {
					Bitmap bitmap = bitmapCache.get(positions.keyAt(i));
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmapCache.remove(positions.keyAt(i));
					}
				}
			}

		}
	}
}
