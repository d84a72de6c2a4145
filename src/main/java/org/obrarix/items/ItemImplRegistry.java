package org.obrarix.items;

import org.obrarix.core.Registry;

/**
 * Holds a single static registry of item implementation classes, keyed by the definition's class
 * name.
 */
public final class ItemImplRegistry {
	/**
	 * One registry for the whole process, shared by every caller of get().
	 */
	private static final Registry<String, Class<? extends Item>> registry = new Registry<String, Class<? extends Item>>();
	
	public static final Registry<String, Class<? extends Item>> get() { return registry; }
}
