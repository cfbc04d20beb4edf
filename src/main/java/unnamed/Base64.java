package unnamed;

/**
 * Base64 with the standard alphabet and '=' padding; encode never inserts line breaks, and decode
 * ignores space, tab, CR and LF.
 */
public final class Base64 {

	/**
	 * Whether the character is whitespace, which is skipped while decoding.
	 */
	private static boolean isWhitespace(final char c) {
		return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
	}

	/**
	 * Whether the character is the padding sign (=).
	 */
	private static boolean isPadding(final char c) {
		return c == '=';
	}

	/** Padding character */
	private final static char fillChar = '=';
	/**
	 * Decoding table; -1 marks characters outside the alphabet
	 */
	private final static byte[] decodeTable;
	/**
	 * Encoding table
	 */
	private final static char[] encodeTable;

	/** Initialize the encoding and decoding tables. */
	static {
		// Only 7-bit chars have entries. Each starts at 0xff, so anything outside A-Z, a-z, 0-9,
		// '+' and '/' reads as invalid.
		decodeTable = new byte[128];
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (byte) 0xff;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		encodeTable = new char[64];
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);
		for (int i = 26, k = 0; i <= 51; i++, k++)
			encodeTable[i] = (char) ('a' + k);
		for (int i = 52, k = 0; i <= 61; i++, k++)
			encodeTable[i] = (char) ('0' + k);
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Whether the character belongs to the Base64 alphabet.
	 */
	private static boolean isValidBase64Char(final char c) {
		// The range test must come first, since a char of 0x80 or above would index past the
		// 128-entry table.
		return (c < (char) 0x80) && (decodeTable[(int) c] != (byte) 0xff);
	}

	/**
	 * Encode the byte array to a string base64.
	 * 
	 * @param plainTextBytes The byte array to encode.
	 * @return String The base64 result.
	 */
	public static String encode(final byte[] plainTextBytes) {
		if (plainTextBytes == null)
			return null;
		final int bits8 = 8;
		final int bytesPerChunk = 3;
		final int bitsPerChunk = bytesPerChunk * bits8;
		// Example: 5 bytes give 40 bits, one full triplet and 16 leftover bits, so two quartets, 8
		// chars, ending in one '='.
		final int totalBits = plainTextBytes.length * bits8;
		final int numberTriplets = totalBits / bitsPerChunk;
		final int remainingBits = totalBits % bitsPerChunk;
		final int numberQuartet = remainingBits != 0 ? numberTriplets + 1 : numberTriplets;
		final char encodedChars[] = new char[numberQuartet * 4];
		int encodedIndex = 0;
		int dataIndex = 0;
		byte b1, b2, b3;
		byte d1, d2, d3, d4;
		for (int i = 0; i < numberTriplets; i++) {
			b1 = plainTextBytes[dataIndex++];
			b2 = plainTextBytes[dataIndex++];
			b3 = plainTextBytes[dataIndex++];

			// Negative bytes are corrected so that sign extension does not affect the right shift
			final byte l = (byte) (b2 & 0xf);
			final byte k = (byte) (b1 & 3);

			// For 0xFF, -1 >> 2 stays -1; xor with 0xc0 clears the copied sign bits, leaving 63
			// after the byte cast.
			byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = ((b3 & ~0x7f) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

			d1 = val1;
			// k puts b1's low two bits into bits 4-5 of the second sextet; l << 2 puts b2's low
			// nibble into bits 2-5 of the third.
			d2 = (byte) (val2 | (k << 4));
			d3 = (byte) (val3 | (l << 2));
			d4 = (byte) (b3 & 0x3f);
			encodedChars[encodedIndex++] = encodeTable[d1];
			encodedChars[encodedIndex++] = encodeTable[d2];
			encodedChars[encodedIndex++] = encodeTable[d3];
			encodedChars[encodedIndex++] = encodeTable[d4];
		}

		// Add 1 byte
		if (remainingBits == bits8) {
			b1 = plainTextBytes[dataIndex];
			final byte k = (byte) (b1 & 3);
			byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			d1 = val1;
			d2 = (byte) (k << 4);
			encodedChars[encodedIndex++] = encodeTable[d1];
			encodedChars[encodedIndex++] = encodeTable[d2];
			// One leftover byte: its 8 bits fill one sextet and two bits of the next, then two '='
			// follow.
			encodedChars[encodedIndex++] = fillChar;
			encodedChars[encodedIndex++] = fillChar;
		}

		// Add 2 bytes
		else if (remainingBits == 16) {
			b1 = plainTextBytes[dataIndex];
			b2 = plainTextBytes[dataIndex + 1];

			// Negative bytes are corrected so that sign extension does not affect the right shift
			final byte l = (byte) (b2 & 0xf);
			final byte k = (byte) (b1 & 3);

			byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

			d1 = val1;
			d2 = (byte) (val2 | (k << 4));
			d3 = (byte) (l << 2);
			encodedChars[encodedIndex++] = encodeTable[d1];
			encodedChars[encodedIndex++] = encodeTable[d2];
			encodedChars[encodedIndex++] = encodeTable[d3];
			// Two leftover bytes: 16 bits span three sextets, so one '=' closes the quartet.
			encodedChars[encodedIndex++] = fillChar;
		}
		return new String(encodedChars);
	}

	/**
	 * <p>
	 * Decoding base64 string into an array of bytes.
	 * </p>
	 * <p>
	 * Padding is only accepted in the last quartet, and the unused bits before it must be zero.
	 * </p>
	 * 
	 * @param encoded The base64 string.
	 * @return byte[] The decoded bytes, or null if the input is not valid.
	 */
	public static byte[] decode(final String encoded) {
		/** Save the decoding result */
		byte[] decodedBytes = null;
		if (encoded == null)
			return null;

		// toCharArray returns a new array, so the in-place strip never alters the caller's String.
		final char[] base64Data = encoded.toCharArray();

		/**
		 * <p>Clear white space character.</p>
		 * <p>base64Data will change.</p>
		 * Actual character length
		 */
		final int len = stripWhitespace(base64Data);

		if (len % 4 != 0) {
			// The length without whitespace must be a multiple of four.
			return null;
		}
		/** Number of quartets. */
		final int numberQuadruple = (len / 4);

		// Empty or whitespace-only input yields an empty array, not null.
		if (numberQuadruple == 0)
			return new byte[0];

		char d1, d2, d3, d4;
		byte d_1, d_2, d_3, d_4;
		int i = 0;
		int index = 0;
		int dataIndex = 0;
		decodedBytes = new byte[(numberQuadruple * 3)];
		// Stops one quartet early so padding is checked only in the last; an '=' in any earlier
		// quartet fails validation.
		for (; i < numberQuadruple - 1; i++) {
			/** Read four characters */
			d1 = base64Data[dataIndex++];
			d2 = base64Data[dataIndex++];
			d3 = base64Data[dataIndex++];
			d4 = base64Data[dataIndex++];
			if (!isValidBase64Char(d1) || !isValidBase64Char(d2) || !isValidBase64Char(d3) || !isValidBase64Char(d4))
				return null;

			d_1 = decodeTable[d1];
			d_2 = decodeTable[d2];
			d_3 = decodeTable[d3];
			d_4 = decodeTable[d4];

			// Use four 6 bits character, converted to three eight bits characters
			decodedBytes[index++] = (byte) ((d_1 << 2) | (d_2 >> 4));
			decodedBytes[index++] = (byte) (((d_2 & 0xf) << 4) | ((d_3 >> 2) & 0xf));
			decodedBytes[index++] = (byte) ((d_3 << 6) | d_4);

		}
		// The last quartet may be "????", "???=" or "??==" and is handled separately.
		d1 = base64Data[dataIndex++];
		d2 = base64Data[dataIndex++];
		// '=' is never accepted in the first two positions.
		if (!isValidBase64Char(d1) || !isValidBase64Char(d2)) {
			return null;
		}

		d_1 = decodeTable[d1];
		d_2 = decodeTable[d2];
		d3 = base64Data[dataIndex++];
		d4 = base64Data[dataIndex++];
		if (!isValidBase64Char(d3) || !isValidBase64Char(d4)) {//Check if d3 and d4 has padding
			if (isPadding(d3) && isPadding(d4)) { //Last quartet is "XX=="
				if ((d_2 & 0xf) != 0) {
					/** The low 4 bits must be zero */
					return null;
				}
				// Example: "QQ==" gives i = 0 and one byte 0x41; index equals i * 3 here.
				final byte tmp[] = new byte[i * 3 + 1];
				System.arraycopy(decodedBytes, 0, tmp, 0, i * 3);
				tmp[index] = (byte) ((d_1 << 2) | (d_2 >> 4));
				return tmp;
			} else if (!isPadding(d3) && isPadding(d4)) { //Last quartet is "XXX="
				// Example: "QUI=" decodes to 0x41 0x42.
				d_3 = decodeTable[d3];
				if ((d_3 & 3) != 0) {
					//The low 2 bits must be zero
					return null;
				}
				/** Array for the decoded bytes */
				final byte t_byte[] = new byte[(i * 3) + 2];
				System.arraycopy(decodedBytes, 0, t_byte, 0, i * 3);
				t_byte[index] = (byte) ((d_1 << 2) | (d_2 >> 4)); // The first byte decoded
				t_byte[index + 1] = (byte) (((d_2 & 0xf) << 4) | ((d_3 >> 2) & 0xf)); // Decoded second byte
				return t_byte;
			} else {
				// Covers "XX=Y" and any non-alphabet, non-padding character in the last two
				// positions.
				return null;
			}
		} else { // No padding is present
			d_3 = decodeTable[d3];
			d_4 = decodeTable[d4];
			// Decode the full quartet
			decodedBytes[index++] = (byte) ((d_1 << 2) | (d_2 >> 4));
			decodedBytes[index++] = (byte) (((d_2 & 0xf) << 4) | ((d_3 >> 2) & 0xf));
			decodedBytes[index++] = (byte) ((d_3 << 6) | d_4);
		}

		return decodedBytes;
	}

	/**
	 * <p>
	 * Removes whitespace characters from the array in place.
	 * </p>
	 * <p>The array passed in is changed.</p>
	 * 
	 * @param base64Chars The Base64 data changes for the original array
	 * @return int Stripped sequence length
	 */
	private static int stripWhitespace(final char base64Chars[]) {
		int len = 0;
		// A null array gives length 0; characters past the returned length are left as they were.
		if (null != base64Chars) {
			int i = 0;
			int c = 0;
			for (i = 0, c = 0; i < base64Chars.length; i++) {
				if ((!isWhitespace(base64Chars[i]))) {
					base64Chars[c++] = base64Chars[i];
					len++;
				}
			}
		}
		return len;
	}
}
