/*
 * Holds one role; hasRight checks rights for an exact, case-sensitive match.
 */
package org.obrarix.access;

public class UserRole {

	public int id;

	public String name;

	public int level;

	public String[] rights;

	public boolean hasRight(String theRight) {

		for (String right : this.rights) {
			if (right.equals(theRight)) {
				return true;
			}
		}

		return false;
	}
}
