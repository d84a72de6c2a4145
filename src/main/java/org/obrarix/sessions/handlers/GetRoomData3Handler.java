/*
 * Streams the current room's state to a session that is joining it. It first sends the 'I' items
 * as message 30. A guest room then gets wall visibility (472), the 'S' items (32), the 'I' items
 * again (45) and a 471 header with the room id and an owner flag; a public room instead gets a 471
 * header with the model name. The user list (28) follows. Only if session.enterRoom() returns true
 * does it go on to send privileges, every user's status (34) and each user's dance, sleep and
 * carry effects, and fire onSendUserInfo once per user.
 */
package org.obrarix.sessions.handlers;

import java.util.Collection;
import java.util.List;

import org.obrarix.events.Event;
import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetRoomData3Handler implements SessionMessageHandler
{
    /**
     * Fired once per room user with the session and that user, after that user's effect messages
     * are sent; it is not fired at all when enterRoom() returns false.
     */
    public static final Event onSendUserInfo = new Event("OnSendUserInfo");
    
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // The session must already be in a room, since instance is used without a null check
        // throughout.
        RoomInstance instance = session.getRoomInstance();
        List<Item> items;
        
        // Send the room's 'I' items.
        items = instance.getItems('I');
        response.init(30);
        response.appendInt(items.size());
        
        for (Item item : items)
        {
            response.appendObject(item);
        }
        
        session.send(response);
        
        // Send the room's wall-item configuration if this is a guest room.
        if (!instance.getInfo().isPublicRoom())
        {
            // Wall visibility goes out before any of the guest-room item lists.
            response.init(472);
            response.appendBool(instance.getInfo().hideWalls);
            session.send(response);
            
            items = instance.getItems('S');
            response.init(32);
            response.appendInt(items.size());
            
            for (Item item : items)
            {
                response.appendObject(item);
            }
            
            session.send(response);
            
            // The 'I' items are fetched and sent a second time under message 45, after the 'S'
            // items.
            items = instance.getItems('I');
            response.init(45);
            response.appendInt(items.size());
            
            for (Item item : items)
            {
                response.appendObject(item);
            }
            
            session.send(response);
            
            response.init(471);
            response.appendBool(true);
            response.appendInt(instance.getInfo().id);
            // True only when the room's ownerId equals the session user's id.
            response.appendBool(instance.getInfo().ownerId == session.getUser().id);    // flatctrl
            session.send(response);
        }
        else
        {
            // Public rooms get false, the model name and false, in place of the room id and owner
            // flag.
            response.init(471);
            response.appendBool(false);
            response.appendStr(instance.getInfo().modelName);
            response.appendBool(false);
            session.send(response);
        }
        
        // Send active room user listing.
        Collection<RoomUser> users = instance.getRoomUsers();
        
        // users is fetched once and reused for the 28 list, the 34 status list and the effect
        // loop, so all three walk the same collection.
        response.init(28);
        response.appendInt(users.size());
        
        for (RoomUser user : users)
        {
            response.appendObject(user);
        }
        
        session.send(response);
        
        // Session entered room successfully.
        if (session.enterRoom())
        {
            // Confirm the user's privileges in this room.
            session.sendRoomPrivileges();
            
            // Display each and every room user in the room.
            response.init(34);
            // This status list is sent only after enterRoom() succeeds and privileges are sent, so
            // a session whose entry fails gets the user list but no statuses or effects.
            response.appendInt(users.size());
            
            for (RoomUser user : users)
            {
                // Each user writes its own status fields into the shared response.
                user.appendStatusString(response);
            }
            
            session.send(response);
            
            // Send all the running room user events.
            for (RoomUser user : users)
            {
                // Dancing status.
                if (user.danceId >= 1)
                {
                    // Users with danceId 0 or below get no dance message; for example, danceId 3
                    // sends 480 with the user's virtualId and 3.
                    response.init(480);
                    response.appendInt(user.virtualId);
                    response.appendInt(user.danceId);
                    session.send(response);
                }
                
                // Sleeping status.
                if (user.isAsleep)
                {
                    // Sent only for sleeping users, always with true; awake users get no 486
                    // message here.
                    response.init(486);
                    response.appendInt(user.virtualId);
                    response.appendBool(true);
                    session.send(response);
                }
                
                // Carry item status.
                if (user.carryItemId != 0 && user.carryItemTimer != 0)
                {
                    // Send the carry item effect to this unit.
                    response.init(482);
                    // Both a nonzero carryItemId and a nonzero timer are required, but only the
                    // timer is written after the virtualId.
                    response.appendInt(user.virtualId);
                    response.appendInt(user.carryItemTimer);
                    session.send(response);
                }
                
                // Fire event to send additional user info to the client.
                onSendUserInfo.fire(session, user);
            }
        }
	}
}
