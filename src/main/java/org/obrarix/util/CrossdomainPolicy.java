package org.obrarix.util;

/**
 * The socket policy file sent to a client whose first byte asks for it; it ends with a NUL byte.
 */
public final class CrossdomainPolicy {
	
	public static String getXml() {
		// Lets clients from any domain connect on any port. The trailing "\0" is the terminator
		// the class comment refers to.
		return "<?xml version=\"1.0\"?>\r\n"
			+ "<cross-domain-policy>\r\n"
			+ "<allow-access-from domain=\"*\" to-ports=\"*\" />\r\n"
			+ "</cross-domain-policy>\0";
	}
}
