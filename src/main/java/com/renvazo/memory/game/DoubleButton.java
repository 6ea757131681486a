/*
 * A framed button showing two images side by side, inflated from the double_button layout and
 * placed like the other sprites from its centre fractions. When a listener is given, presses go
 * through a touch listener that gives visual feedback and calls the listener on release.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.renvazo.mowik.memory.jesien.R;

public class DoubleButton extends Sprite {
	View view;

	DoubleButton(Context context, String left, String right,
			View.OnClickListener listener) {
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.double_button, null);

		view.setBackgroundDrawable(MainActivity.basicFrame());
		if (listener != null) {
			setClickable(listener);
		}
		setLeft(left);
		setRight(right);
	}

	@Override
	public View getView() {

		final float vw = getW() * getSceneW();
		final float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int) vw, (int) vh));
		// setX and setY place the top-left corner so that the centre lands on the sprite position.
		view.setX(getSceneW() * getX() - vw * 0.5f);
		view.setY(getSceneH() * getY() - vh * 0.5f);
		return view;
	}

	public void setLeft(String name) {
		ImageView im = view.findViewById(R.id.left);
		im.setImageDrawable(MainActivity.getDrawable(name));
	}

	public void setRight(String name) {
		ImageView im = view.findViewById(R.id.right);
		im.setImageDrawable(MainActivity.getDrawable(name));
	}

	@Override
	public void setClickable(final View.OnClickListener listener) {
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing shifts the view 10 pixels right and down and keeps it there; release
				// undoes the shift and calls onClick, and a cancelled gesture only undoes it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					TranslateAnimation ta = new TranslateAnimation(0f, 10f, 0f,
							10f);
					ta.setFillAfter(true);
					v.startAnimation(ta);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.clearAnimation();
					listener.onClick(v);
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL)
					v.clearAnimation();
				return false;
			}
		});
	}
}
