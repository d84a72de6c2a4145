package org.obrarix.items;

import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;

public final class ItemDefinition {
	
	public int id;
	public String sprite;
	public String color;
	public byte length;
	public byte width;
	public float height;
	public char type;
	/**
	 * Raw behaviour characters checked by is(); always ends with 'T'.
	 */
	private char[] behaviourFlags;
	private Class<? extends Item> implClass;
	public String data;
	public String name;
	public String description;
	
	private ItemDefinition() {
		
	}
	
	/**
	 * Checks if this ItemDefinition has the specified Behaviour.
	 * The given character must be code from the EItemBehaviour class.
	 * @param behaviourCode Behaviour Code
	 * @return Has Behaviour
	 */
	public boolean is(char behaviourCode) {
		// Linear scan over the flags; the arrays are short strings.
		for(int i = 0; i < behaviourFlags.length; i++)
			if(behaviourFlags[i] == behaviourCode)
				return true;
		return false;
	}
	
	public static ItemDefinition parse(DatabaseResult data) {
		ItemDefinition def = new ItemDefinition();
		def.id = data.getInt("id");
		def.sprite = data.getString("sprite");
		def.color = data.getString("color");
		def.length = data.getByte("length");
		def.width = data.getByte("width");
		def.height = data.getFloat("height");
		/* Every ItemDefinition gets the ALLOW_TRADE flag appended to its behaviour flags. */
		def.behaviourFlags = new StringBuilder(String.valueOf(data.getString("behaviour"))).append(EItemBehaviour.ALLOW_TRADE).toString().toCharArray();
		def.name = data.getString("name");
		def.description = data.getString("description");
		def.loadImplClass(data.getString("class"));
		def.data = data.getString("classdata");
		return def;
	}
	
	/**
	 * Resolves the ImplClass field from the ItemImplRegistry. Unknown implementations fall back to GenericItem.
	 */
	private void loadImplClass(String className) {
		// Null or empty class names leave implClass null, and newInstance then falls back to
		// GenericItem.
		implClass = null;
		if((className != null) && (className.length() > 0)) {
			implClass = ItemImplRegistry.get().lookup(className);
			if(implClass == null) Logger.getInstance().warning("ItemDefinition", String.format("Implementation '%s' is not in the registry, any missing modules? Falling back to GenericItem.", className));
		}
	}
	
	/**
	 * Creates a new Instance of the ItemDefinition's implementation, or a GenericItem if that fails.
	 * @return Item
	 * @see Item
	 */
	public Item newInstance() {
		Item newItem = null;
		if(implClass != null) {
			try {
				// Needs a public no-argument constructor; abstract or failing classes print a
				// trace and fall back to GenericItem.
				newItem = implClass.newInstance();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(newItem == null) newItem = new GenericItem();
		newItem.definition = this;
		return newItem;
	}
}
