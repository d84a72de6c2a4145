package org.obrarix.items;

/**
 * An Item Implementation class that behaves rather generic.
 * This class is used as a fallback when an ItemDefinition has no usable implementation class, and may be instantiated directly if required.
 */
public class GenericItem extends Item {
	
}
