package com.renvazo.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;

public class GameTest extends GameTestBase {

	protected ButtonSprite card(int i) {
		return (ButtonSprite) activity.gameScene.get(i);
	}

	/** Index of the card that pairs with card i, or of one that doesn't when match is false. */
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

	@Test
	public void timerSetsHowLongAWrongPairStaysOpen() {
		tap(0);
		View cover = child(7);
		SeekBar bar = (SeekBar) child(9);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		tap(8);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(Settings.i().getDelay(), bar.getProgress());
		tap(cover);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, cover.getVisibility());

		bar.setProgress(2700);
		assertEquals(2700, Settings.i().getDelay());

		tap(1);
		tap(2);
		tapCard(0);
		tapCard(other(0, false));
		idle(1200);
		assertTrue(card(0).isUncovered());
		idle(2000);
		assertTrue(card(0).isCovered());
	}
}
