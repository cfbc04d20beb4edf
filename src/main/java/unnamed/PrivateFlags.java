/*
 * Reads and changes View's private flags field through reflection. The field is looked up once, on
 * the first readPrivateFlags call. The lookup result, the last value read and the returned array
 * are static state shared by all views, so each call overwrites them.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;

public class PrivateFlags {
	private static boolean initialized = false;
	
	/**
	 * access the private flags in android.view.View
	 */
	private static Field privateFlagsField = null;

	private static int privateFlagsValue = 0;

	private static boolean hasFlags;

    private static int[] flagsCache = new int[2];

	/**
	 * Returns the same shared array every time: element 0 is 1 if the field was found and -1 if
	 * not, and element 1 is the flags value, or 0 when it could not be read. Copy it before the
	 * next call if it must be kept.
	 */
	public static int[] readPrivateFlags(View view) {
		if (!initialized) {
			initialized = true;

			privateFlagsField = ReflectUtils.getField(View.class, "mPrivateFlags");
		}

        flagsCache[0] = privateFlagsField == null ? -1 : 1;

        Object value = null;
		if (privateFlagsField != null) {
			Object o = ReflectUtils.getFieldValue(view, privateFlagsField);
			if (o != null && o instanceof Integer) {
				value = o;
			}
		}

		privateFlagsValue = value == null ? 0 : (Integer) value;
        flagsCache[1] = privateFlagsValue;

        hasFlags = value == null ? false : true;

        return flagsCache;
	}

	/**
	 * Sets or clears bit 0x8000 of the view's private flags.
	 * 
	 * @param view
	 * @param flag
	 */
	static public void setFlagBit(View view, boolean flag) {
		// Refreshes privateFlagsValue and hasFlags for this view, so the bit is applied to its
		// current flags; if the read failed, nothing is written.
		readPrivateFlags(view);

		if (hasFlags) {
			int flags;
			if (flag) {
                flags = privateFlagsValue | 0x8000;
			} else {
                flags = privateFlagsValue & ~0x8000;
			}

			ReflectUtils.setFieldValue(view, privateFlagsField, flags);
		}
	}
}
