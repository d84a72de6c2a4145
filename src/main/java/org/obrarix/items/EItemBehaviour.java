/*
 * Single-character behaviour and trade codes; ItemDefinition.is checks a definition's flag
 * characters against these, and ItemDefinition.parse appends ALLOW_TRADE to every definition's
 * flags.
 */
package org.obrarix.items;

public final class EItemBehaviour {
	// Related Properties
	public static final char
		FLOORITEM = 'S',
		WALLITEM = 'I',
		PASSIVEOBJECT = 'P',
		INVISIBLE = 'E',
		TRIGGER = 'X',
		CAN_SIT_ON_TOP = 'C',
		CAN_LAY_ON_TOP = 'B',
		CAN_STAND_ON_TOP = 'O',
		CAN_STACK_ON_TOP = 'H',
		REQUIRES_RIGHTS_FOR_INTERACTION = 'G',
		REQUIRES_TOUCHING_FOR_INTERACTION = 'A',
		DECORATION = 'V',
		POSTIT = 'J',
		PHOTO = 'F',
		DOOR = 'D',
		TELEPORTER = 'W',
		DICE = 'L',
		PRIZETROPHY = 'Y',
		REDEEMABLE = 'N',
		ROOMDIMMER = 'K';
	
	// Trade Switches
	public static final char
		ALLOW_TRADE = 'T',
		ALLOW_RECYCLE = 'R',
		ALLOW_INVENTORYSTACK = 'Z',
		ALLOW_MARKETPLACE = 'M';
}
