package org.obrarix.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.obrarix.core.Logger;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.util.Base64Encoding;
import org.obrarix.util.CrossdomainPolicy;

/**
 * Holds a socket connection as used by the NetManager.
 */
public final class NetConnection
{
	private final static int MESSAGEBUFFER_SIZE = 1024;
	
	private SocketChannel channel;
	private SelectionKey key;
	private boolean closed;
	
	private NetWorker worker;
	private ConnectionHandler handler;
	
	private int msgFullLength;
	private ByteBuffer readBuffer;
	private ByteBuffer sendBuffer;
	
	/**
	 * Create a connection instance with the associated
	 * SocketChannel.
	 * @param channel the channel to store.
	 */
	public NetConnection(SocketChannel channel)
	{
		this.channel = channel;
	}
	
	/**
	 * Close this socket and release all associated resources.
	 * This does not call a handler.
	 */
	public void closeSocket()
	{
		// The flag makes closing idempotent, so the worker's load is decremented only once per
		// connection.
		if (!this.closed)
		{
			this.closed = true;
			this.readBuffer = null;
			this.sendBuffer = null;
			
			if (this.worker != null)
				this.worker.unregister(this);
			
			try
			{
				this.channel.close();
			}
			catch (IOException ex)
			{
				Logger.getInstance().error("NetConnection", "Failed to close socket.", ex);
			}
		}
	}
	
	/**
	 * Close the socket as well as call an onNetClose
	 * event on the current handler.
	 * @param reason the reason for this disconnect.
	 */
	public void close(String reason)
	{
		this.closeSocket();
		if (this.handler != null) this.handler.onNetClose(reason);
	}
	
	/**
	 * Assign a worker to this connection and try to set up I/O.
	 * @param worker the worker
	 * @param selector the worker's selector
	 * @return if the operation was a success (otherwise, socket is dead)
	 */
	public boolean assignWorker(NetWorker worker, Selector selector)
	{
		try
		{
			this.channel.configureBlocking(false);
			this.key = this.channel.register(selector,
					SelectionKey.OP_READ | SelectionKey.OP_WRITE, this);
			
			// Buffers exist only once a worker is assigned; before that, and after closing, they
			// are null.
			this.readBuffer = ByteBuffer.allocate(MESSAGEBUFFER_SIZE);
			this.sendBuffer = ByteBuffer.allocate(4096);
		}
		catch (IOException ex)
		{
			return false;
		}
		
		this.worker = worker;
		return true;
	}
	
	/**
	 * Write the specified data to this socket.
	 * Note that this is NOT instant, data is simply enqueued to
	 * be sent and the socket marked for write-ops.
	 * @param data the data to write.
	 */
	public synchronized void send(byte[] data)
	{
		if (this.key.isValid())
		{
			// The send buffer starts at 4096 bytes and at least doubles when queued data would not
			// fit, so a growing backlog is not copied again on every send.
			if (this.sendBuffer.remaining() < data.length)
				this.sendBuffer = ByteBuffer.allocate(Math.max(2 * this.sendBuffer.capacity(), this.sendBuffer.position() + data.length)).put(this.sendBuffer.flip());
			this.sendBuffer.put(data);
			this.key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			// A sender on another thread (room worker, remote command) wakes the worker's select.
			this.key.selector().wakeup();
		}
	}
	
	/**
	 * Flush outgoing data.
	 * The worker calls this method, not the user!
	 * @throws IOException on I/O error.
	 */
	public synchronized void onWrite() throws IOException
	{
		// Write interest is dropped first and only restored when bytes remain, so the selector
		// does not spin on an idle writable socket.
		this.key.interestOps(SelectionKey.OP_READ);
		
		// Flush data out
		this.sendBuffer.flip();
		this.channel.write(this.sendBuffer);
		
		if (!this.sendBuffer.hasRemaining())
			this.sendBuffer.clear();
		else
		{
			// A partial write keeps the unsent tail at the front of the buffer for the next flush.
			this.sendBuffer.compact();
			this.key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		}
	}
	
	/**
	 * Try to read and parse data received from the socket.
	 * The worker calls this method, not the user!
	 * @return if the operation was a success.
	 * @throws IOException on I/O error.
	 */
	public boolean onRead() throws IOException
	{
		// A return of -1 means end of stream and 0 means nothing arrived; both are reported as
		// failure, which makes the worker close the connection.
		int read = this.channel.read(this.readBuffer);
		if (read <= 0)
			return false;
		
		// Switches the buffer from filling to draining; the compact or clear at the end switches
		// it back so the next read appends after any partial message.
		this.readBuffer.flip();
		while (this.readBuffer.hasRemaining())
		{
			// Do we need to read the length header first?
			if (msgFullLength == 0)
			{
				// A header cut short by the network waits for its other bytes.
				if (this.readBuffer.remaining() < 3)
					break;
				
				// Yep... read the 3-char base64 header from the channel.
				byte[] header = new byte[3];
				this.readBuffer.get(header);
				
				// Check if this is a policy-file request
				if (header[0] != '@')
				{
					Logger.getInstance().debug(this.handler, "requesting policy file");
					this.send(CrossdomainPolicy.getXml().getBytes());
					return true;
				}
				
				// Check if this message to large (exceeds buffer size)
				msgFullLength = Base64Encoding.decodeInt(header);
				// The body must fit in the 1024-byte read buffer, so a longer declared length
				// could never be completed; returning false drops the connection instead.
				if (msgFullLength <= 0 || msgFullLength > MESSAGEBUFFER_SIZE)
				{
					return false;
				}
			}
			
			// Read chunk if enough data is available
			if (this.readBuffer.remaining() >= msgFullLength)
			{
				byte[] bytes = new byte[msgFullLength];
				this.readBuffer.get(bytes);
				msgFullLength = 0;
				
				ClientMessage msg = new ClientMessage(bytes, bytes.length);
				this.handler.onNetNewMessage(msg);
			}
			else
				break;
		}
		
		// With nothing left unread the buffer can be reset; otherwise compact keeps the unread
		// bytes (a partial header or body) at the front.
		if (!this.readBuffer.hasRemaining())
			this.readBuffer.clear();
		else
			this.readBuffer.compact();
		
		return true;
	}
	
	// Helper methods
	/**
	 * Return the IP address of this socket.
	 * @return the connection IP.
	 */
	public String getIpAddress()
	{
		return this.channel.socket().getInetAddress().getHostAddress();
	}
	
	/**
	 * Get if the closeSocket method was called for this instance.
	 * @return if the connection was closed.
	 */
	public boolean closed()
	{
		return this.closed;
	}
	
	/**
	 * Get the packet handler for this connection.
	 * @return the handler to be called on packet
	 * incoming.
	 */
	public ConnectionHandler getHandler()
	{
		return this.handler;
	}
	
	/**
	 * Set the packet handler for this connection.
	 * @param handler the handler to be called on packet
	 * incoming.
	 */
	public void setHandler(ConnectionHandler handler)
	{
		this.handler = handler;
	}
	
	// Callback interface.
	/**
	 * Implemented by all classes which handle a NetConnection
	 * and its incoming messages (such as the GameClient class).
	 */
	public static interface ConnectionHandler
	{
		public void onNetNewMessage(ClientMessage message);
		public void onNetClose(String reason);
	}
}
