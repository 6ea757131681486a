package com.renvazo.memory.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.time.Duration;

/** Starts App and MainActivity as the launcher does and taps their views as a finger would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(100);
	}

	@After
	public void stopApp() {
		controller.pause().stop().destroy();
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View child(int i) {
		return activity.container.getChildAt(i);
	}

	protected int children() {
		return activity.container.getChildCount();
	}

	protected void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down and up, then the flip and press animations run out. */
	protected void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idle(500);
	}

	protected void tap(int child) {
		tap(child(child));
	}

	/** Start, title, a type button, a size button: the board is dealt. */
	protected void deal(int type, int size) {
		tap(0);
		tap(1 + type);
		tap(1 + size);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(500);
	}

	protected ButtonSprite card(int i) {
		return (ButtonSprite) activity.gameScene.get(i);
	}

	/** Index of an uncleared card that pairs with card i, or of one that doesn't when match is false. */
	protected int other(int i, boolean match) {
		for (int j = 0; j < activity.gameScene.count(); j++) {
			if (j != i && card(j).getName().equals(card(i).getName()) == match && !card(j).isCleared()) {
				return j;
			}
		}
		throw new AssertionError("no such card");
	}

	protected void tapCard(int i) {
		tap(card(i).view);
	}

	protected int firstUncleared() {
		int i = 0;
		while (card(i).isCleared()) {
			i++;
		}
		return i;
	}

	/** Clears one pair and waits out the delay. */
	protected void clearPair() {
		int i = firstUncleared();
		tapCard(i);
		tapCard(other(i, true));
		idle(Settings.i().getDelay() + 500);
	}

	protected static boolean shows(Drawable d, String asset) throws Exception {
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		try (InputStream in = MainActivity.context.getAssets().open("jesien/" + asset)) {
			return ((BitmapDrawable) d).getBitmap().sameAs(BitmapFactory.decodeStream(in));
		}
	}

	protected static boolean shows(View v, String asset) throws Exception {
		return shows(((ImageView) v).getDrawable(), asset);
	}
}
