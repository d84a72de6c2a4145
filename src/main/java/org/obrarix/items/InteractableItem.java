/*
 * Item that tracks the room user currently using it; setting or clearing that user broadcasts
 * temporary state "1" or "0" to the room.
 */
package org.obrarix.items;

import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;

public abstract class InteractableItem extends Item {
	private RoomUser user = null;
	
	public InteractableItem() {
		
	}
	
	/**
	 * An invalidated user counts as gone and the stale reference is dropped, so getUser then
	 * returns null.
	 */
	public final boolean inUse() {
		if(user == null) return false;
		if(user.invalidated()) {
			user = null;
			return false;
		}
		return true;
	}
	
	public final RoomUser getUser() { return inUse() ? user : null; }
	public final void setUser(RoomUser user) {
		this.user = user;
		this.setTemporaryState(user != null ? "1" : "0");
	}
	
	public final void clearUser() { setUser(null); }
	
	@Override
	public boolean onPickup(Session session) {
		clearUser();
		return super.onPickup(session);
	}
}
