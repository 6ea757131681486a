/*
 * Keeps an ordered list of sprites and, in static fields shared by every scene and sprite, the
 * screen size and orientation set by setWH. render replaces a ViewGroup's children with the
 * sprites' views in list order, so later sprites draw above earlier ones.
 */
package com.renvazo.memory.game;

import android.view.View;
import android.view.ViewGroup;

import com.syrafen.common.Dbg;

import java.util.ArrayList;
import java.util.List;

public class Scene {
	private static float W, H;
	
	private static boolean isPortrait;
	public static boolean isPortrait() { return isPortrait; }
	
	private static final boolean forceBkg = false;
	
	/**
	 * Sprite geometry reads W and H, so this must run before scenes are built. Equal sides count
	 * as landscape.
	 */
	public static void setWH(float w, float h)  {
    	W = w;
    	H = h;
    	isPortrait = W < H;
    	Dbg.i("CONF: W="+W+", H:"+H+", port: "+isPortrait);
    }
	
	
	List<Sprite> list;
	public Scene() {
		list = new ArrayList<Sprite>();
	}
	
	public void add(Sprite s) {
		list.add(s);
	}
	
	public int count() {
		return list.size();
	}
	
	public Sprite get(int i) {
		return list.get(i);
	}
	
	public void render(ViewGroup group) {
		int viewsCount = group.getChildCount();
		// Clearing every old child's animation before removal stops any held press offset on those
		// views.
		for (int i = viewsCount-1; i >= 0; i--) {
			group.getChildAt(i).clearAnimation();
		}
		group.removeAllViews();
		
        for (Sprite s:list) {
			View v = s.getView();
			group.addView(v);
		}
	}

	/**
	 * @return the W
	 */
	public static float getSceneW() {
		return W;
	}

	/**
	 * @return the H
	 */
	public static float getSceneH() {
		return H;
	}
	
	
}
