/*
 * Typed get, put, remove and contains helpers over SharedPreferences. Each short overload targets
 * the file named launcher_preferences. Every call opens its file through getPrefs, so the file is
 * reloaded if another process has changed it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper utilities to preference related functions.
 */
public class PrefsHelper {
	public static SharedPreferences getPrefs(Context context, String name, int mode) {
		// OR-ing in MODE_MULTI_PROCESS makes getSharedPreferences check the file for changes from
		// other processes, whatever mode the caller passes.
		return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
	}

	/**
	 * The value argument is the default returned when the key is absent.
	 */
	public static String getString(Context ctx, String key, String value) {
		return getString(ctx, "launcher_preferences", key, value);
	}

	public static void putString(Context ctx, String key, String value) {
		putString(ctx, "launcher_preferences", key, value);
	}

	/**
	 * Removing an absent key commits with no change.
	 */
	public static void remove(Context ctx, String key) {
		remove(ctx, "launcher_preferences", key);
	}

	public static int getInt(Context ctx, String key, int value) {
		return getInt(ctx, "launcher_preferences", key, value);
	}

	public static void putInt(Context ctx, String key, int value) {
		putInt(ctx, "launcher_preferences", key, value);
	}

	public static boolean getBoolean(Context ctx, String key, boolean value) {
		return getBoolean(ctx, "launcher_preferences", key, value);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		putBoolean(ctx, "launcher_preferences", key, value);
	}

	public static long getLong(Context ctx, String key, long defaultValue) {
		return getLong(ctx, "launcher_preferences", key, defaultValue);
	}

	public static void putLong(Context ctx, String key, long value) {
		putLong(ctx, "launcher_preferences", key, value);
	}

	/**
	 * Reports presence only, regardless of the stored type.
	 */
	public static boolean contains(Context ctx, String key) {
		return contains(ctx, "launcher_preferences", key);
	}

	public static String getString(Context ctx, String name, String key, String value) {
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences pref = getPrefs(ctx, name, Context.MODE_PRIVATE);
		// A value stored under the same key with another type makes the typed getter throw
		// ClassCastException.
		return pref.getString(key, value);
	}

	public static void putString(Context ctx, String name, String key, String value) {
		// Each put opens a fresh editor and commits a single key.
		SharedPreferences.Editor editor = getPrefs(ctx, name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to disk before returning; its success flag is not passed back.
		editor.commit();
	}

	public static void remove(Context ctx, String name, String key) {
		SharedPreferences.Editor editor = getPrefs(ctx, name, Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}

	public static int getInt(Context ctx, String name, String key, int value) {
		SharedPreferences pref = getPrefs(ctx, name, Context.MODE_PRIVATE);
		return pref.getInt(key, value);
	}

	public static void putInt(Context ctx, String name, String key, int value) {
		SharedPreferences.Editor editor = getPrefs(ctx, name, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context ctx, String name, String key, boolean value) {
		SharedPreferences pref = getPrefs(ctx, name, Context.MODE_PRIVATE);
		return pref.getBoolean(key, value);
	}

	public static void putBoolean(Context ctx, String name, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(ctx, name, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static long getLong(Context ctx, String name, String key, long defaultValue) {
		SharedPreferences pref = getPrefs(ctx, name, Context.MODE_PRIVATE);
		return pref.getLong(key, defaultValue);
	}

	public static void putLong(Context ctx, String name, String key, long value) {
		SharedPreferences.Editor editor = getPrefs(ctx, name, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean contains(Context ctx, String name, String key) {
		SharedPreferences pref = getPrefs(ctx, name, Context.MODE_PRIVATE);
		return pref.contains(key);
	}
}
