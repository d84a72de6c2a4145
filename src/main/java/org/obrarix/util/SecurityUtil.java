package org.obrarix.util;

/**
 * Cleans user text before it is stored or sent: the protocol's control bytes are removed, and HTML
 * is escaped unless asked not to.
 */
public final class SecurityUtil {
	
	public static String filterStr(String s) {
		return filterStr(s, true);
	}
	
	/**
	 * s must not be null: replaceAll on it throws NullPointerException.
	 */
	public static String filterStr(String s, boolean escapeHtml) {
		// 1 ends a message, 2 ends a string and 9 separates trophy fields.
		s = s.replaceAll("[\\x00-\\x02\\x09]", "");
		// "&" is escaped first so the "&" inside "&lt;" and "&gt;" is not escaped again.
		if (escapeHtml)
			s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return s;
	}
}
