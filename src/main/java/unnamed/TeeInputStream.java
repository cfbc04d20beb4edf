/*
 * Passes reads through from a wrapped stream while copying the first size bytes into a DigestSink.
 * It calls the sink's verify once, when that many bytes have been read or the stream ends. After
 * that the finished flag makes every read return -1 and keeps verify from running again.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class TeeInputStream
extends FilterInputStream {

    private DigestSink sink;

    private boolean finished = false;

    private long remaining = ThemeZipFile.defaultLimit;

    TeeInputStream(InputStream is, DigestSink ds, long size) {
        super(is);
        sink = ds;
        remaining = size;
    }

    @Override
    public int read() throws IOException {
        int b = -1;
        if (!finished) {
            if (remaining > 0) {
                b = super.read();
                if (b != -1) {
                    sink.write(b);
                    remaining--;
                } else {
                    remaining = 0;
                }

                if (remaining == 0) {
                    finished = true;
                    sink.verify();
                }
            } else {
                finished = true;
                sink.verify();

            }
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int nbytes) throws IOException {
        int result;
        if (finished) {
            result = -1;
        } else if (remaining > 0) {
            result = super.read(buf, off, nbytes);
            if (result != -1) {
                // Only bytes within the limit are digested: with 10 remaining and 16 read, 10 go
                // to the sink while all 16 reach the caller.
                int toWrite = remaining < result ? (int) remaining : result;
                sink.write(buf, off, toWrite);
                remaining -= toWrite;
            } else {
                remaining = 0;
            }

            if (remaining == 0) {
                finished = true;
                sink.verify();
            }
        } else {
            finished = true;
            sink.verify();
            result = -1;
        }
        return result;
    }

    @Override
    public int available() throws IOException {
        // Once finished, this reports nothing left even if the wrapped stream holds more.
        return finished ? 0 : super.available();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipping is delegated with this stream as the source, not the wrapped one.
        return DigestUtils.skipByReading(this, byteCount);
    }

}
