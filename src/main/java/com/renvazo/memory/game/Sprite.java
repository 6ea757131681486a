/*
 * Base for screen elements that keep two geometries, one for portrait and one for landscape. Both
 * are fractions of the scene size, with x and y at the centre. The getters pick one set from
 * Scene's current orientation, and subclasses size their views from them.
 */
package com.renvazo.memory.game;

import android.view.View;
import android.view.View.OnClickListener;

abstract public class Sprite {
	abstract public View getView();
	abstract public void setClickable(OnClickListener l);
	
	public float getSceneW() { return Scene.getSceneW(); }
	public float getSceneH() { return Scene.getSceneH(); }
	
	public boolean isPortrait() { return Scene.isPortrait(); }
	
	private float hl, wl, xl, yl;
	private float hp, wp, xp, yp;
	/**
	 * A geometry that is never set stays at zero, which gives a zero-size view in that
	 * orientation.
	 */
	public void setP(float x, float y, float width, float height) {
		wp = width;
		hp = height;
		xp = x;
		yp = y;
	}
	
	public void setL(float x, float y, float width, float height) {
		wl = width;
		hl = height;
		xl = x;
		yl = y;
	}
	
	public float getX() {
		return isPortrait() ? xp : xl;
		
	}
	
	public float getY() {
		return isPortrait() ? yp : yl;	
	}

	public float getW() {
		return isPortrait() ? wp : wl;
	}

	public float getH() {
		return isPortrait() ? hp : hl;
	}
	
	
}
