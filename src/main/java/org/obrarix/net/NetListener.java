package org.obrarix.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.obrarix.core.Logger;

/**
 * Listens for TCP connections on a specific
 * port and notifies the specified NetManager.
 */
public final class NetListener implements Runnable
{
	private int port;
	private NetManager mgr;
	
	private boolean listening;
	private Thread thread;
	
	private ServerSocketChannel listener;
	private Selector selector;
	
	/**
	 * Construct a new NetListener instane - DO NOT
	 * CALL THIS METHOD DIRECTLY, USE THE NETWORK MANAGER
	 * TO DO THIS FOR YOU.
	 * @param port the port to listen on.
	 * @param mgr the manager to hold new connections.
	 */
	public NetListener(int port, NetManager mgr)
	{
		this.port = port;
		this.mgr = mgr;
	}
	
	/**
	 * Spawn a background thread and begin to listen
	 * for new connections.
	 * @return if the binding succeeded.
	 */
	public boolean start()
	{
		// A second start while listening returns false without rebinding.
		if (!this.listening)
		{
			try
			{
				this.selector = Selector.open();
				this.listener = ServerSocketChannel.open();
				this.listener.configureBlocking(false);
				// Binds on all local addresses at the given port.
				this.listener.socket().bind(new InetSocketAddress(this.port));
				this.listener.register(this.selector, SelectionKey.OP_ACCEPT);
			}
			catch (Exception ex)
			{
				Logger.getInstance().error("NetListener", String.format("Could not start listening on TCP port %d!", this.port), ex);
				return false;
			}
			
			// The listening flag is set before the thread starts, so run does not exit on its
			// first check.
			this.thread = new Thread(this, "NetListener (TCP/" + this.port);
			this.listening = true;
			this.thread.start();
			
			Logger.getInstance().info("NetListener", String.format("Listening for connections on TCP port %d.", this.port));
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Stop listening for new connections.
	 */
	public void stop()
	{
		// The flag is cleared before interrupting, so the loop ends after the interrupt wakes
		// select.
		this.listening = false;
		this.thread.interrupt();
		
		try
		{
			this.listener.close();
			Logger.getInstance().info("NetListener", "Closed listener.");
		}
		catch (IOException ex)
		{
			Logger.getInstance().error("NetListener", String.format("Error closing listener on port %d!", this.port), ex);
		}
	}
	
	/**
	 * Accept any new connections, continues until the listener
	 * is stopped.
	 */
	public void run()
	{
		NetConnection conn;
		while (this.listening)
		{
			try
			{
				this.selector.select();
			}
			catch (IOException ex)
			{
				Logger.getInstance().error("NetListener", "Failed grabbing updated selector keys, retrying...", ex);
				continue;
			}
			
			for (SelectionKey key : this.selector.selectedKeys())
			{
				// The ready set is compared for equality, so a key ready for anything besides
				// accept is skipped.
				if (key.isValid() && key.readyOps() == SelectionKey.OP_ACCEPT)
				{
					try
					{
						// A ClosedChannelException here comes from stop closing the listener and
						// is ignored while the loop exits.
						SocketChannel chan = this.listener.accept();
						conn = new NetConnection(chan);
						this.mgr.onAcceptedByListener(conn);
					}
					catch (ClosedChannelException ex)
					{
					}
					catch (Exception ex)
					{
						Logger.getInstance().error("NetListener", "Failed accepting a connection request.", ex);
					}
				}
			}
		}
	}
	
	// Getter methods
	/**
	 * Get if this NetListener instance is listening for
	 * new connections.
	 * @return the state.
	 */
	public boolean isListening()
	{
		return this.listening;
	}
	
	/**
	 * Return the port this NetListener instance listens on.
	 * @return the TCP port.
	 */
	public int getPort()
	{
		return this.port;
	}
	
	/**
	 * Return the NetManager this NetListener instance deals with.
	 * @return the relative NetManager.
	 */
	public NetManager getMgr()
	{
		return this.mgr;
	}
}
