/*
 * Holder of a tag, an int type, a class and optional Bundle arguments, set once through the
 * constructors. The three-argument form leaves args null, and the getters return the stored
 * references.
 */
package unnamed;

import android.os.Bundle;

public class TabSpec {

    private String tag;
    private int type;
    private Class<?> clazz;
    private Bundle args;

    public TabSpec(String tag, int type, Class<?> clazz) {
        this(tag, type, clazz, null);
    }

    public TabSpec(String tag, int type, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.type = type;
        this.clazz = clazz;
        this.args = args;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }
}
