package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for reading and checking a theme's signed files.
 */
public class DigestUtils {

    /** Reads the stream to its end and closes it. */
    public static byte[] readFully(InputStream is) throws IOException {
        try {
            return IoUtils.readBytes(is);
        } finally {
            is.close();
        }
    }

    /**
     * Skips by reading, so a stream that digests what it reads sees the skipped bytes too. Returns
     * how many bytes were skipped, fewer at the end of the stream.
     */
    public static long skipByReading(InputStream is, long byteCount) throws IOException {
        byte[] buf = new byte[(int) Math.min(byteCount, 4096)];
        long skipped = 0;
        while (skipped < byteCount) {
            int n = is.read(buf, 0, (int) Math.min(buf.length, byteCount - skipped));
            if (n == -1) {
                break;
            }
            skipped += n;
        }
        return skipped;
    }
}
