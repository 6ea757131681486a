/*
 * Inflates a four-slot layout and fills it with digit images for a number capped at 9999, then
 * sizes and centres the layout like the other sprites. Digits are written from slot d3 downward,
 * so shorter numbers fill the leading slots and leave the trailing ones as the layout set them.
 * Pressing shifts the view, and releasing fires the listener given to setClickable.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.renvazo.mowik.memory.jesien.R;

public class NumberSprite extends Sprite {

	NumberSprite(Context c, int number) {
		view = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.number, null);
		ImageView d3 = view.findViewById(R.id.d3);
		ImageView d2 = view.findViewById(R.id.d2);
		ImageView d1 = view.findViewById(R.id.d1);
		ImageView d0 = view.findViewById(R.id.d0);

		// Values above 9999 would need a fifth slot, so they are capped.
		if (number>9999) number = 9999;
		
		// Each digit comes from a division and a remainder: for 472, i0 = 2, i1 = 7, i2 = 4 and i3
		// = 0.
		int i0 = number%10;
		int i1 = (number/10)%10;
		int i2 = (number/100)%10;
		int i3 = (number/1000)%10;
		
		if (number > 999) {
			d3.setImageDrawable(getDigit(i3));
			d2.setImageDrawable(getDigit(i2));
			d1.setImageDrawable(getDigit(i1));
			d0.setImageDrawable(getDigit(i0));
		} else if (number>99) {
			d3.setImageDrawable(getDigit(i2));
			d2.setImageDrawable(getDigit(i1));
			d1.setImageDrawable(getDigit(i0));
		} else if (number>9) {
			d3.setImageDrawable(getDigit(i1));
			d2.setImageDrawable(getDigit(i0));
		} else {
			d3.setImageDrawable(getDigit(i0));
		}

		
	}
	
	private Drawable getDigit(int i) {
		// The path is built from the digit value, so 7 gives "cyfry/7.png".
		return MainActivity.getDrawable("cyfry/"+i+".png");
	}
	
	View view;
	@Override
	public View getView() {

		float vw = getW() * getSceneW();
		float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int)vw, (int)vh));
		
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
				
				// ACTION_DOWN returns true so the view goes on to receive the matching ACTION_UP.
				// The 10-pixel offset is kept by setFillAfter until UP or CANCEL clears it. Only
				// UP calls the listener, and any other action, such as MOVE, returns false.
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
