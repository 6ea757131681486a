package com.renvazo.memory.event;

import com.renvazo.memory.game.ButtonSprite;

public class ButtonClicked {
	public int x;
	public int y;
	public ButtonSprite item;

	public ButtonClicked(int trow, int tcol, ButtonSprite titem) {
		x = trow;
		y = tcol;
		item = titem;

	}
	

}
