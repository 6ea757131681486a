/*
 * Describes a card flip for sound: a type code from the constants below and the card's name.
 */
package com.renvazo.memory.event;

import com.renvazo.memory.game.GameItems;

public final class FlipSound {
	public static final int STANDARD = 0;
	public static final int SYMBOL = 1;
	public static final int PHOTO = 2;
	public static final int ASSOCIATION = 3;
	public final int type;
	public final String name;

	public FlipSound(int type, String name) {
		this.type = type;
		this.name = name;

	}
	
	public FlipSound(){
		type = STANDARD;
		name = null;
	}
	
	/**
	 * Copies type and name from the card being turned.
	 */
	public FlipSound(GameItems.GameItem gi) {
		type = gi.type;
		name =  gi.name;
	}

}
