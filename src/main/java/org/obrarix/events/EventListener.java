package org.obrarix.events;

/**
 * An Event Listener.
 * Implementation classes can use any constructors they want, stores data etc.
 * @see Event#addListener(EventListener)
 */
public interface EventListener extends java.util.EventListener {
    
    /**
     * Dispatches an Event to this Listener.
     * This method must never throw an exception whatsoever.
     * <b>Note:</b> All exceptions thrown in this method are caught by the Event-Firing component, and logged.
     * @param subject Subject Data
     * @param args Custom Arguments
     */
    public void handle(Object subject, Object args);
}
