package org.obrarix.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads operator input from standard input.
 */
public final class Console {
	private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	
	/**
	 * Returns the next line, or null while no input is ready or at the end of input (after a short
	 * pause, so a caller that loops on it does not spin and sees the server stop).
	 */
	public static String readLine() {
		try {
			// ready() is checked first so that, with nothing typed, the call returns instead of
			// waiting on readLine.
			String line = in.ready() ? in.readLine() : null;
			if (line != null)
				return line;
		} catch (IOException ex) { }
		try { Thread.sleep(200); } catch (InterruptedException ex) { }
		return null;
	}
	
	public static void readKey() {
		// Blocks until one character arrives; read errors are ignored.
		try { in.read(); } catch (IOException ex) { }
	}
}
