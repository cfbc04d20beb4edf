/*
 * Draws the launcher's own wallpaper bitmap behind the workspace, shifting it horizontally with
 * the page scroll. drawWallpaper picks a vertical offset, and drawWallpaperWithOffset chooses
 * among three paths: following a system wallpaper animation when no bitmap is cached, cross-fading
 * pending and current bitmaps, or a single draw. Calls with usePrevious false only record
 * positions in the static fields. Later calls with usePrevious true draw, moving from the recorded
 * position toward the current one by progress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.FloatMath;
import android.util.Pair;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.screens.Workspace;

public class WorkspaceRenderer {

	/**
	 * Shared paints and rects are reused on every draw; each alpha is set just before the paint is
	 * used.
	 */
	private static Paint sPaint = new Paint();
	private static Paint sDimPaint = new Paint();
	private static Rect sSrcRect = new Rect();
	private static Rect sDstRect = new Rect();

	/**
	 * Integer.MIN_VALUE marks that no position has been recorded.
	 */
	private static int savedOffset = Integer.MIN_VALUE;
	private static int wallpaperOffset = Integer.MIN_VALUE;
	private static int lastChildMax = Integer.MIN_VALUE;

	/**
	 * Maps scrollX within [0, pageWidth] linearly onto [0, maxLayout], floored and clamped to that
	 * range. For example, 540 over 2160 with maxLayout 360 gives 90.
	 */
	private static int computeScaledIndex(float scrollX, float pageWidth,
			int maxLayout) {
		float moveable = pageWidth;
		float p = 1.0f * scrollX / moveable;
		int pos = (int) FloatMath.floor(p * maxLayout);
		if (pos < 0) {
			pos = 0;
		} else if (pos > maxLayout) {
			pos = maxLayout;
		}
		return pos;
	}

	/**
	 * Moves from the recorded offset toward startX by progress; for example, saved 100, start 300
	 * and progress 0.5 give 200.
	 */
	private static int interpolateScroll(int startX, float progress) {
		if (savedOffset != Integer.MIN_VALUE) {
			int oldOffset = savedOffset;
			int scrollX = startX;
			return (int) ((scrollX - oldOffset) * progress) + oldOffset;
		} else {
			return startX;
		}
	}

	public static void drawWallpaper(Workspace ws, boolean usePrevious,
			Canvas canvas, float progress) {
		int offset = 0;
		// Unless the device is low-memory, the launcher is standard or the display is full screen,
		// the wallpaper is shifted up by the status bar height.
		if (!(RomUtil.isLowMemoryDevice()
				|| LauncherPrefs.isStandardLauncher()
				|| DisplayUtils.isFullScreen(ws.getLauncher()))) {
			offset = -DeviceUtils.getStatusBarHeight(ws.getContext());
		}
		drawWallpaperWithOffset(ws, usePrevious, canvas, offset, progress);
	}

	public static void drawWallpaperWithOffset(Workspace ws,
			boolean usePrevious, Canvas canvas, int offsetY, float progress) {
		// With no cached bitmap the system draws the wallpaper, so this path only drives its
		// scroll through setWallpaperScroll.
		if (ws.getLauncher().mStateHelper.isWallpaperEmpty()) {
			int maxLayout = ws.getChildCount() - 1;
			int scrollX = ws.getScrollX();
			if (usePrevious) {
				if (wallpaperOffset != Integer.MIN_VALUE) {
					// If the page count changed since recording, the offset is rescaled; for
					// example, 2000 recorded with 4 as max becomes 1000 when max is 2.
					if (maxLayout != lastChildMax) {
						wallpaperOffset = (int) (wallpaperOffset * 1.0f
								/ lastChildMax * maxLayout);
						lastChildMax = maxLayout;
					}

					scrollX = (int) ((scrollX - wallpaperOffset) * progress)
							+ wallpaperOffset;

					ws.setWallpaperScroll(scrollX, maxLayout);

					// Once progress reaches 1 the record is cleared and the system-wallpaper
					// animation flag is dropped.
					if (progress >= 1.0f) {
						wallpaperOffset = Integer.MIN_VALUE;
						ws.setInSystemWallpaperAnimation(false);
					}
				}
			} else if (maxLayout > 0) {
				wallpaperOffset = scrollX;
				lastChildMax = maxLayout;
				ws.setInSystemWallpaperAnimation(true);
			}
		} else {
			Bitmap wallpaper = ws.getLauncher()
					.mStateHelper.getOrLoadWallpaper();
			// A recycled bitmap cannot be drawn. A drawing pass paints black and retries in 200
			// ms; a recording pass forgets the saved offset.
			if (wallpaper.isRecycled()) {
				if (usePrevious) {
					canvas.drawARGB(255, 0, 0, 0);

					ws.postInvalidateDelayed(200);
				} else {
					savedOffset = Integer.MIN_VALUE;
				}
			} else {
				Pair<Bitmap, Boolean> pendingWallpaper = ws.getLauncher()
						.mStateHelper.getPendingWallpaper();

				// Cross-fading happens only when the scroll direction is neither 1 nor -1.
				if (pendingWallpaper != null
						&& ws.getScrollDirection() != -1
						&& ws.getScrollDirection() != 1) {
					float alpha = ws.getWallpaperProgress();
					// A progress outside 0..1 or an unusable pending bitmap ends the fade: the
					// pending bitmap is released and the current one is drawn alone.
					if (alpha < 0 || alpha > 1
							|| !BitmapUtils.isUsable(pendingWallpaper.first)) {
						ws.resetWallpaperOffset();

						ws.getLauncher()
								.mStateHelper.releasePendingWallpaper();

						drawWallpaperPage(ws, wallpaper, usePrevious, canvas,
								offsetY, progress, null);
					} else {
						// cross-fade from the previous wallpaper to the new one
						drawWallpaperPage(ws, pendingWallpaper.first,
								usePrevious, canvas, offsetY, progress, null);

						// The pending bitmap is drawn opaque, then the current one on top at alpha
						// 255 * progress; for example, 0.4 gives 102. Invalidating keeps the fade
						// running.
						sDimPaint.setAlpha((int) (255 * alpha));
						drawWallpaperPage(ws, wallpaper, usePrevious, canvas,
								offsetY, progress, sDimPaint);

						ws.invalidate();
					}
				} else {
					drawWallpaperPage(ws, wallpaper, usePrevious, canvas,
							offsetY, progress, null);
				}
			}
		}
	}

	private static void drawWallpaperPage(Workspace ws, Bitmap bmp,
			boolean usePrevious, Canvas canvas, int offsetY, float progress,
			Paint alphaPaint) {
		// The page box is the display's portrait width wide and its landscape width tall.
		int pageWidth = DisplayUtils.getPortraitWidth(ws
				.getContext());
		int pageHeight = DisplayUtils.getLandscapeWidth(ws
				.getContext());
		if (ws.isLooped()) {
			// maxScroll is the scroll span across all pages, and maxLayout is how much wider the
			// bitmap is than a page. The default wallpaper maps scrollX over maxScroll. Others map
			// the page centre over maxScroll + pageWidth, so the wrap-around slot is included.
			int maxScroll = pageWidth * (ws.getChildCount() - 1);
			int maxLayout = bmp.getWidth() - pageWidth;
			int scrollX;
			if (WallpaperUtils.isUsingDefaultWallpaper()) {
				scrollX = computeScaledIndex(ws.getScrollX(), maxScroll,
						maxLayout);
			} else {
				int ct = ws.getScrollX() + pageWidth / 2;
				scrollX = computeScaledIndex(ct, maxScroll + pageWidth,
						maxLayout);
			}

			// Only usePrevious passes draw; the other pass just records the offset for them.
			if (usePrevious) {
				scrollX = interpolateScroll(scrollX, progress);
			} else {
				savedOffset = scrollX;
			}

			// The bitmap offset becomes a canvas x, so the bitmap moves less than the pages. For
			// example, with 5 pages of width 1080 and a bitmap 2160 wide, scrollX 2160 maps to 540
			// and draws at 1620.
			scrollX = ws.getScrollX() - scrollX;
			if (!ws.isTransitioning()) {
				if (usePrevious) {
					drawBitmapRow(canvas, bmp, scrollX, offsetY, pageWidth,
							pageHeight, alphaPaint);
				}
			} else if (ws.getScrollDirection() == 1) {
				Float p = null;
				int scrollX1 = 0;
				int scrollX2 = 0;

				if (ws.getScrollX() > maxScroll) {
					int ct = maxScroll + pageWidth / 2;
					float vct;
					p = (ws.getScrollX() - maxScroll) * 1.0f / pageWidth;
					vct = ct + pageWidth * p / 2;
					scrollX1 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
					vct = pageWidth * p / 2;
					scrollX2 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
				} else if (ws.getScrollX() < 0) {
					// Before the first page, p counts up from the left edge of the wrap slot;
					// scrollX -270 gives 0.75.
					p = (ws.getScrollX() + pageWidth) * 1.0f / pageWidth;

					float vct = maxScroll + pageWidth / 2 + pageWidth * p / 2;
					scrollX1 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
					vct = pageWidth * p / 2;
					scrollX2 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
				}

				if (p != null) {
					if (usePrevious) {
						drawBitmapRow(canvas, bmp, scrollX1, offsetY,
								pageWidth, pageHeight, null);

						sPaint.setAlpha((int) (255 * p));
						drawBitmapRow(canvas, bmp, scrollX2, offsetY,
								pageWidth, pageHeight, sPaint);
					}
				} else {
					if (usePrevious) {
						drawBitmapRow(canvas, bmp, scrollX, offsetY, pageWidth,
								pageHeight, null);
					}
				}
			} else if (ws.getScrollDirection() == -1) {
				Float p = null;
				int scrollX1 = 0;
				int scrollX2 = 0;

				if (ws.getScrollX() > maxScroll) {
					float vct;
					p = (ws.getScrollX() - maxScroll) * 1.0f / pageWidth;
					vct = pageWidth * p / 2;
					scrollX1 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
					int ct = maxScroll + pageWidth / 2;
					vct = ct + pageWidth * p / 2;
					scrollX2 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
				} else if (ws.getScrollX() < 0) {
					p = (ws.getScrollX() + pageWidth) * 1.0f / pageWidth;

					float vct = pageWidth * p / 2;
					scrollX1 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
					vct = maxScroll + pageWidth / 2 + pageWidth * p / 2;
					scrollX2 = ws.getScrollX()
							- computeScaledIndex(vct, maxScroll + pageWidth,
									maxLayout);
				}

				if (p != null) {
					if (usePrevious) {
						drawBitmapRow(canvas, bmp, scrollX1, offsetY, pageWidth,
								pageHeight, null);

						sPaint.setAlpha((int) (255 * (1.0f - p)));
						drawBitmapRow(canvas, bmp, scrollX2, offsetY,
								pageWidth, pageHeight, sPaint);
					}
				} else {
					if (usePrevious) {
						drawBitmapRow(canvas, bmp, scrollX, offsetY, pageWidth,
								pageHeight, null);
					}
				}
			} else {
				if (usePrevious) {
					drawBitmapRow(canvas, bmp, scrollX, offsetY, pageWidth,
							pageHeight, alphaPaint);
				}
			}
		} else {
			// Non-looped workspaces centre the bitmap, dropping half the excess width on each side
			// and clamping to 0 when the bitmap is narrower. For example, 1440 on a 1080 page
			// gives 180.
			if (usePrevious) {
				int x = pageWidth;
				int width = bmp.getWidth();
				int scrollX = (width - x) / 2;
				if (scrollX < 0) {
					scrollX = 0;
				}
				scrollX = ws.getScrollX() - scrollX;
				drawBitmapRow(canvas, bmp, scrollX, offsetY, pageWidth,
						pageHeight, alphaPaint);
			} else {
				savedOffset = Integer.MIN_VALUE;
			}
		}
	}

	/**
	 * Draws the same placement scaled down by mScale for a preview, at the given scroll, with no
	 * transitions or interpolation. The bitmap offset still comes from the workspace's own scroll.
	 */
	public static void drawWallpaperPreview(Bitmap bitmap, Canvas canvas,
			Launcher launcher, int containerWidth, int containerHeight,
			int currentScrollX, int currentScrollY, Paint mPaint1, int mScale) {
		Workspace ws = launcher.getWorkspace();
		int pageWidth = containerWidth / mScale;
		int pageHeight = containerHeight / mScale;
		int px = currentScrollX / mScale;
		int py = currentScrollY / mScale;
		if (ws.isLooped()) {
			int maxScroll = pageWidth * (ws.getChildCount() - 1);
			int maxLayout = bitmap.getWidth() - pageWidth;
			int scrollX;
			if (WallpaperUtils.isUsingDefaultWallpaper()) {
				scrollX = computeScaledIndex(ws.getScrollX() / mScale,
						maxScroll, maxLayout);
			} else {
				int ct = ws.getScrollX() / mScale + pageWidth / 2;
				scrollX = computeScaledIndex(ct, maxScroll + pageWidth,
						maxLayout);
			}

			drawBitmapRow(canvas, bitmap, px - scrollX, py, pageWidth,
					pageHeight, null);
		} else {
			int x = pageWidth;
			int width = bitmap.getWidth();
			int scrollX = (width - x) / 2;
			if (scrollX < 0) {
				scrollX = 0;
			}
			drawBitmapRow(canvas, bitmap, px - scrollX, py, pageWidth,
					pageHeight, null);
		}

	}

	/**
	 * bottom acts as the target height. The default wallpaper, when taller, is drawn unscaled. Any
	 * other height mismatch stretches the bitmap vertically to exactly bottom pixels while keeping
	 * its width.
	 */
	private static void drawBitmapRow(Canvas canvas, Bitmap bmp, int left,
			int top, int right, int bottom, Paint alpha) {
		if (WallpaperUtils.isUsingDefaultWallpaper()
				&& bmp.getHeight() > bottom) {
			canvas.drawBitmap(bmp, left, top, alpha);
		} else if (bmp.getHeight() != bottom) {
			sSrcRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
			sDstRect.set(left, top, bmp.getWidth() + left, top + bottom);
			canvas.drawBitmap(bmp, sSrcRect, sDstRect, alpha);
		} else {
			canvas.drawBitmap(bmp, left, top, alpha);
		}
	}

}
