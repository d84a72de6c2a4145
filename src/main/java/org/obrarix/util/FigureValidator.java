package org.obrarix.util;

/**
 * Checks the form of a figure string: dot-separated parts such as "hd-180-1", each a two-letter
 * part type, a set id and optional colours, with a head part among them.
 */
public final class FigureValidator {
	
	public static boolean figureIsValid(String figure) {
		// The "." prepended to figure lets the head check match the first part as well, so
		// "hd-180-1" passes.
		return figure != null
			&& figure.matches("[a-z]{2}-\\d+(-\\d+)*(\\.[a-z]{2}-\\d+(-\\d+)*)*")
			&& ("." + figure).contains(".hd-");
	}
}
