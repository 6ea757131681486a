package com.renvazo.memory.event;

// number of pairs still left on the board
public class ToGo {
	public int count;

	public ToGo(int count) {
		this.count = count;
	}
}
