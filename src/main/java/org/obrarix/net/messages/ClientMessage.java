/*
 * Reads a received client packet from a byte array. The constructor takes the two-byte message ID
 * from the front, then callers pull fields in order through one shared read pointer. Fixed-width
 * reads use Base64Encoding and wire reads use WireEncoding. The declared length, not the array
 * size, bounds remaining().
 */
package org.obrarix.net.messages;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.WireEncoding;

public final class ClientMessage {
	
	private static final int ID_LENGTH = 2;
	
	public final int msgId;
	
	private final byte[] payload;
	
	private final int length;
	
	/**
	 * Current buffer pointer.
	 */
	private int pointer;
	
	/**
	 * A null array gives an empty payload and msgId -1; otherwise readFixedInt consumes bytes 0
	 * and 1 and leaves the pointer at 2.
	 */
	public ClientMessage(byte[] msgData, int length) {
		pointer = 0;
		this.length = length;
		
		if (msgData != null) {
			payload = msgData;
			msgId = readFixedInt();
		} else {
			payload = new byte[0];
			msgId = -1;
		}
	}
	
	public final void reset() {
		// Rewinds to just after the two ID bytes so the body can be read again.
		pointer = ID_LENGTH;
	}
	
	public final void advance(int i) {
		pointer += i;
	}
	
	public final boolean contains(byte b) {
		for (int i = 0; i < payload.length; i++) {
            if (payload[i] == b) {
                return true;
            }
        }

        return false;
	}
	
	/*
	 * Gives raw bytes from the payload.
	 */
	private final byte[] readBytes(int bytes) {
		// Clamps to whichever ends first, the declared length or the array; e.g. length 10,
		// pointer 8 and a request for 5 returns 2 bytes and leaves the pointer at 10.
		int available = Math.min(length, payload.length) - pointer;
		
		if (bytes > available)
			bytes = available;
		if (bytes < 0)
			bytes = 0;
		
		byte[] buffer = new byte[bytes];
		
		for (int i = 0; i < bytes; i++) {
			buffer[i] = payload[pointer];
            pointer++;
		}
		
		return buffer;
	}
	
	/*
	 * Encoded methods
	 */
	
	public final boolean readFixedBool() {
		if (payload[pointer++] == 0x41)
			return true;
		else
			return false;
	}
	
	public final int readFixedInt() {
		return Base64Encoding.decodeInt(new byte[] {payload[pointer++], payload[pointer++]});
	}
	
	public final String readStr() {
		// A two-byte length prefix, then that many bytes decoded with the platform default
		// charset.
		int len = readFixedInt();
		return new String(readBytes(len));
	}
	
	public final int readParseFixedInt() {
		try {
			return Integer.parseInt(readStr());
		}
		catch (NumberFormatException e) {
			// Non-numeric text reads as 0.
			return 0;
		}
	}
	
	/*
	 * Wire encoded methods
	 */
	
	public final Boolean readBool() {
		if (remaining() > 0) {
			if (payload[pointer++] == 0x49)
				return true;
		}
		
		return false;
	}
	
	public final int readInt() {
		/*A wire encoded int takes at most 6 bytes.*/
		byte[] buffer = new byte[remaining() < 6 ? remaining() : 6];
		
		for (int i = 0, j = pointer; i < buffer.length; i++, j++)
			buffer[i] = payload[j];
		
		// The result holds the value and the number of bytes decoded, and only that count advances
		// the pointer.
		int[] ret = WireEncoding.decodeInt(buffer);
		pointer += ret[1];
		
		return ret[0];

	}
	
	/*
	 * Miscellaneous
	 */
	
	public final String getBody() {
		return new String(payload);
	}
	
	/**Length of payload.*/
	public final int length() {
		return length;
	}
	
	/**Remaining length of payload.*/
	public final int remaining() {
		return length - pointer;
	}
	
	public final String header() {
		return new String(Base64Encoding.encodeInt(msgId, ID_LENGTH));
	}
	
	@Override
	public final String toString() {
		return header() + new String(payload, ID_LENGTH, length-ID_LENGTH);
	}
}
