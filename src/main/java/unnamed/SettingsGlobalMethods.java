/*
 * Looks up putInt and getInt of Settings.Global by reflection once, at class load, and only on API
 * level 17 or higher; below that both fields stay null.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Build;

import java.lang.reflect.Method;

public class SettingsGlobalMethods
{
    public static Method putIntMethod;
    public static Method getIntMethod;
    
    static {
        SettingsGlobalMethods.putIntMethod = null;
        SettingsGlobalMethods.getIntMethod = null;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                if (SettingsGlobalMethods.putIntMethod == null) {
                    final Class<?> forName = Class.forName("android.provider.Settings$Global");
                    // Both lookups use one ContentResolver, String, int parameter list, and a
                    // failed lookup leaves its field null, so callers must check for null.
                    final Class[] array = { ContentResolver.class, String.class, Integer.TYPE };
                    SettingsGlobalMethods.putIntMethod = forName.getMethod("putInt", array);
                    SettingsGlobalMethods.getIntMethod = forName.getMethod("getInt", array);
                }
            }
            catch (Exception ex) {}
        }
    }
}
