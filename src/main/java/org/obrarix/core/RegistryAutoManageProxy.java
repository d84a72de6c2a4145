package org.obrarix.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects entries for a Registry; load() registers all of them and unload() withdraws them.
 */
public final class RegistryAutoManageProxy<K, V> {
	private final Registry<K, V> registry;
	private final Map<K, V> entries = new LinkedHashMap<K, V>();
	
	RegistryAutoManageProxy(Registry<K, V> registry) {
		this.registry = registry;
	}
	
	/**
	 * Adding a key again replaces its entry but keeps its first position in load order.
	 */
	public void add(K key, V entry) { this.entries.put(key, entry); }
	
	public void load() {
		for (Map.Entry<K, V> entry : this.entries.entrySet())
			this.registry.register(entry.getKey(), entry.getValue());
	}
	
	public void unload() {
		// Unregisters each key without checking what is now registered under it.
		for (K key : this.entries.keySet())
			this.registry.unregister(key);
	}
}
