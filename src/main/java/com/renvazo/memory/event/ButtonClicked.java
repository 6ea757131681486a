/*
 * Carries a touched card's grid column, row and sprite from the card to the game scene.
 */
package com.renvazo.memory.event;

import com.renvazo.memory.game.ButtonSprite;

public class ButtonClicked {
	public int x;
	public int y;
	public ButtonSprite item;

	public ButtonClicked(int x, int y, ButtonSprite item) {
		this.x = x;
		this.y = y;
		this.item = item;

	}
	

}
