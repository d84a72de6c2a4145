package org.obrarix.storage;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Static helpers for building SQL text: literal escaping and DATETIME strings in local time.
 */
public final class SQLHelper
{
	/**
	 * The zone is fixed when the class loads, so a later change to the default zone is not picked
	 * up. One shared formatter is enough because DateTimeFormatter is immutable.
	 */
	private static final DateTimeFormatter DATETIME =
		DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
	
	private SQLHelper() { }
	
	/**
	 * Escapes a value for use inside a single-quoted MySQL literal; null gives "".
	 */
	public static String escape(String s)
	{
		// Null turns into an empty literal, not SQL NULL.
		if (s == null)
			return "";
		
		// The extra 8 chars leave room for a few two-char escapes before the builder grows.
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\0': sb.append("\\0"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u001a': sb.append("\\Z"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static String getDateTimeStr()
	{ return formatDate(System.currentTimeMillis()); }
	
	/**
	 * With a UTC default zone, formatDate(0) gives "1970-01-01 00:00:00".
	 */
	public static String formatDate(long millis)
	{ return DATETIME.format(Instant.ofEpochMilli(millis)); }
}
