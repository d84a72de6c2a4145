package org.obrarix.rooms.instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.core.Logger;
import org.obrarix.rooms.RoomManager;

/**
 * Representation of a room worker. A room worker takes over a set of
 * rooms and pulses them about every 470ms.
 * Every worker has it's own thread, so it does not block other jobs.
 */
public class RoomWorker implements Runnable {
    
    /** The thread index of the room worker. */
    private int index;
    /** The manager of the worker. */
    private RoomManager mgr;
    /** The thread of the worker. */
    private Thread thread;
    /** Is the worker running currently? */
    private boolean running;
    /** The current set of takeover service rooms. */
    private Map<Integer, RoomInstance> instances;
    /** List of room IDs to remove from the worker. */
    private List<Integer> toRemove;
    
    /**
     * Initializes a new room worker.
     * @param index The thread index of the thread.
     * @param mgr The manager of the worker.
     */
    public RoomWorker(int index, RoomManager mgr) {
        this.index = index;
        this.mgr = mgr;
        this.toRemove = new ArrayList<>();
        this.instances = new HashMap<>(RoomManager.MAX_LOAD_PER_WORKER);
    }
    
    /**
     * Starts the worker thread.
     */
    public void start() {
        if (!this.running) {
            this.running = true;
            // The thread takes the worker's toString, such as "RoomWorker #2", as its name.
            this.thread = new Thread(this, this.toString());
            this.thread.start();
        }
    }
    
    /**
     * Stops the worker thread.
     */
    public void stop() {
        this.running = false;
        // Interrupt wakes the thread from its sleep so the loop sees running as false.
        this.thread.interrupt();
        synchronized (this.instances) {
            this.instances.clear();
        }
    }
    
    /**
     * Adds a room instance to the worker.
     * @param instance The instance to add.
     */
    public void add(RoomInstance instance) {
        synchronized (this.instances) {
            this.instances.put(instance.getInfo().id, instance);
        }
    }
    
    /**
     * Removes a room instance from pool
     * (takes place on next pulse).
     * @param roomId The room ID of the instance.
     */
    public void remove(int roomId) {
        synchronized (this.instances) {
            // Removal is deferred because the run loop iterates the map under the same lock.
            this.toRemove.add(roomId);
        }
    }
    
    /**
     * Worker thread loop.
     * Pulses all takeover service rooms.
     */
    @Override
    public void run() {
        while (this.running) {
            long startTime = System.nanoTime();

            // Pulsing holds the instances lock, so add, remove and stop wait until the pulse
            // finishes.
            synchronized (this.instances) {
                if (this.instances.size() > 0) {
                    for (RoomInstance instance : this.instances.values()) {
                        try {
                            instance.pulse();
                            
                            if (instance.requiresUnload()) {
                                // Unloading is requested inside the loop; the instance must leave
                                // the map through toRemove, not by direct removal.
                                this.mgr.unloadRoomInstance(instance.getInfo().id);
                            }
                        }
                        catch (Exception ex) {
                            Logger.getInstance().error(this, String.format("Error pulsing room instance #%d.", instance.getInfo().id), ex);
                        }
                    }
                }
                if (this.toRemove.size() > 0) {
                    for (Integer roomId : this.toRemove) {
                        this.instances.remove(roomId);
                    }
                    this.toRemove.clear();
                }
            }
            
            long endTime = System.nanoTime();
            // Elapsed nanoseconds become milliseconds; a 30 ms pulse sleeps 440 ms for a 470 ms
            // cycle.
            double sleepTime = (endTime - startTime);
            sleepTime /= 1000 * 1000;
            sleepTime = RoomInstance.PULSE_INTERVAL - sleepTime;

            // A pulse slower than 470 ms starts the next one at once.
            if (sleepTime > 0) {
                try {
                    Thread.sleep((long)sleepTime);
                }
                catch (InterruptedException e) {}
            }
        }
    }
    
    /**
     * Gets the thread index of the worker.
     */
    public int index() {
        return this.index;
    }
    
    /**
     * Gets the manager associated with this worker.
     */
    public RoomManager getMgr() {
        return this.mgr;
    }
    
    /**
     * Gets the room load.
     */
    public int load() {
        // Read without the lock, so the count may be slightly out of date.
        return this.instances.size();
    }
    
    /**
     * Checks if the worker thread is running.
     */
    public boolean running() {
        return this.running;
    }

    /**
     * The string representation of this instance.
     */
    @Override
    public String toString() {
        return new StringBuilder("RoomWorker #").append(this.index).toString();
    }
}
