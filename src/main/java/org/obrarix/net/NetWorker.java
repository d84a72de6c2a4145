package org.obrarix.net;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.List;

import org.obrarix.core.Logger;

/**
 * A NetWorker is responsible for reading, parsing
 * and sending data for one or multiple network
 * connections.
 */
public final class NetWorker implements Runnable
{
	private int index;
	private NetManager mgr;
	
	private boolean running;
	private Thread thread;
	
	private Selector selector;
	private int load;
	private List<NetConnection> pending;
	
	/**
	 * Construct an instance of a network worker.
	 * @param index the index the worker has in the
	 * NetManager worker list.
	 * @param mgr the manager in charge of this worker.
	 */
	public NetWorker(int index, NetManager mgr)
	{
		this.index = index;
		this.mgr = mgr;
		this.pending = new ArrayList<NetConnection>();
		
		try
		{
			this.selector = Selector.open();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Start the I/O again.
	 */
	public void start()
	{
		if (!this.running)
		{
			this.running = true;
			
			this.thread = new Thread(this, this.toString());
			this.thread.start();
		}
	}
	
	/**
	 * Stop the I/O.
	 */
	public void stop()
	{
		if (this.running)
		{
			this.running = false;
			
			try
			{
				this.selector.close();
			}
			catch (IOException ex)
			{
				Logger.getInstance().error(this, "Error while closing selector.", ex);
			}
		}
	}
	
	/**
	 * Queue a new connection in this worker.
	 * Handling is done as soon as the worker thread
	 * is ready.
	 * @param conn the connection to enqueue.
	 */
	public void enqueueNewConnection(NetConnection conn)
	{
		synchronized (this.pending)
		{
			this.pending.add(conn);
		}
		
		// Waking the selector lets a thread blocked in select pick up the new connection without
		// waiting for traffic.
		this.selector.wakeup();
	}
	
	/**
	 * Unregister a connection as the socket was closed.
	 * @param conn the connection to unbind.
	 */
	public void unregister(NetConnection conn)
	{
		// Called from closeSocket, which runs at most once per connection.
		this.load--;
	}
	
	/**
	 * (Run I/O.)
	 */
	public void run()
	{
		while (this.running)
		{
			// Handle enqueued connections
			synchronized (this.pending)
			{
				// Registration happens on the worker thread, under the same lock
				// enqueueNewConnection uses.
				for (NetConnection conn : this.pending)
					if (conn.assignWorker(this, this.selector))
					{
						// Load counts only connections that registered; a failed assignWorker
						// leaves it unchanged and the connection is dropped from the queue.
						this.load++;
						this.mgr.onAcceptedByWorker(conn);
					}
				
				this.pending.clear();
			}
			
			// Get incoming packets
			try
			{
				this.selector.select();
				for (SelectionKey key : this.selector.selectedKeys())
				{
					if (!key.isValid())
						continue;
					
					NetConnection conn = (NetConnection)key.attachment();
					
					if (key.isReadable())
					{
						try
						{
							if (!conn.onRead())
							{
								// The key is cancelled before close so the selector stops
								// reporting this channel.
								key.cancel();
								conn.close("disconnected by user");
								// Skipping the write check avoids touching a connection whose
								// buffers close has already nulled.
								continue;
							}
						}
						catch (Exception ex)
						{
							key.cancel();
							conn.close("reading error");
							continue;
						}
					}
					
					if (key.isWritable())
					{
						try
						{
							conn.onWrite();
						}
						catch (Exception ex)
						{
							key.cancel();
							conn.close("sending error");
						}
					}
				}
				
				// Selected keys are not removed by select itself; clearing them keeps handled keys
				// from reappearing in the next pass.
				this.selector.selectedKeys().clear();
			}
			catch (ClosedSelectorException ex)
			{
			}
			catch (Exception ex)
			{
				Logger.getInstance().error(this, "Failed grabbing updated selector keys, retrying...", ex);
			}
		}
	}
	
	// Getters/Info
	/**
	 * Get the worker's index in the NetManager
	 * worker list.
	 * @return the index.
	 */
	public int index()
	{
		return this.index;
	}
	
	/**
	 * Get the NetManager this worker operates with.
	 * @return the manager.
	 */
	public NetManager getMgr()
	{
		return this.mgr;
	}

	/**
	 * Get the amount of active connections hold
	 * by this worker.
	 * @return the load.
	 */
	public int load()
	{
		return this.load;
	}
	
	/**
	 * Used by the thread to get a descriptive
	 * name for it.
	 */
	public String toString()
	{
		return "NetWorker #" + this.index;
	}
}
