/*
 * Holds the running device's Android API level, read once when the class loads.
 */
package unnamed;

import android.os.Build;

public class ApiLevel {

	public static final int sdkVersion = Build.VERSION.SDK_INT;
}
