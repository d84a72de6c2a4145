/*
 * Checks both integer encodings: each WireEncoding value decodes to the same number and byte
 * count, and Base64Encoding round-trips fixed widths.
 */
package org.obrarix.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class EncodingTest {
	@Test
	public void valuesRoundTrip() {
		for (int i : new int[] {0, 1, 3, 4, 206, 1337, -1, -100002, Integer.MAX_VALUE, -Integer.MAX_VALUE}) {
			byte[] wire = WireEncoding.encodeInt(i);
			assertArrayEquals(new int[] {i, wire.length}, WireEncoding.decodeInt(wire));
		}
		assertEquals("YNE", WireEncoding.encodeIntToStr(1337));
		assertEquals("CN", new String(Base64Encoding.encodeInt(206, 2)));
		assertEquals(1024, Base64Encoding.decodeInt(Base64Encoding.encodeInt(1024, 3)));
	}
	
	@Test
	public void shortWireInputDecodesWhatIsThere() {
		// Empty input decodes to value 0 with length 0.
		assertArrayEquals(new int[] {0, 0}, WireEncoding.decodeInt(new byte[0]));
		// "YN" is the first two bytes of 1337's "YNE"; 1337 & 3 is 1, and those low bits already
		// decode.
		assertEquals(1, WireEncoding.decodeInt("YN".getBytes())[0] & 3);
	}
}
