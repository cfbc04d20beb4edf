package unnamed;

import android.graphics.Bitmap;

import org.w3c.dom.Document;

/**
 * A widget's skin from the current theme: its images, its theme.xml and the manifest facts.
 */
public interface WidgetTheme {

    /**
     * The image of that entry name (any directory part is dropped), or null.
     */
    Bitmap loadImage(String entryName);

    /**
     * The parsed theme.xml, or null.
     */
    Document loadThemeXml();

    Integer getWidgetSpecification();

    Integer getVersionCode();

    String getPackageName();
}
