/*
 * A plain view with a background drawable, sized and centred from the sprite's scene fractions,
 * with an optional click listener and a way to hide it.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class FrameSprite extends Sprite {
	View view;

	FrameSprite(Context context, Drawable background) {

		view = new View(context);
		view.setBackgroundDrawable(background);

	}

	@Override
	public View getView() {

		final float vw = getW() * getSceneW();
		final float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int) vw, (int) vh));
		view.setX(getSceneW() * getX() - vw * 0.5f);
		view.setY(getSceneH() * getY() - vh * 0.5f);

		return view;
	}

	@Override
	public void setClickable(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}
	
	public void hide(){
		// INVISIBLE keeps the view's space in the layout, so the other sprites do not move.
		view.setVisibility(View.INVISIBLE);
	}
	
	public void show(){
		view.setVisibility(View.VISIBLE);
	}
	
	public boolean isVisible(){
		return view.getVisibility() == View.VISIBLE;
	}

}
