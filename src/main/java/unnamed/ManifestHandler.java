/*
 * SAX handler that copies text found inside a theme element into a WidgetThemeManifest.
 * startElement and endElement track whether parsing is inside theme and which element is current.
 * characters then maps the text of packageName, versionName, versionCode, widgetSpecification and
 * defaultDensity to setters, parsing the last three as integers.
 */
package unnamed;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ManifestHandler extends DefaultHandler {
    private WidgetThemeManifest manifest = null;
    private String currentElement = null;

    private String themeElementName = "theme";
    private boolean inThemeElement = false;

    public ManifestHandler(WidgetThemeManifest result) {
        this.manifest = result;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        // A null localName falls back to the qualified name.
        String elementName = localName == null ? qName : localName;
        if (themeElementName.equals(elementName)) {
            inThemeElement = true;
        }
        currentElement = elementName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String elementName = localName == null ? qName : localName;
        if (themeElementName.equals(elementName)) {
            inThemeElement = false;
        }
        // Cleared at every end tag, so whitespace between a child's end tag and the next start tag
        // has no current element and is dropped.
        currentElement = null;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        try {
            if (!inThemeElement || currentElement == null) {
                return;
            }

            // SAX may split one element's text over several calls; each chunk reaches the setter
            // separately.
            String value = new String(ch, start, length);
            if (!TextUtils.isEmpty(value)) {
                if ("packageName".equals(currentElement)) {
                    manifest.setPackageName(value);
                } else if ("versionName".equals(currentElement)) {
                    manifest.setVersionName(value);
                } else if ("versionCode".equals(currentElement)) {
                    manifest.setVersionCode(Integer.parseInt(value));
                } else if ("widgetSpecification".equals(currentElement)) {
                    manifest.setWidgetSpecification(Integer.parseInt(value));
                } else if ("defaultDensity".equals(currentElement)) {
                    manifest.setDefaultDensity(Integer.parseInt(value));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric versionCode where parseInt throws
            // NumberFormatException, is rethrown as SAXException and aborts the parse.
            throw new SAXException(e);
        }
    }
}
