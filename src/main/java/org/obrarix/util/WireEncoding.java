package org.obrarix.util;

/**
 * The protocol's variable-length signed integer encoding (1 to 6 bytes). The first byte holds the
 * byte count, the sign and the two lowest bits; each following byte holds six more bits.
 */
public final class WireEncoding {
	
	public static byte[] encodeInt(int i) {
		// Six bytes hold 2 + 5 * 6 = 32 bits, enough for the magnitude of any int.
		byte[] buffer = new byte[6];
		// Uses a long because Math.abs(Integer.MIN_VALUE) overflows an int.
		long abs = Math.abs((long)i);
		int len = 1;
		buffer[0] = (byte)(0x40 | (i < 0 ? 4 : 0) | (abs & 3));
		for (abs >>= 2; abs != 0; abs >>= 6)
			buffer[len++] = (byte)(0x40 | (abs & 0x3F));
		// The byte count goes in bits 3 to 5. Example: 100 gives 0x50 0x59 ("PY"): the low bits
		// are 0, the next byte holds 25 and the count is 2.
		buffer[0] |= len << 3;
		
		byte[] data = new byte[len];
		System.arraycopy(buffer, 0, data, 0, len);
		return data;
	}
	
	public static String encodeIntToStr(int i) {
		// Every byte falls in 0x40 to 0x7F, all within ASCII.
		return new String(encodeInt(i));
	}
	
	/**
	 * Returns {value, bytes read}; an empty array gives {0, 0} and a short one decodes what is there.
	 */
	public static int[] decodeInt(byte[] data) {
		if (data.length == 0)
			return new int[] {0, 0};
		
		// A count beyond the data is cut to what is there, and a count of 0 reads as one byte.
		int len = Math.min((data[0] >> 3) & 7, data.length);
		if (len == 0)
			len = 1;
		int value = data[0] & 3;
		for (int j = 1, shift = 2; j < len; j++, shift += 6)
			value |= (data[j] & 0x3F) << shift;
		
		// Bit 2 of the first byte is the sign, applied to the decoded magnitude.
		return new int[] {(data[0] & 4) != 0 ? -value : value, len};
	}
}
