package elrara;

import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;

public class TeleporterItem extends Item {
    /**
     * A user standing on the teleporter goes to its partner, whose id the catalogue stored in
     * customData: in the same room onto the partner's tile, otherwise into the partner's room,
     * where RoomInstance.addSession places the user on the partner.
     */
    @Override
    public void onTrigger(Session session, int state) {
        RoomUser user = session.getRoomUser();
        if (!user.at(this.getTile()))
            return;

        int partnerId = Integer.parseInt(this.customData);
        Item partner = this.room.getItem(partnerId);
        if (partner != null) {
            user.overrideNextTile = true;
            user.requestNewTrip(partner.x, partner.y);
        }
        else if ((partner = ItemManager.getInstance().getItem(partnerId)) != null && partner.inRoom()) {
            session.authenticatedTeleporterId = partner.id;
            session.tryRoom(partner.roomId, "");
            // A refused entry must not leave the teleporter pending for the next room.
            if (!session.inRoom())
                session.authenticatedTeleporterId = 0;
        }
    }
}
