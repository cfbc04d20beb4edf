/*
 * Holds a tag, a class and its Bundle arguments in final fields; the class and arguments are read
 * back through static accessors that take the entry as a parameter.
 */
package unnamed;

import android.os.Bundle;

public final class TabEntry {

    private final String tag;
    private final Class<?> clazz;
    private final Bundle args;

    public static Class getClazz(TabEntry tabEntry) {
        return tabEntry.clazz;
    }

    public static Bundle getArgs(TabEntry tabEntry) {
        return tabEntry.args;
    }

    public TabEntry(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
