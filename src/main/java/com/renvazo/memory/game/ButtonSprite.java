/*
 * One card on the board, drawn as an ImageView whose look follows its GameItem: visible means face
 * up, cleared means matched. When MainActivity allows touch, a press hands a ButtonClicked with
 * the card's grid position to B.p. The game logic then calls showImage, hideImage or clearItem,
 * which update the item and run a two-part flip that swaps the picture at its midpoint, with touch
 * locked throughout.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrafen.common.B;
import com.renvazo.memory.event.ButtonClicked;

public class ButtonSprite extends Sprite {
	ImageView view;
	public GameItems.GameItem item;

	/**
	 * x and y are the grid position, captured by the listener and reported on every press.
	 */
	ButtonSprite(Context context, GameItems.GameItem item, final int x, final int y) {
		view = new ImageView(context);
		this.item = item;
		view.setPadding(0, 0, 0, 0);		
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN triggers a click; UP is consumed so the gesture stays with this
				// view, and any other action or a locked board returns false.
				if (MainActivity.canTouch()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						B.p(new ButtonClicked(x, y, ButtonSprite.this));
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						return true;
					}
				}
				return false;
			}

		});
	}
	
	public String getName(){
		return item.name;
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public View getView() {
		// Reapplies the item state whenever the view is requested, replaying the flip for cleared
		// or face-up cards.
		if (item.cleared) {
			clearItem();
		} else {
			view.setBackgroundDrawable(MainActivity.buttonFrame());
			if (item.visible) {
				showImage();
			}

		}

		final float vw = getW() * getSceneW();
		final float vh = getH() * getSceneH();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				(int) vw, (int) vh);

		// Sprite coordinates are the card centre as fractions of the scene, so half the pixel size
		// is subtracted; for example scene width 800, x 0.5 and w 0.2 give width 160 and left
		// margin 320.
		lp.leftMargin = (int) (getSceneW() * getX() - vw * 0.5f);
		lp.topMargin = (int) (getSceneH() * getY() - vh * 0.5f);

		view.setLayoutParams(lp);

		return view;
	}

	public void clearItem() {
		item.cleared = true;
		flip(TO_CLEARED);
	}

	public void hideImage() {
		item.visible = false;
		flip(TO_COVERED);
	}

	public void showImage() {
		item.visible = true;
		flip(TO_UNCOVERED);

	}

	private static final int TO_UNCOVERED = 0;
	private static final int TO_COVERED = 1;
	private static final int TO_CLEARED = 2;

	int animTime = 150;

	/**
	 * Squeezes the width to zero over animTime, swaps the drawable, then widens back; touch is
	 * locked from the first half's start until the second half's end.
	 */
	private void flip(final int state) {
		view.clearAnimation();
		// first flip's half
		final ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f,
				0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(animTime);
		view.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				MainActivity.lockTouch();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// changing the image on half of the flip
				switch (state) {
				case TO_UNCOVERED:
					view.setImageDrawable(MainActivity
							.getDrawable(item.path));
					break;
				case TO_COVERED:
					view.setImageDrawable(null);
					break;

				case TO_CLEARED:
					view.setImageDrawable(null);
					view.setBackgroundDrawable(MainActivity
							.clearedFrame());
					break;
				}

				// second flip's half
				ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0.95f,
						1f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(animTime);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						MainActivity.unlockTouch();
					}

				});

				view.startAnimation(anim);
			}
		});
	}

	@Override
	public void setClickable(View.OnClickListener listener) {

	}

	public boolean isUncovered() {
		return item.visible;
	}

	public boolean isCovered() {
		return !item.visible;
	}

	public boolean isCleared() {
		return item.cleared;
	}

}
