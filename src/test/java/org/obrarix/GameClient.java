package org.obrarix;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.obrarix.util.Base64Encoding;
import org.obrarix.util.WireEncoding;

/**
 * Speaks the game protocol in the client's place: frames client messages and splits the server's
 * stream into messages.
 */
public final class GameClient implements Closeable {
	private final Socket socket;
	private final InputStream in;
	
	public GameClient() throws IOException {
		this.socket = new Socket("127.0.0.1", TestServer.PORT);
		// A missing reply then fails after 5 s instead of hanging the test run.
		this.socket.setSoTimeout(5000);
		this.in = this.socket.getInputStream();
	}
	
	/** Logs in with the ticket and returns the client once message 3 arrived. */
	public static GameClient login(String ticket) throws Exception {
		GameClient client = new GameClient();
		client.send(206);
		client.send(415, ticket);
		client.receive(3);
		return client;
	}
	
	/** Opens a guest room and enters it (391, 390, 126); returns once the room's statuses (34) arrive. */
	public void enterRoom(int roomId) throws IOException {
		this.send(391, roomId, "", 0);
		this.receive(69);
		this.send(390);
		this.receive(470);
		this.send(126);
		this.receive(34);
	}
	
	/** Waits for a status update (34) showing a user standing still on the tile. */
	public void waitUntilAt(int x, int y) throws IOException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Msg msg = this.receive(34);
			// Each entry holds an int, x, y, a string, two ints, then the status text. "mv" in the
			// text means the user is still walking.
			for (int n = msg.readInt(); n > 0; n--) {
				msg.readInt();
				int userX = msg.readInt(), userY = msg.readInt();
				msg.readStr();
				msg.readInt();
				msg.readInt();
				if (userX == x && userY == y && !msg.readStr().contains("mv"))
					return;
			}
		}
		throw new AssertionError("no user came to " + x + "," + y);
	}
	
	/** Sends a message; Integer fields go wire encoded, String fields with their length. */
	public void send(int id, Object... fields) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The length header counts the 2 id bytes too, so message 206 with no fields has a length
		// of 2.
		body.write(Base64Encoding.encodeInt(id, 2));
		for (Object field : fields) {
			if (field instanceof Integer)
				body.write(WireEncoding.encodeInt((Integer)field));
			else if (field instanceof Boolean)
				body.write((Boolean)field ? 'I' : 'H');
			else {
				// The length is in bytes of the platform charset, not in chars, so non-ASCII text
				// counts more.
				byte[] str = field.toString().getBytes();
				body.write(Base64Encoding.encodeInt(str.length, 2));
				body.write(str);
			}
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(Base64Encoding.encodeInt(body.size(), 3));
		body.writeTo(frame);
		this.socket.getOutputStream().write(frame.toByteArray());
	}
	
	/** Writes raw bytes, e.g. part of a frame. */
	public void write(byte[] bytes) throws IOException {
		this.socket.getOutputStream().write(bytes);
	}
	
	/** Reads the next message, or null when none comes within the timeout. */
	public Msg next(int timeoutMillis) throws IOException {
		// This also sets the timeout for later reads, and the constructor's 5 s is not restored.
		this.socket.setSoTimeout(timeoutMillis);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		try {
			// Server messages end with byte 1, which is consumed but not kept in the frame.
			for (int b = this.in.read(); b != 1; b = this.in.read()) {
				if (b < 0)
					throw new IOException("connection closed");
				frame.write(b);
			}
		} catch (SocketTimeoutException ex) {
			return null;
		}
		return new Msg(frame.toByteArray());
	}
	
	/** Skips other messages until one with this id arrives; fails after five seconds. */
	public Msg receive(int id) throws IOException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// The timeout is at least 1 ms, because a socket timeout of 0 means waiting forever.
			Msg msg = this.next((int)Math.max(1, end - System.currentTimeMillis()));
			if (msg != null && msg.id == id)
				return msg;
		}
		throw new AssertionError("no message " + id + " arrived");
	}
	
	public void close() throws IOException {
		this.socket.close();
	}
	
	/** A server message; the read methods walk its fields in order. */
	public static final class Msg {
		public final int id;
		public final byte[] data;
		/**
		 * Reading starts after the two id bytes.
		 */
		private int pos = 2;
		
		Msg(byte[] data) {
			this.data = data;
			// A frame shorter than two bytes gets id -1, which no receive call asks for.
			this.id = data.length >= 2 ? Base64Encoding.decodeInt(new byte[] {data[0], data[1]}) : -1;
		}
		
		public int readInt() {
			// A wire int takes at most 6 bytes. ret[1] is how many bytes this value used.
			byte[] rest = new byte[Math.min(6, this.data.length - this.pos)];
			System.arraycopy(this.data, this.pos, rest, 0, rest.length);
			int[] ret = WireEncoding.decodeInt(rest);
			this.pos += ret[1];
			return ret[0];
		}
		
		public boolean readBool() {
			return this.data[this.pos++] == 'I';
		}
		
		public String readStr() {
			int start = this.pos;
			// Strings end with byte 2, which is skipped but not returned. A missing terminator
			// runs past the end of data.
			while (this.data[this.pos] != 2)
				this.pos++;
			return new String(this.data, start, this.pos++ - start);
		}
		
		/** Reads a room list (int n, then n rooms as Room.serialize writes them) and returns the room ids in order. */
		public List<Integer> readRoomIds() {
			List<Integer> ids = new ArrayList<>();
			// The fields must be read in exactly this order, even unused ones, or the next room's
			// id is read from the wrong place.
			for (int n = this.readInt(); n > 0; n--) {
				ids.add(this.readInt());
				this.readBool();
				this.readStr();
				this.readStr();
				this.readInt();
				this.readInt();
				this.readInt();
				this.readStr();
				this.readBool();
				this.readBool();
				this.readInt();
				this.readInt();
				this.readStr();
				for (int tags = this.readInt(); tags > 0; tags--)
					this.readStr();
				// The icon: background, foreground, then a count of (key, value) pairs.
				this.readInt();
				this.readInt();
				for (int pairs = this.readInt(); pairs > 0; pairs--) {
					this.readInt();
					this.readInt();
				}
				this.readBool();
			}
			return ids;
		}
		
		/** The body after the id, as text. */
		public String body() {
			return new String(this.data, 2, this.data.length - 2);
		}
	}
}
