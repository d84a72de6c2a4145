/*
 * Settings store: load reads the file into a fresh Properties and swaps it in only on success, so
 * readers see the whole old set or the whole new one; getInt falls back to the default on
 * non-numeric values.
 */
package org.obrarix.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the key/value settings read from a properties file; a reload replaces them all.
 */
public class PropertiesBox {
	private volatile Properties props = new Properties();
	
	public boolean load(String file) {
		Properties loaded = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			loaded.load(in);
		} catch (IOException ex) {
			return false;
		}
		this.props = loaded;
		return true;
	}
	
	public int size() { return this.props.size(); }
	
	public String get(String key, String def) {
		return this.props.getProperty(key, def).trim();
	}
	
	public int getInt(String key, int def) {
		try {
			// A value of " 1338 " is trimmed and parses to 1338; a value of "abc" throws, so def
			// is returned instead.
			return Integer.parseInt(this.get(key, Integer.toString(def)));
		} catch (NumberFormatException ex) {
			return def;
		}
	}
}
