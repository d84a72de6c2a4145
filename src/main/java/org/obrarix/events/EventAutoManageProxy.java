package org.obrarix.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects listener/event pairs; load() adds every listener to its event and unload() removes it.
 */
public final class EventAutoManageProxy {
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private final List<Event> events = new ArrayList<Event>();
	
	public void add(EventListener listener, Event event) {
		// Both lists grow together, so index i pairs a listener with its event.
		this.listeners.add(listener);
		this.events.add(event);
	}
	
	public void load() {
		// Removing first keeps a repeated load from adding each listener a second time.
		this.unload();
		for (int i = 0; i < this.events.size(); i++)
			this.events.get(i).addListener(this.listeners.get(i));
	}
	
	public void unload() {
		for (int i = 0; i < this.events.size(); i++)
			this.events.get(i).removeListener(this.listeners.get(i));
	}
}
