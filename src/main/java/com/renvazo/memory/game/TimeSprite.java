/*
 * Shows a duration as four digit images around a separator, inflated from the time layout, and
 * places that view as a sprite in the scene. The constructor fixes the digits once from the given
 * milliseconds. getView sizes and centers the same view on each call, and setClickable adds a
 * pressed shift before calling the listener.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.renvazo.mowik.memory.jesien.R;

public class TimeSprite extends Sprite {

	/**
	 * Cap in seconds. Longer durations show the cap instead of spilling into more digits.
	 */
	final int max;
	
	/**
	 * Inflated once in the constructor and returned by every getView call.
	 */
	View view;
	TimeSprite(Context context, long millis) {
		// 99:59 is the largest value the four digits can show
		max = 99 * 60 + 59;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.time, null);
		
		ImageView hh = view.findViewById(R.id.hh);
		ImageView hl = view.findViewById(R.id.hl);
		ImageView semicolon = view.findViewById(R.id.semicolon);
		ImageView mh = view.findViewById(R.id.mh);
		ImageView ml = view.findViewById(R.id.ml);
		
		semicolon.setImageDrawable(MainActivity.getDrawable("cyfry/dwukropek.png"));
		
		int vSec = (int) (millis / 1000);
		int sec, min;
		
		if(vSec > max) vSec = max;
		
		// Integer division drops the sub-second part. For example, 125999 ms gives 125 s, then min
		// 2 and sec 5, so hh, hl, mh and ml show 0, 2, 0, 5.
		min = vSec / 60;
		sec = vSec - 60 * min;
		
		int mlv = sec % 10;
		int mhv = sec / 10 % 10;
		int hlv = min % 10;
		int hhv = min / 10 % 10;

		
		hh.setImageDrawable(getDigit(hhv)); 
		hl.setImageDrawable(getDigit(hlv));
		mh.setImageDrawable(getDigit(mhv));
		ml.setImageDrawable(getDigit(mlv));
	}
	
	private Drawable getDigit(int no){
		return MainActivity.getDrawable("cyfry/" + no + ".png");
	}
	
	@Override
	public View getView(){
		// Width and height are fractions of the scene size, and x and y mark the center, so half
		// the size is subtracted. With a scene width of 1000, width 0.2 and x 0.5, the view is 200
		// px wide and starts at 400.
		float vw = getW() * getSceneW(), vh = getH() * getSceneH();
		
		view.setLayoutParams(new ViewGroup.LayoutParams((int)vw, (int)vh));

		view.setX(getSceneW() * getX() - vw * 0.5f);
		view.setY(getSceneH() * getY() - vh * 0.5f);
		return view;
	}
	
	@Override
	public void setClickable(final View.OnClickListener listener){
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // A press shifts the view 10 px right and down and holds it there. A release
                // clears the shift and fires the click, a cancel only clears it, and any other
                // action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    TranslateAnimation animation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 10.0f); 
                    animation.setFillAfter(true); 
                    v.startAnimation(animation);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	 v.clearAnimation();

                    listener.onClick(v);
                } else {
                     if (event.getAction() == MotionEvent.ACTION_CANCEL)
                         v.clearAnimation();
                     return false;
                }
                return true;
            }
        });
	}

}
