/*
 * Loads a theme by name and applies it to the launcher, reporting to a caller handler with 100 on
 * success, 101 when the theme is not free, and 111 when it is missing or not paid. loadTheme
 * applies an incompatible theme at once. A compatible one goes through sendRefresh with a
 * ThemeLoadHandler, whose message 108 starts applyTheme on another thread. applyTheme clears
 * extracted theme images, saves the theme, wallpaper and icon settings, broadcasts the change and
 * deletes the other theme folders.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ThemeApplyHelper extends WallpaperNotifier {
	// Apply launcher theme.
	public static void startLoad(Context context, String name, Handler handler, boolean useCache, boolean fullApply) {
		// Runs loadTheme on a new thread, so the caller returns at once and results arrive only
		// through the handler.
		Thread thread = new ThemeLoadThread2(context, name, handler, useCache, fullApply);
		thread.start();
	}

	public static void loadTheme(Context context, String name, Handler parent, boolean useCache, boolean fullApply) {
		long startTime = System.currentTimeMillis();
		ThemeBase theme = ThemeBase.loadTheme(context, name);
		// A missing or unavailable theme is looked up again with zip_ added or removed. For
		// example, zip_abc retries as abc, and abc retries as zip_abc.
		if (theme == null || !theme.isAvailable()) {
			// 尝试带或不带 zip_ 前缀的主题名
			if (name.startsWith("zip_")) {
				int length = "zip_".length();
				theme = BaseTheme.findTheme(context, name.substring(length));
			} else {
				theme = BaseTheme.findTheme(context, "zip_" + name);
			}
		}
		// For DefaultTheme, isPaid is true and isCompatible false, so it is applied right away on
		// this thread.
		if (theme != null && theme.isPaid()) {
			// 主题未适配
			if (!theme.isCompatible()) {
				applyTheme(context, theme, parent, startTime, useCache, null);
				return;
			}
			// Built on the main looper so its messages are handled on the UI thread; it turns 108
			// into applyThemeAsync and forwards any other code to parent.
			ThemeLoadHandler handler = new ThemeLoadHandler(Looper.getMainLooper(), context, theme, parent, startTime, useCache);
			sendRefresh(context, handler);
		} else {
			if (parent != null) {
				parent.sendEmptyMessage(111);
			}
		}
	}

	static void applyThemeAsync(Context context, ThemeBase theme, Handler resultHandler, long startTime, boolean useCache) {
		Thread thread = new Thread(new ThemeApplyRunnable(context, theme, resultHandler, startTime, useCache));
		thread.start();
	}

	static void applyTheme(Context context, ThemeBase theme, Handler resultHandler, long startTime, boolean useCache, Long mangerStartTime) {
		System.gc();
		// 清除所有扩展主题图片
		try {
			// The extracted images of every theme are deleted first; a failure here is ignored and
			// the apply continues.
			FileSystemUtils.deleteDirectory(new File(ThemeBase.allThemesDir));
		} catch (Throwable ignored) {
		}
		// 免费主题
		if (theme.isFree()) {
			// 标记为当前主题
			ThemeBase.saveCurrentTheme(theme, context);
			// 壁纸
			WallpaperItem wallpaper = theme.getDetailInfo();
			if (wallpaper != null) {
				// 应用壁纸
				wallpaper.applyDefault();
				// 保存壁纸为非默认
				if (!ThemeBase.isDefaultTheme(context, theme.getCode())) {
					WallpaperItem.setCurrentTheme(null, context);
				}
			}
			// 图标背景
			if (theme.isDownloaded()) {
				ThemeIconBackgroundPref.saveIconBg(null, context);
			} else {
				ThemeIconBackgroundPref.saveIconBg("default-icon_bg_none", context);
			}
			// 应用图标大小
			if (theme.getType() > 0) {
				IconUtils.setIconSize(context, IconLoader.dpToPx(context, theme.getType()));
			} else {
				IconUtils.setIconSize(context, -1);
			}
			if (theme.getFileSize() != 0) {
				IconUtils.setIconTextColor(context, theme.getFileSize());
			} else {
				IconUtils.setIconTextColor(context, IconUtils.getDefaultTextColor());
			}
			if (theme.getStatus() > 0) {
				IconUtils.setIconStatus(context, theme.getStatus());
			} else {
				IconUtils.setIconStatusText(context, "1");
			}
			// 发送切换主题Action
			context.sendBroadcast(new Intent("action_theme_apply"));
			// 设置主题成功
			if (resultHandler != null) {
				resultHandler.sendEmptyMessage(100);
			}
			// 应用图标状态
			if (theme.getStatus() > 0) {
				IconUtils.enableIconStatus(context);
				IconUtils.setIconStatus(context, theme.getStatus());
			} else {
				IconUtils.clearIconStatus(context);
			}
			// 清除其他主题
			cleanOtherThemes(context, theme.getCode());
			if (useCache) {
				MathUtils.sendEvent(context, 4);
			}
		} else {
			if (resultHandler != null) {
				resultHandler.sendEmptyMessage(101);
			}
		}
	}

	/**
	 * For the default theme the whole current theme directory is removed. Otherwise, every entry
	 * in it except one named exactly themeCode is deleted; for example, with entries abc and zip_x
	 * and code abc, only zip_x goes.
	 */
	private static void cleanOtherThemes(Context context, String themeCode) {
		String currentThemeDir = ThemeBase.currentThemeDir;
		// 清除主题
		File themesDir = new File(currentThemeDir);
		if (ThemeBase.isDefaultTheme(context, themeCode)) {
			try {
				FileSystemUtils.deleteDirectory(new File(currentThemeDir));
			} catch (Throwable ex) {
			}
		} else {
			File[] directories = themesDir.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read.
			if (directories == null) {
				return;
			}
			for (File child : directories) {
				if (child.getName().equals(themeCode)) {
					continue;
				} else {
					FileSystemUtils.deleteFile(child);
				}
			}
		}
	}

	/**
	 * True if the code is on the device. Otherwise, a zip_ code checks the APK form without the prefix,
	 * and any other code checks the zip form with it.
	 */
	public static boolean isThemeAvailable(Context context, String code) {
		if (BaseTheme.isThemeAvailable(context, code)) {
			return true;
		} else {
			if (code.startsWith("zip_")) {
				int length = "zip_".length();
				return BaseTheme.isThemeAvailable(context, code.substring(length));
			} else {
				return BaseTheme.isThemeAvailable(context, "zip_"
						+ code);
			}
		}
	}

	public static void clearCacheDirs(Context context) {
		// Each cache directory is cleaned in its own try, so a failure in one still lets the
		// remaining ones be cleaned.
		try {
			FileSystemUtils.cleanDirectory(new File(ThemeConstants.THEME_CACHE_PATH));
		} catch (Exception ex) {
		}
		try {
			FileSystemUtils.cleanDirectory(new File(ThemeConstants.THEME_APK_CACHE_PATH));
		} catch (Exception ex) {
		}
		try {
			FileSystemUtils.cleanDirectory(new File(ThemeConstants.EDITOR_TEMP_DIR));
		} catch (Exception ex) {
		}
		try {
			FileSystemUtils.cleanDirectory(new File(ThemeConstants.THEME_CACHE_DIR_PATH));
		} catch (Exception ex) {
		}
	}
}
