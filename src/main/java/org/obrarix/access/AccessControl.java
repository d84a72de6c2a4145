/*
 * Keeps the roles table in memory, keyed by role id, with each role's rights from role_rights, and
 * records login and logout times in user_accesslog. getInstance returns null until createInstance
 * runs, and getUserRole finds nothing until reloadUserRoles has run.
 */
package org.obrarix.access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public final class AccessControl {

	/**
	 * Emptied and refilled only by reloadUserRoles, which also locks on this map while doing so.
	 */
	private Map<Integer, UserRole> userRoles = new HashMap<Integer, UserRole>();

	private AccessControl() {

	}

	public void reloadUserRoles() {

		synchronized (this.userRoles) {

			// clear existing entries
			this.userRoles.clear();

			// load user roles
			DatabaseResult rs = ObraRix.getInstance().getDb().query("SELECT id,name,level FROM roles ORDER BY id ASC");

			while (rs.row()) {
				UserRole role = new UserRole();
				role.id = rs.getInt("id");
				role.name = rs.getString("name");
				role.level = rs.getInt("level");
				this.userRoles.put(role.id, role);
			}

			// load rights for each user role
			ArrayList<String> rights;

			// Runs only after every role row has been read, because rs is re-queried for each
			// role; 'default' goes first, so a role with no role_rights rows still has one right.
			for (UserRole role : this.userRoles.values()) {

				rights = new ArrayList<String>();
				rights.add("default");

				rs.query("SELECT `right` FROM role_rights WHERE id=" + role.id);

				while (rs.row()) {
					rights.add(rs.getString("right"));
				}

				role.rights = rights.toArray(new String[0]);
			}

			rs.release();

			Logger.getInstance().info("AccessControl", String.format("Reloaded %d user roles.", this.roles()));
		}
	}

	public int logUserLogin(int userId, String ip) {
		// Returns the key generated for the new row; pass it to logUserLogout as accessId to stamp
		// the logout time on the same row.
		return ObraRix.getInstance().getDb()
				.executeReturnKey("INSERT INTO user_accesslog(user_id,ip,login) VALUES (" + userId + ",'" + SQLHelper.escape(ip) + "','" + SQLHelper.getDateTimeStr() + "')");
	}

	public void logUserLogout(int accessId) {
		ObraRix.getInstance().getDb().execute("UPDATE user_accesslog SET logout='" + SQLHelper.getDateTimeStr() + "' WHERE id=" + accessId);
	}

	public UserRole getUserRole(int id) {
		return this.userRoles.get(id);
	}

	public int roles() {
		return this.userRoles.size();
	}

	private static AccessControl instance = null;

	public static final AccessControl getInstance() {
		return AccessControl.instance;
	}

	public static void createInstance() {
		AccessControl.instance = new AccessControl();
	}
}
