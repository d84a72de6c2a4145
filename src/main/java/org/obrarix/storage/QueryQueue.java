package org.obrarix.storage;

/**
 * Gates the writes of SQLDatabase (execute, executeReturnKey), which run synchronously on the
 * calling thread, so each caller's statements keep their order. Writes are refused until open()
 * and after close(); close() waits for writes still running.
 */
public class QueryQueue
{
	private boolean open;
	private int running;
	
	QueryQueue() { }
	
	public synchronized boolean open()
	{
		this.open = true;
		// Always returns true; reopening after close() lets writes in again.
		return true;
	}
	
	public synchronized void close()
	{
		this.open = false;
		try
		{
			// Loops because one leave() wakes every waiter while other writes may still be
			// running.
			while (this.running > 0)
				this.wait();
		}
		catch (InterruptedException ex)
		{
			// On interrupt, close() returns at once and writes may still be running. The flag is
			// restored for the caller.
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Registers a write about to run; false when the queue is not open.
	 */
	synchronized boolean enter()
	{
		if (!this.open)
			return false;
		this.running++;
		return true;
	}
	
	synchronized void leave()
	{
		this.running--;
		// notifyAll wakes close(), which waits for running to reach 0.
		this.notifyAll();
	}
}
