/*
 * Named event holding an ordered list of listeners; fire calls each listener in registration order
 * with a subject and optional arguments, logging failures under the event id.
 */
package org.obrarix.events;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.core.Logger;

public final class Event {
    private final String id;
    private final List<EventListener> listeners;
    
    public Event(String id) {
        this.id = id;
        this.listeners = new ArrayList<EventListener>();
    }
    
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }
    
    /**
     * ArrayList removal uses equals and drops only the first match, so a listener added twice
     * stays registered once.
     */
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }
    
    public final void fire(Object subject) {
        fire(subject, null);
    }
    
    /**
     * Each listener call is wrapped on its own, so an exception from one is logged and the
     * remaining listeners still run.
     */
    public final void fire(Object subject, Object args) {
        for(EventListener listener : listeners) {
            try {
                listener.handle(subject, args);
            } catch(Exception ex) {
                Logger.getInstance().error(id, String.format("Error executing listener %s.", listener.getClass().getName()), ex);
            }
        }
    }
    
    public final String getId() { return id; }
    public final boolean hasListeners() { return listeners.size() > 0 ? true : false; }
    
    @Override
    public final String toString() {
        return id;
    }
}
