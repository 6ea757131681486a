/*
 * The board as a Jsonable grid of w lists holding h card records each; every card stores its image
 * path, match name, type and whether it is face up or cleared.
 */
package com.renvazo.memory.game;

import com.syrafen.common.Jsonable;
import com.google.gson.annotations.Expose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameItems extends Jsonable {
	@Expose
	public int w;
	@Expose
	public int h;
	@Expose
	public List<List<GameItem>> items;

	public GameItems() {

	}

	public GameItem get(int x, int y) {
		if (Scene.isPortrait()) {
			// In portrait the grid is read rotated: with w 4, get(0, 0) returns items[3][0].
			return items.get(w - y - 1).get(x);
		}
		return items.get(x).get(y);
	}

	// without any corrections for portrait rotation, for
	// serialisation/translation purpose
	public GameItem getDirect(int x, int y) {
		return items.get(x).get(y);
	}

	public GameItems(int w, int h) {

		this.w = w;
		this.h = h;

		this.items = new ArrayList<List<GameItem>>(w);
		for (int x = 0; x < w; x++) {
			List<GameItem> l = new ArrayList<GameItem>(h);
			for (int y = 0; y < h; y++) {
				l.add(new GameItem());
			}
			items.add(l);
		}
	}

	public static class GameItem {
		@Expose
		public String path;
		@Expose
		public String name;
		@Expose
		public boolean visible = false;
		@Expose
		public int type;
		@Expose
		public boolean cleared = false;

		public void set(int type, String path) {
			this.type = type;
			this.path = path;
			// The name is the file name up to its first dot, so "img/cat.png" gives "cat"; cards
			// match when their names are equal.
			this.name = new File(path).getName().split("\\.")[0];
		}
	}

}
