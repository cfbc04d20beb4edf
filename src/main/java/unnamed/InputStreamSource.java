/*
 * Supplies an InputStream on demand; decodeScaledBitmap opens one per decoding pass.
 */
package unnamed;

import java.io.InputStream;

public interface InputStreamSource {
    InputStream openStream();
}
