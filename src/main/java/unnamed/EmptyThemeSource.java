/*
 * Theme source with no resources: it opens no streams and reports no theme for any name.
 */
package unnamed;

import java.io.InputStream;

class EmptyThemeSource extends ThemeSource {

    EmptyThemeSource(ThemeBase theme) {
    }

    @Override
    public InputStream openStream(String name) {
        return null;
    }

    @Override
    public boolean hasTheme(String name) {
        return false;
    }
}
