/*
 * Makes an item give users something to carry. Triggering it walks a distant user to the tile in
 * front; otherwise it claims an idle machine and locks the user until the timeout hands over the
 * item.
 */
package jalvefen;

import org.obrarix.items.InteractableItem;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;

public class VendingMachineItem extends InteractableItem
{
	@Override
	public void onTrigger(Session session, int newState)
	{
		RoomUser user = session.getRoomUser();
		
		if (!user.touches(this.getTile()))
			user.requestNewTrip(this.getTileInFront());
		else if (!this.inUse())
		{
			user.lockMovement();
			user.lookTo(this.x, this.y, false);
			this.setUser(user);
			this.setTimeout(2);
		}
	}
	
	@Override
	protected void onTimeout()
	{
		if (this.inUse())
		{
			RoomUser user = this.getUser();
			
			// The definition's data must hold a whole number, or parseInt throws here.
			user.carryItem(Integer.parseInt(this.definition.data));
			user.unlockMovement();
			this.clearUser();
		}
	}
}
