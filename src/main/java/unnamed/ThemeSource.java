/*
 * Abstracts where theme resources come from; create picks an empty source for the default theme
 * and a zip-backed source for any other current theme.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.io.Serializable;

public abstract class ThemeSource implements Serializable {
    public static final ThemeSource create(Context context) {
        ThemeBase theme = ThemeBase.getCurrentTheme(context);
        if (theme instanceof DefaultTheme) return new EmptyThemeSource(theme);
        else return new ZipThemeSource(context, theme);
    }

    /**
     * 打开指定名称的资源文件输入流
     */
    public abstract InputStream openStream(String name);

    /**
     * 指定名称的主题是否有你正在请求的资源
     */
    public abstract boolean hasTheme(String name);
}
