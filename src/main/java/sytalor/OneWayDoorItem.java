/*
 * Door item that walks a triggering user to the tile in front, then onto the door and on to the
 * tile behind. onTrigger starts the pass and locks the user's movement, and onTimeout moves the
 * user on and unlocks them once they are behind the door.
 */
package sytalor;

import org.obrarix.items.InteractableItem;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;

public class OneWayDoorItem extends InteractableItem {
	
	@Override
	public void onTrigger(Session session, int newState) {
		final RoomUser user = session.getRoomUser();
		final RoomTile frontTile = getTileInFront();
		
		// When the user is away from the door, the first trigger only walks them to the front
		// tile.
		if (!user.at(frontTile) && user.canMove()) {
			user.requestNewTrip(frontTile.x, frontTile.y);
			return;
		}
		// Passage is refused while the tile behind is not walkable.
		if (!room.getMap().walkable(this.getTileBehind(), true)) {
			return;
		}
	
		if (!inUse()) {
			this.setUser(user);
			user.lockMovement();
			user.overrideNextTile = true;
			user.requestNewTrip(this.x, this.y);
			this.setTimeout(3);
		}
	}
	
	protected void onTimeout() {
		if (inUse()) {
			final RoomUser user = getUser();
			// While the user is on the door tile, this sends them to the tile behind and checks
			// again one tick later.
			if (user.at(getTile())) {
				user.requestNewTrip(this.getTileBehind());
				setTimeout(1);
			}
			else if (user.at(this.getTileBehind())) {
				user.unlockMovement();
				clearUser();
			}
		}
	}
	
}
