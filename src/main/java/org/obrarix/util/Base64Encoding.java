package org.obrarix.util;

/**
 * The protocol's fixed-width integer encoding: big-endian, six bits per byte, each byte 0x40 + bits.
 */
public final class Base64Encoding {
	
	/**
	 * Bits above 6 * numBytes are dropped. Example: encodeInt(100, 2) gives 0x41 0x64 ("Ad"),
	 * since 100 = 1 * 64 + 36.
	 */
	public static byte[] encodeInt(int i, int numBytes) {
		byte[] data = new byte[numBytes];
		for (int j = 0; j < numBytes; j++)
			data[j] = (byte)(0x40 + ((i >> (6 * (numBytes - 1 - j))) & 0x3F));
		return data;
	}
	
	public static int decodeInt(byte[] data) {
		int i = 0;
		// Each byte adds six bits, so more than five bytes overflow an int.
		for (byte b : data)
			i = (i << 6) | ((b - 0x40) & 0x3F);
		return i;
	}
}
