/*
 * Runs one memory round on a grid of ButtonSprites built from a GameItems board. onClicked takes
 * each ButtonClicked: the first card is turned and kept in uncovered, the second is turned and
 * compared by name. Then, after the Settings delay and with touch locked, both are cleared or
 * turned back. After a match, checkForEnd passes the number of remaining pairs to B.p as a ToGo.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.os.Handler;

import com.syrafen.common.B;
import com.syrafen.common.Dbg;
import com.renvazo.memory.event.ButtonClicked;
import com.renvazo.memory.event.FlipSound;
import com.renvazo.memory.event.ToGo;

public class GameScene extends Scene {

	ButtonSprite uncovered;
	GameItems game;

	public boolean onClicked(ButtonClicked e) {
		Dbg.i("--onEvent");
		if (e.item.isCleared()) {
			Dbg.i("-- already cleared");
			return false;
		}
		if (uncovered == null) {
			Dbg.i("-- set uncovered");
			e.item.showImage();
			B.p(new FlipSound(e.item.item));
			uncovered = e.item;
			return true;

		} else if (uncovered == e.item) {
			Dbg.i("-- uncovered hit twice");
			return false;
		} else if (uncovered.getName().equals(e.item.getName())) {
			Dbg.i("-- match");
			e.item.showImage();
			B.p(new FlipSound(e.item.item));
			turn(e.item, uncovered, true);
			uncovered = null;
			return true;
		} else {
			Dbg.i("-- no match");
			e.item.showImage();
			B.p(new FlipSound(e.item.item));
			turn(e.item, uncovered, false);
			uncovered = null;
			return true;
		}
	}

	private void turn(final ButtonSprite first, final ButtonSprite second,
			final boolean toClear) {

		MainActivity.lockTouch();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (toClear) {
					first.clearItem();
					second.clearItem();
					checkForEnd();

				} else {
					first.hideImage();
					second.hideImage();

				}
				MainActivity.unlockTouch();
			}

		}, Settings.i().getDelay());

	}

	protected void checkForEnd() {
		// Counts every uncleared cell, two per pair: a 4x4 board with four cells left reports 2.
		int left = 0;
		for (int x = 0; x < game.w; x++) {
			for (int y = 0; y < game.h; y++) {
				GameItems.GameItem gi = game.getDirect(x, y);
				if (gi.cleared == false) {
					left++;
				}
			}
		}
		B.p(new ToGo(left / 2));

	}

	public GameScene(Context context, GameItems game) {
		Dbg.i("-- GameScene created " + game.w + " " + game.h);
		this.game = game;

		final float MARGIN_PORT = 0.01f;
		final float MARGIN_LAND = 0.03f;

		float ar = getSceneW() / getSceneH();
		float d = Math.min(getSceneW(), getSceneH()) - 30;

		// In portrait each cell spans 1/rows of the scene width, since bw / d reduces to that;
		// with 4 rows rwp is 0.25 and x0p 0.125, and cards fill 95% of a cell.
		float bw = d / MainActivity.getRows();
		float bh = d / MainActivity.getCols();

		// portrait dimensions
		float rwp = bw / d;
		float rhp = rwp * ar;

		float wp = 0.95f * rwp;
		float hp = wp * ar;
		float x0p = (1 - MainActivity.getRows() * rwp) / 2f + rwp / 2f;
		float y0p = (1 - MainActivity.getCols() * rhp) / 2f + rhp / 2f
				- MARGIN_PORT;

		// landscape dimensions
		float rhl = bh / d * 0.88f;
		// In landscape each cell spans 0.88/cols of the scene height, with widths corrected by the
		// aspect ratio.
		float rwl = rhl / ar;

		float hl = 0.95f * rhl;
		float wl = hl / ar;
		float x0l = (1 - MainActivity.getRows() * rwl) / 2f + rwl / 2f;
		float y0l = (1 - MainActivity.getCols() * rhl) / 2f + rhl / 2f
				- MARGIN_LAND;

		for (int x = 0; x < MainActivity.getRows(); x++) {
			for (int y = 0; y < MainActivity.getCols(); y++) {
				GameItems.GameItem item = game.get(x, y);

				ButtonSprite bs = new ButtonSprite(context, item, x, y);
				// A face-up card that is not cleared is restored as the pending first pick.
				if (item.visible && item.cleared == false) {
					uncovered = bs;
				}
				bs.setP(x * rwp + x0p, y * rhp + y0p, wp, hp);
				bs.setL(x * rwl + x0l, y * rhl + y0l, wl, hl);

				add(bs);
			}
		}
	}

}
