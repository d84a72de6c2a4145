package org.obrarix.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A plain HashMap with no locking, so concurrent register and lookup calls need outside
 * synchronization.
 */
public final class Registry<K, V> {
	
	private final Map<K, V> entries = new HashMap<K, V>();
	
	/**
	 * Registers an Entry.
	 * If specified key is already in use, no error will be thrown and the old entry will be overwritten. You can use
	 * this fact to override entries with alternative implementations.
	 * @param key Identifier of Entry
	 * @param entry Entry Object
	 */
	public final void register(K key, V entry) {
		entries.put(key, entry);
	}
	
	/**
	 * Unregisters the Entry associated with specified key.
	 * No error will be thrown if key is not registered.
	 * @param key Identifier of Entry
	 */
	public final void unregister(K key) {
		entries.remove(key);
	}
	
	/**
	 * Checks if an Entry associated with specified key exists in this Registry.
	 * @param key Identifier of Entry
	 * @return Is Known
	 */
	public final boolean isKnown(K key) {
		return entries.containsKey(key);
	}
	
	/**
	 * Returns the Entry associated with specified key.
	 * Returns null if key is unknown to this Registry.
	 * @param key Identifier of Entry
	 * @return Entry Object or null
	 */
	public final V lookup(K key) {
		return entries.get(key);
	}
	
	/**
	 * Retrieves the entries registered in this Registry.
	 * @return Entries
	 */
	public final Set<Map.Entry<K, V>> getEntries() {
	    // The set is a read-only view, not a copy, so later register or clear calls show up in it.
	    return Collections.unmodifiableMap(entries).entrySet();
	}
	
	/**
	 * Clears all entries from this Registry.
	 * Note that when calling this method, entries are not able to shut down properly. To do so, use createProxy.
	 */
	public final void clear() {
		entries.clear();
	}
	
	/**
	 * Returns the amount of Entries registered in this Registry.
	 * @return Entry Count
	 */
	public final int count() {
		return entries.size();
	}
	
	/**
	 * Creates a Proxy for automatically handling the life cycle of Registry Entries.
	 * @return Proxy
	 */
	public final RegistryAutoManageProxy<K, V> createProxy() {
	    return new RegistryAutoManageProxy<K, V>(this);
	}
}
