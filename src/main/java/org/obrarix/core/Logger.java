/*
 * One shared logger: every level goes through a single synchronized write that formats "[time]
 * [LEVEL] [source] message", prints the line and any stack trace to stdout, and writes both to the
 * file once setOutputFile succeeds.
 */
package org.obrarix.core;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to stdout and, once setOutputFile is called, to that file as well.
 */
public final class Logger {
	private static final Logger instance = new Logger();
	
	private PrintWriter file;
	
	public static Logger getInstance() { return instance; }
	
	public synchronized void setOutputFile(String path) {
		try {
			// Append mode keeps existing file content, and auto-flush makes each println reach the
			// file at once; if opening fails, the previous file stays in use.
			this.file = new PrintWriter(new FileWriter(path, true), true);
		} catch (IOException ex) {
			this.error("Logger", "Cannot open log file " + path + ".", ex);
		}
	}
	
	public void info(Object source, String msg) { this.write("INFO", source, msg, null); }
	
	public void warning(Object source, String msg) { this.write("WARNING", source, msg, null); }
	
	public void debug(Object source, String msg) { this.write("DEBUG", source, msg, null); }
	
	public void error(Object source, String msg, Throwable ex) { this.write("ERROR", source, msg, ex); }
	
	private synchronized void write(String level, Object source, String msg, Throwable ex) {
		// String.valueOf writes a null source as "null" instead of throwing.
		String line = String.format("[%s] [%s] [%s] %s",
			new SimpleDateFormat("HH:mm:ss").format(new Date()), level, String.valueOf(source), msg);
		System.out.println(line);
		if (ex != null)
			ex.printStackTrace(System.out);
		// Until setOutputFile succeeds, file is null and lines go to stdout only.
		if (this.file != null) {
			this.file.println(line);
			if (ex != null)
				ex.printStackTrace(this.file);
		}
	}
}
