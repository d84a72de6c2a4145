/*
 * Builds an outgoing packet in a growing byte buffer. init writes the two-byte encoded message ID,
 * the append methods add fields in call order, and getResult adds MSG_EOF and copies the bytes
 * out.
 */
package org.obrarix.net.messages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.WireEncoding;

public final class ServerMessage {
	/**Marks the end of a message.*/
	public static final byte MSG_EOF = 0x01;
	
	public int msgId;

	private final ByteArrayOutputStream buff;
	
	public ServerMessage() {
		buff = new ByteArrayOutputStream();
	}
	
	public ServerMessage(int msgId) {
		this();
		init(msgId);
	}
	
	/*
	 * Basic primitives
	 */
	
	public final void reset() {
		buff.reset();
	}
	
	public final void init(int msgId) {
		this.msgId = msgId;
		reset();
		append(Base64Encoding.encodeInt(msgId, 2));
	}
	
	public final void append(byte b) {
		buff.write(b);
	}
	
	public final void append(char c) {
		append((byte)c);
	}
	
	public final void append(byte[] b) {
		try { buff.write(b); } catch (IOException e) { e.printStackTrace(); }
	}
	
	public final void append(String s) {
		// An empty string writes nothing; text is encoded with the platform default charset.
		if (s.length() > 0)
			append(s.getBytes());
	}
	
	/*
	 * Basic datatypes
	 */
	
	public final void appendBool(boolean val) {
		// Booleans take one byte, 0x49 for true and 0x48 for false.
		if (val)
			append((byte)0x49);
		else
			append((byte)0x48);
	}
	
	public final void appendInt(int val) {
		append(WireEncoding.encodeInt(val));
	}
	
	public final void appendStr(String str) {
		appendStr(str, (byte)0x02);
	}
	
	public final void appendStr(String str, byte separator) {
		// Null is written as an empty field, so only the separator byte goes out.
		if (str != null)
			append(str);
		else
			append("");
		
		append(separator);
	}

	public final void appendStrLine(String str) {
		appendStr(str, (byte)0x0D);
	}
	
	public final void appendObject(SerializableObject obj) {
		obj.serialize(this);
	}
	
	public final byte[] getResult() {
		// Each call writes another terminator, so call this once per built message.
		buff.write(MSG_EOF);
				
		return buff.toByteArray();
	}

	public final String header() {
		return new String(Base64Encoding.encodeInt(msgId, 2));
	}
	
	public final int length() {
		// Subtracts the two header bytes written by init.
		if (buff.size() > 0)
			return buff.size() - 2;
		else
			return 0;
	}
	
	@Override
	public final String toString() {
		return new String(buff.toByteArray());
	}
}
