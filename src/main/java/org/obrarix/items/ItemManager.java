package org.obrarix.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;
import org.obrarix.util.RandomUtil;

/**
 * Singleton; createInstance must run before getInstance, which otherwise returns null.
 */
public final class ItemManager {
	
	private volatile Map<Integer, ItemDefinition> definitions;
	private static ItemManager instance;
	
	private ItemManager() {
		this.definitions = new HashMap<Integer, ItemDefinition>();
	}
	
	/**
	 * Reloads ItemDefinitions from database.
	 */
	public void reloadDefinitions() {
	    // The lock covers only the reload; readers keep the old map until the new one is complete.
	    synchronized(this) {
	        Map<Integer, ItemDefinition> loaded = new HashMap<Integer, ItemDefinition>();
	        DatabaseResult data = ObraRix.getInstance().getDb().query("SELECT * FROM itemdefinitions");
	        ItemDefinition curDef;
	        while(data.row()) {
	            curDef = ItemDefinition.parse(data);
	            loaded.put(curDef.id, curDef);
	        }
	        data.release();
	        definitions = loaded;
	        Logger.getInstance().info("ItemMgr", String.format("Reloaded %d item definitions.", definitions()));
	    }
	}
	
	/**
	 * Retrieves an ItemDefinition associated with the given ID.
	 * @param definitionId ID of ItemDefinition
	 * @return ItemDefinition
	 */
	public ItemDefinition getDefinition(int definitionId) {
		return definitions.get(definitionId);
	}
	
	/**
	 * Retrieves the PresentBox ItemDefinition.
	 * @return ItemDefinition
	 */
	public ItemDefinition getRandomPresentBoxDefinition()
	{
		// The boxes are the definitions OpenPresentHandler opens: sprites starting with "present_".
		List<ItemDefinition> boxes = new ArrayList<ItemDefinition>();
		for(ItemDefinition box : definitions.values())
			if(box.sprite.startsWith("present_")) boxes.add(box);
		ItemDefinition def = boxes.isEmpty() ? null : boxes.get(RandomUtil.getInt(0, boxes.size() - 1));
		if(def == null) Logger.getInstance().warning("ItemMgr", "No presentbox definition available! Gifts cannot be purchased.");
		return def;
	}
	
	/**
	 * Retrieves the amount of loaded ItemDefinitions.
	 * @return Item Count
	 */
	public int definitions() { return definitions.size(); }
	
	/**
	 * Stores another Item.
	 * This function saves the Item in Database.
	 * If successfully, reference ID will be stored in item.
	 * @param item Item Object
	 * @return Status
	 */
	public boolean storeItem(Item item) {
		// Only the definition, owner and customdata are inserted; position and room are left to
		// the database defaults.
		item.id = ObraRix.getInstance().getDb().executeReturnKey(new StringBuilder("INSERT INTO items(definition_id,owner_id,customdata) VALUES (")
				.append(item.definition.id).append(",")
				.append(item.ownerId).append(",'")
				.append(SQLHelper.escape(item.customData)).append("')").toString());
		// An id of 0 or below is treated as a failed insert.
		if(item.id > 0) { return true; }
		return false;
	}
	
	/**
	 * Retrieves a Item instance associated with the given ID.
	 * @param id ID
	 * @return Item instance
	 */
	public Item getItem(int id) {
		Item item = null;
		DatabaseResult data = ObraRix.getInstance().getDb().query(new StringBuilder("SELECT * FROM items WHERE id=").append(id).toString());
		if(data.row()) item = Item.parse(data);
		data.release();
		return item;
	}
	
	/**
	 * Creates a GiftInfo entry for specified Item.
	 * @param itemId Item Reference ID
	 * @param productId Product Reference ID
	 */
	public void createGiftInfo(int itemId, int productId, String customData)
	{
		ObraRix.getInstance().getDb().execute(new StringBuilder("INSERT INTO item_giftinfo(item_id,product_id,customdata) VALUES (")
				.append(itemId).append(",")
				.append(productId).append(",'")
				.append(SQLHelper.escape(customData)).append("')").toString());
	}
	
	/** 
	 * Retrieves GiftInfo data for specified Item.
	 * @param itemId Item Reference ID
	 * @return GiftInfo
	 */
	public GiftInfo getGiftInfoForItem(int itemId)
	{
		GiftInfo info = null;
		// Returns only the first matching row, or null if there is none.
		DatabaseResult data = ObraRix.getInstance().getDb().query(new StringBuilder("SELECT * FROM item_giftinfo WHERE item_id=").append(itemId).toString());
		if(data.row()) info = GiftInfo.parse(data);
		data.release();
		return info;
	}
	
	public List<Item> getItemsForRoom(int roomId)
	{
		List<Item> itemList = new ArrayList<Item>();
		DatabaseResult data = ObraRix.getInstance().getDb().query(new StringBuilder("SELECT * FROM items WHERE room_id=").append(roomId).toString());
		while(data.row())
		{
			Item item = Item.parse(data);
			if(item != null) itemList.add(item);
		}
		data.release();
		return itemList;
	}
	
	public static final ItemManager getInstance() { return instance; }
	public static void createInstance() { instance = new ItemManager(); }
}
