/*
 * Turns text or bytes into digest strings. hashHex keeps one lazily created MessageDigest in a
 * static field and uses it under the class lock, printing each digest byte as two lowercase hex
 * digits. When that digest cannot be created, hashHex returns an empty string. hashToString makes
 * a fresh digest on each call, passes the result to ByteEncoder, and returns the input text
 * unchanged on any failure. encodeHex maps bytes to characters through a digit table supplied by
 * the caller.
 */
package unnamed;

import java.security.MessageDigest;

public class HexDigest {

    private static MessageDigest digest = null;

    public static synchronized String hashHex(String text) {
        // getBytes() uses the platform default charset, whereas hashToString hashes UTF-8 bytes,
        // so non-ASCII text can give different input bytes.
        return hashHex(text.getBytes());
    }

    public static synchronized String hashHex(byte data[]) {
        // Creation is retried on every call while it keeps failing, because a failure leaves the
        // field null.
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("");
            } catch (Exception exception) {
            }
        }
        if (digest != null) {
            // Reset clears any state left in the shared digest before it is reused.
            digest.reset();
            digest.update(data);
            byte hash[] = digest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < hash.length; i++) {
                int j = hash[i];
                // Turns the signed byte into 0 to 255, e.g. -1 becomes 255 and prints as ff;
                // values under 16 get a leading zero, so 10 prints as 0a.
                if (j < 0) j += 256;
                if (j < 16) buffer.append("0");
                buffer.append(Integer.toHexString(j));
            }
            String result = buffer.toString();

            return result;
        } else {
            return "";
        }
    }

    public static String hashToString(String text) {
        String string;
        try {
            MessageDigest md = MessageDigest
                    .getInstance("");
            md.update(text.getBytes("UTF-8"));
            byte hash[] = md.digest();
            byte encoded[] = ByteEncoder.encode(hash);
            string = new String(encoded, "UTF-8");
            return string;
        } catch (Exception exception) {
            // Any exception, including one from getInstance or the charset, falls back to
            // returning the input text.
            string = text;
        }
        return string;
    }

    private static final char[] EMPTY_CHARS = {};
    private static final char[] HEX_CHARS_UPPER = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static char[] toHexChars(byte[] data) {
        return toHexChars(data, true);
    }

    public static char[] toHexChars(byte[] data, boolean isCompress) {
        return encodeHex(data, isCompress ? EMPTY_CHARS : HEX_CHARS_UPPER);
    }

    /**
     * Returns an array of characters representing the hexEncoded data.
     *
     * @param data byte[]
     * @return a char[] containing hex-encoded characters
     */
    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int length = data.length;
        char[] out = new char[length << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < length; i++) {
            // Splits each byte into its high and low nibble, so 0xA5 takes toDigits[10] then
            // toDigits[5]; the output is always twice the input length.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }
}
