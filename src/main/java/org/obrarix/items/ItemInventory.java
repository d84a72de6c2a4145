/*
 * Per-session cache of the user's inventory items keyed by item id; reload fills it from the
 * user's rows with room_id 0, and addItem sets owner and room 0 to match.
 */
package org.obrarix.items;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.obrarix.ObraRix;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;

public final class ItemInventory {
	private Session session;
	private LinkedHashMap<Integer, Item> items;
	
	public ItemInventory(Session session) {
		this.session = session;
		this.items = new LinkedHashMap<Integer, Item>();
	}
	
	public void clear() {
	    items.clear();
	}
	
	public void reload() {
	    clear();
	    // Rows that Item.parse cannot turn into an item, such as one with an unknown definition
	    // id, are skipped instead of failing the reload.
	    DatabaseResult data = ObraRix.getInstance().getDb().query(new StringBuilder("SELECT * FROM items WHERE owner_id=").append(session.getUser().id).append(" AND room_id=0").toString());
	    while(data.row()) {
	        Item curItem = Item.parse(data);
	        if(curItem != null) items.put(curItem.id, curItem);
	    }
	    data.release();
	}
	
	public boolean containsItem(int id) {
		return items.containsKey(id);
	}
	
	public Item getItem(int id) {
		return items.get(id);
	}
	
	public void addItem(Item item, boolean update)
	{
		item.ownerId = session.getUser().id;
		item.roomId = 0;
		// An item whose id is already present replaces the earlier entry; the database is written
		// only when update is true.
		items.put(item.id, item);
		if(update) item.update();
	}
	
	public void removeItem(int id)
	{
		items.remove(id);
	}
	
	public void refresh() {
	    session.send(new ServerMessage(101));
	}
	
	public final Collection<Item> getItems() { return items.values(); }
}
