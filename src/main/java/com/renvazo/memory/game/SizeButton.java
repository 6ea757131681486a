/*
 * Button that shows a RectDrawer grid preview of a board size, with MainActivity.basicFrame() as
 * its background and 10 pixels of padding, placed like the other sprites. In portrait the column
 * and row counts are swapped so the preview follows the screen's shape. The touch handler shifts
 * the view while pressed and calls the listener on release.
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

import com.renvazo.mowik.memory.jesien.R;

public class SizeButton extends Sprite {

	SizeButton(Context c, int ix, int iy, final OnClickListener clicker) {
		view = new RectDrawer(c);
		// For the 5 by 4 button in portrait, setRectsLayout(4, 5) draws four columns and five
		// rows.
		if (Scene.isPortrait()) {
			view.setRectsLayout(iy, ix);
		} else {
			view.setRectsLayout(ix, iy);
		}
		view.setBackgroundDrawable(MainActivity.basicFrame());
		view.setPadding(10, 10, 10, 10);
		
		if (clicker!=null)
				setClickable(clicker);
	}
	
	
	RectDrawer view;
	@Override
	public View getView() {
		
		float vw = getW() * getSceneW();
		float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int)vw, (int)vh));
		
		view.setX(getSceneW() *getX() - vw*0.5f);
		view.setY(getSceneH() *getY() - vh*0.5f);
		return view;
	}

	public void setLeft(String name) {
		ImageView left = view.findViewById(R.id.left);
		left.setImageDrawable(MainActivity.getDrawable(name));
	}
	
	public void setRight(String name) {
		ImageView right = view.findViewById(R.id.right);
		right.setImageDrawable(MainActivity.getDrawable(name));
	}

	@Override
	public void setClickable(final OnClickListener l) {
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				
				boolean consumed;
				
				// ACTION_DOWN returns true, because otherwise the view would not receive the
				// ACTION_UP that triggers the click. The offset animation is held by setFillAfter
				// until UP or CANCEL clears it. Any other action returns false.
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
