/*
 * Wraps an HTTP entity whose body is gzip-compressed and hands out the decompressed stream
 * instead.
 */
package unnamed;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipEntity extends HttpEntityWrapper {
    public GzipEntity(final HttpEntity entity) { super(entity); }

    @Override
    public InputStream getContent() {
        try {
            // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
            // gzip fails here.
            return new GZIPInputStream(wrappedEntity.getContent());
        } catch (Throwable error) {
            throw rethrow(error);
        }

    }

    /**
     * -1 marks the length as unknown, because the decompressed size differs from the wrapped
     * entity's length.
     */
    @Override
    public long getContentLength() { return -1; }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
