package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Encodes bytes as Base64 text, returned as its ASCII bytes.
 */
class ByteEncoder {
    static byte[] encode(byte[] data) {
        return Base64.encode(data).getBytes(StandardCharsets.US_ASCII);
    }
}
