/*
 * Boolean view of an item's behaviour code string: parse sets one flag per recognised character,
 * and toString writes the set flags back as characters in a fixed order.
 */
package org.obrarix.items;

public class ItemBehaviour {
	public boolean isFloorItem;
	public boolean isWallItem;
	public boolean isPassiveObject;
	public boolean isInvisible;
	public boolean isTrigger;
	
	/**
	 * These three allow flags start true and are neither set by parse nor written by toString.
	 */
	public boolean allowTrade = true;
	public boolean allowRecycle = true;
	public boolean allowInventoryStack = true;
	public boolean canSitOnTop;
	public boolean canLayOnTop;
	public boolean canStandOnTop;
	public boolean canStackOnTop;
	public boolean requiresRightsForInteraction;
	public boolean requiresTouchingForInteraction;
	
	public boolean isDecoration;
	public boolean isPostIt;
	public boolean isPhoto;
	
	public boolean isDoor;
	public boolean isTeleporter;
	
	public boolean isDice;
	public boolean isPrizeTrophy;
	
	public ItemBehaviour() {
		
	}
	
	@Override
	public String toString() {
		// The capacity of 3 is only a size hint; the builder grows when more flags are set.
		StringBuilder tempBuilder = new StringBuilder(3);
		
		// Characters come out in the order of these checks, not input order, so parse("CS")
		// followed by toString gives "SC".
		if(isFloorItem) tempBuilder.append(EItemBehaviour.FLOORITEM);
		if(isWallItem) tempBuilder.append(EItemBehaviour.WALLITEM);
		if(canSitOnTop) tempBuilder.append(EItemBehaviour.CAN_SIT_ON_TOP);
		if(canLayOnTop) tempBuilder.append(EItemBehaviour.CAN_LAY_ON_TOP);
		if(canStandOnTop) tempBuilder.append('K');
		if(isPassiveObject) tempBuilder.append(EItemBehaviour.PASSIVEOBJECT);
		if(isInvisible) tempBuilder.append(EItemBehaviour.INVISIBLE);
		if(isTrigger) tempBuilder.append('M');
		if(requiresRightsForInteraction) tempBuilder.append(EItemBehaviour.REQUIRES_RIGHTS_FOR_INTERACTION);
		// requiresTouchingForInteraction is written as ALLOW_TRADE ('T'), which parse maps back to
		// this same flag, so the pair round-trips.
		if(requiresTouchingForInteraction) tempBuilder.append(EItemBehaviour.ALLOW_TRADE);
		if(canStackOnTop) tempBuilder.append(EItemBehaviour.CAN_STACK_ON_TOP);
		if(isDecoration) tempBuilder.append(EItemBehaviour.DECORATION);
		if(isPostIt) tempBuilder.append(EItemBehaviour.POSTIT);
		if(isPhoto) tempBuilder.append(EItemBehaviour.PHOTO);
		if(isDoor) tempBuilder.append(EItemBehaviour.DOOR);
		// isTeleporter is written as TRIGGER ('X'), and parse reads 'X' as isTeleporter, keeping
		// the round trip consistent.
		if(isTeleporter) tempBuilder.append(EItemBehaviour.TRIGGER);
		if(isDice) tempBuilder.append(EItemBehaviour.DICE);
		if(isPrizeTrophy) tempBuilder.append(EItemBehaviour.PRIZETROPHY);
		
		return tempBuilder.toString();
	}
	
	/**
	 * Parses an ItemBehaviour string of pre-defined format to construct an instance.
	 * @param raw Raw String
	 * @return ItemBehaviour Instance
	 */
	public static ItemBehaviour parse(String raw) {
		ItemBehaviour behaviour = new ItemBehaviour();
		// A null raw string throws NullPointerException here; an empty string leaves every flag
		// false.
		for(char c : raw.toCharArray()) {
			// Unmatched characters fall through and are ignored, and repeated ones just set the
			// same flag again; for example "SCKZ" sets isFloorItem, canSitOnTop and canStandOnTop
			// and skips 'Z'.
			switch(c) {
				case EItemBehaviour.FLOORITEM: behaviour.isFloorItem = true; break;
				case EItemBehaviour.WALLITEM: behaviour.isWallItem = true; break;
				case EItemBehaviour.CAN_SIT_ON_TOP: behaviour.canSitOnTop = true; break;
				case EItemBehaviour.CAN_LAY_ON_TOP: behaviour.canLayOnTop = true; break;
				case 'K': behaviour.canStandOnTop = true; break;
				case EItemBehaviour.PASSIVEOBJECT: behaviour.isPassiveObject = true; break;
				case EItemBehaviour.INVISIBLE: behaviour.isInvisible = true; break;
				case 'M': behaviour.isTrigger = true; break;
				case EItemBehaviour.REQUIRES_RIGHTS_FOR_INTERACTION: behaviour.requiresRightsForInteraction = true; break;
				case 'T': behaviour.requiresTouchingForInteraction = true; break;
				case EItemBehaviour.CAN_STACK_ON_TOP: behaviour.canStackOnTop = true; break;
				case EItemBehaviour.DECORATION: behaviour.isDecoration = true; break;
				case EItemBehaviour.POSTIT: behaviour.isPostIt = true; break;
				case EItemBehaviour.PHOTO: behaviour.isPhoto = true; break;
				case EItemBehaviour.DOOR: behaviour.isDoor = true; break;
				case 'X': behaviour.isTeleporter = true; break;
				case EItemBehaviour.DICE: behaviour.isDice = true; break;
				case EItemBehaviour.PRIZETROPHY: behaviour.isPrizeTrophy = true; break;
			}
		}
		return behaviour;
	}
}
