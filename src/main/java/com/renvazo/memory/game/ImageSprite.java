/*
 * Wraps an ImageView whose drawable is looked up by name through MainActivity and which is sized
 * and centred from the Sprite's fractional geometry each time getView is called. A non-null
 * listener given to the constructor is attached through a touch handler that shifts the image
 * while pressed and fires the click on release.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class ImageSprite extends Sprite {

	/**
	 * The ImageView is created before setClickable runs, because the touch listener is attached to
	 * it.
	 */
	ImageSprite(Context c, String drawable, OnClickListener clicker) {
		name = drawable;
		view = new ImageView(c);
		if (clicker!=null) {
				setClickable(clicker);
		}
	}
	
	
	String name;
	public void setDrawable(String name) {
		view.setImageDrawable(MainActivity.getDrawable(name));
	}
	
	public ImageView view;
	@Override
	public View getView() {
		view.setImageDrawable(MainActivity.getDrawable(name));
		float vw = getW() * getSceneW();
		float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int)vw, (int)vh));
		
		// Coordinates mark the centre: with a scene 1000 pixels wide, x 0.5 and width 0.8, vw is
		// 800 and the left edge lands at 500 - 400 = 100.
		view.setX(getSceneW() *getX()- vw*0.5f);
		view.setY(getSceneH() *getY()- vh*0.5f);
		return view;
	}

	@Override
	public void setClickable(final OnClickListener l) {
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				
				boolean consumed;
				
				if (e.getAction()==MotionEvent.ACTION_DOWN) {
					TranslateAnimation ta = new TranslateAnimation(0, 10, 0, 10);
					ta.setFillAfter(true);
					v.startAnimation(ta);
					consumed = true;
				} else 
				if (e.getAction()==MotionEvent.ACTION_UP) {
					v.clearAnimation();
					l.onClick(v);
					consumed = true;
				} else {
					if (e.getAction()==MotionEvent.ACTION_CANCEL)
						v.clearAnimation();
					consumed = false;
				}
				
				
				return consumed;
			}
		});
		
	}

}
