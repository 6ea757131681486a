/*
 * Drives the memory game through MainActivity with simulated taps and back presses, checking
 * dealing, flipping, scoring, rotation and sound. Each test starts on the start screen that
 * GameTestBase sets up, and child indices always refer to whatever screen the container holds at
 * that moment. Values read through Settings.i(), such as the delay and the sound switches, carry
 * across screens, and several tests idle according to them. Timing mixes two clocks: the looper
 * clock, moved by idle(), and the wall clock, moved only by Thread.sleep.
 */
package com.renvazo.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.renvazo.memory.event.FlipSound;
import com.syrafen.common.Dbg;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTest extends GameTestBase {
	/**
	 * Board width and height for each size index, checked against game.w and game.h; every product
	 * is even so cards can pair, e.g. index 4 gives 6 by 5, 30 cards and 15 pairs.
	 */
	private static final int[][] SIZES = {{2, 2}, {3, 2}, {4, 3}, {5, 4}, {6, 5}};
	// the two kinds of a pair for each game type, from the directories their pictures lie in
	private static final String[][] KINDS = {{"symbole", "symbole"}, {"symbole", "zdjecia"},
			{"zdjecia", "zdjecia"}, {"symbole|zdjecia", "skojarzenia"}};

	@Test
	public void timerSetsHowLongAWrongPairStaysOpen() {
		// Opens the type screen, where child 7 is a cover, child 8 the timer button and child 9
		// the SeekBar.
		tap(0);
		View cover = child(7);
		SeekBar bar = (SeekBar) child(9);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// The timer button shows both bar and cover, and the bar starts at the stored delay;
		// tapping the cover hides both again.
		tap(8);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(Settings.i().getDelay(), bar.getProgress());
		tap(cover);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, cover.getVisibility());

		// Moving the bar writes through to Settings, so the 2700 ms delay governs the wrong pair
		// below.
		bar.setProgress(2700);
		assertEquals(2700, Settings.i().getDelay());

		// Type index 0, then size index 1, deals a 3 by 2 board.
		tap(1);
		tap(2);
		tapCard(0);
		tapCard(other(0, false));
		// tapCard already idled 500 ms, so 1700 ms have passed here, short of 2700; the next idle
		// brings it to 3700 and the pair has closed.
		idle(1200);
		assertTrue(card(0).isUncovered());
		idle(2000);
		assertTrue(card(0).isCovered());
	}

	/**
	 * Checks the board has the size's dimensions, one view per card, every card face down and
	 * uncleared, and each name on exactly two cards whose picture directories fit the type's KINDS
	 * entry.
	 */
	private void assertDealt(int type, int size) {
		GameItems game = activity.game;
		assertEquals(SIZES[size][0], game.w);
		assertEquals(SIZES[size][1], game.h);
		assertEquals(game.w * game.h, children());
		Map<String, List<String>> pairs = new HashMap<>();
		for (int x = 0; x < game.w; x++) {
			for (int y = 0; y < game.h; y++) {
				GameItems.GameItem gi = game.getDirect(x, y);
				assertFalse(gi.visible || gi.cleared);
				// Groups cards by name, keeping the parent directory of each picture path.
				pairs.computeIfAbsent(gi.name, k -> new ArrayList<>()).add(new File(gi.path).getParent());
			}
		}
		// Half as many names as cards, together with the size check of 2 below, means every name
		// appears exactly twice.
		assertEquals(game.w * game.h / 2, pairs.size());
		for (List<String> kinds : pairs.values()) {
			assertEquals(2, kinds.size());
			// KINDS entries are regular expressions on the directory, and either card of a pair
			// may carry the first kind, so both orders pass.
			boolean straight = kinds.get(0).matches(KINDS[type][0]) && kinds.get(1).matches(KINDS[type][1]);
			boolean crossed = kinds.get(1).matches(KINDS[type][0]) && kinds.get(0).matches(KINDS[type][1]);
			assertTrue(kinds.toString(), straight || crossed);
		}
	}

	@Test
	public void eachTypeAndSizeDealsItsPairs() {
		tap(0);
		// Each type is dealt at size index 4; the first back only raises the exit toast, the
		// second returns to the size screen and the third to the type screen for the next type.
		for (int type = 0; type < 4; type++) {
			tap(1 + type);
			tap(5);
			assertDealt(type, 4);
			back();
			back();
			back();
		}
		tap(1 + 3);
		// The last type then runs through size indices 0 to 3; from a board two backs lead to the
		// size screen.
		for (int size = 0; size < 4; size++) {
			tap(1 + size);
			assertDealt(3, size);
			back();
			back();
		}
	}

	@Test
	public void cardsFlipPairsClearAndWrongPairsTurnBack() throws Exception {
		// Type 1 at size index 1 is a 3 by 2 board.
		deal(1, 1);
		tapCard(0);
		assertTrue(card(0).isUncovered());
		assertTrue(shows(card(0).view, card(0).item.path));
		assertEquals(1, activity.gameMoves);
		// Tapping an open card again counts no move.
		tapCard(0);
		assertEquals(1, activity.gameMoves);

		int wrong = other(0, false);
		tapCard(wrong);
		assertEquals(2, activity.gameMoves);
		assertTrue(card(wrong).isUncovered());
		// A third card tapped while a wrong pair is open adds no move.
		tapCard(other(wrong, true));
		assertEquals(2, activity.gameMoves);
		idle(1000);
		assertTrue(card(0).isCovered());
		assertTrue(card(wrong).isCovered());
		// Once covered, a card's view holds no face image.
		assertNull(card(0).view.getDrawable());

		int match = other(0, true);
		tapCard(0);
		tapCard(match);
		idle(1000);
		assertTrue(card(0).isCleared());
		assertTrue(card(match).isCleared());
		// Moves 1 and 2 were the wrong pair, 3 and 4 the match; taps on open, third or cleared
		// cards never counted.
		assertEquals(4, activity.gameMoves);
		tapCard(match);
		assertEquals(4, activity.gameMoves);
		assertTrue(card(match).isCleared());
	}

	private void assertScore(boolean record) throws Exception {
		// Seven views when a record is shown, six otherwise; child 5 holds the time as minute and
		// second digit images, e.g. gameTime 125000 ms is 125 s, giving 0, 2, separator, 0, 5.
		assertEquals(record ? 7 : 6, children());
		ViewGroup time = (ViewGroup) child(5);
		long secs = activity.gameTime / 1000;
		String[] digits = {"" + secs / 600, "" + secs / 60 % 10, "dwukropek", "" + secs % 60 / 10, "" + secs % 10};
		for (int i = 0; i < digits.length; i++) {
			assertTrue(digits[i], shows(time.getChildAt(i), "cyfry/" + digits[i] + ".png"));
		}
		// The move count is matched against a single digit image, so it must stay below 10 here.
		assertTrue(shows(((ViewGroup) child(4)).getChildAt(0), "cyfry/" + activity.gameMoves + ".png"));
		assertTrue(shows(child(0), "elementy/dalej.png"));
	}

	@Test
	public void winAnimatesThenScoresAndKeepsTheBestTime() throws Exception {
		// the game times itself by the wall clock, which idle() does not move
		deal(0, 0);
		// The first game lasts over three seconds so the quicker second game beats it as a record.
		Thread.sleep(3100);
		clearPair();
		clearPair();
		// After the last pair the win animation sits in child 4 with four views; 10000 ms lets it
		// run out to the score.
		FrameLayout anim = (FrameLayout) child(4);
		assertEquals(4, anim.getChildCount());
		idle(10000);
		assertScore(true);
		assertEquals(4, activity.gameMoves);

		// On the score screen child 0 deals the same type and size again, as assertDealt(0, 0)
		// confirms.
		tap(0);
		assertDealt(0, 0);
		clearPair();
		clearPair();
		// Tapping the animation skips straight to the score.
		tap(child(4));
		assertScore(true);

		tap(0);
		// The 1.1 s sleep makes this game slower than the second, so no record view is shown.
		Thread.sleep(1100);
		clearPair();
		clearPair();
		tap(child(4));
		assertScore(false);
	}

	@Test
	public void backKeyOnEachScreen() {
		tap(0);
		// Back from the type screen returns to the three-view start screen.
		back();
		assertEquals(3, children());
		tap(0);
		tap(1);
		back();
		// Back from the size screen returns to the type screen's ten views.
		assertEquals(10, children());
		tap(1);
		tap(1);
		// The first back on a board only warns with a toast; the 2 by 2 board's four cards stay.
		back();
		assertEquals("Aby zakończyć grę, naciśnij wstecz jeszcze raz", ShadowToast.getTextOfLatestToast());
		assertEquals(4, children());
		back();
		assertEquals(6, children());
		tap(1);
		clearPair();
		clearPair();
		// Back during the win animation jumps to the score screen, which here shows the record
		// view.
		back();
		assertEquals(7, children());
		// From the score screen back goes to the start screen, and once more finishes the
		// activity.
		back();
		assertEquals(3, children());
		back();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Recreates the activity as a configuration change would; the old reference is dropped for the
	 * new instance.
	 */
	private void recreate() {
		controller.recreate();
		activity = controller.get();
		idle(1000);
	}

	@Test
	public void rotationKeepsScreenAndGame() {
		tap(0);
		recreate();
		assertEquals(10, children());
		tap(1 + 2);
		recreate();
		assertEquals(6, children());
		tap(1 + 1);
		clearPair();
		// One card is left open across recreation to check a half-played turn survives.
		int open = firstUncleared();
		tapCard(open);
		String board = activity.game.toJSON();
		long start = activity.gameStartTime;
		MainActivity before = activity;
		recreate();
		assertNotSame(before, activity);
		assertEquals(board, activity.game.toJSON());
		// Two moves for the cleared pair, one for the open card.
		assertEquals(3, activity.gameMoves);
		assertEquals(start, activity.gameStartTime);
		// The type chosen before recreation, index 2, is still returned by the static getter.
		assertEquals(2, MainActivity.getType());
		assertEquals(6, children());
		tapCard(other(open, true));
		idle(1500);
		assertTrue(card(open).isCleared());
		assertEquals(4, activity.gameMoves);
	}

	/**
	 * Collects sound assets logged as played, without their prefix, then clears the log so each
	 * call sees only new plays.
	 */
	private List<String> played() {
		List<String> ret = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == Log.INFO && item.msg.startsWith("PLAY: jesien/")) {
				ret.add(item.msg.substring("PLAY: jesien/".length()));
			}
		}
		ShadowLog.clear();
		return ret;
	}

	@Test
	public void soundsFollowAudioAndVoice() {
		// Turns on adb logging so PLAY lines reach ShadowLog; finally turns it off for later
		// tests.
		Dbg.setAdbDebugabble(true);
		// Gives every media source a 100 ms duration so players can prepare and finish under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		try {
			tap(0);
			assertEquals(List.of("audio/obrot.mp3"), played());
			// After its sound the player has been released.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
			tap(1 + 3);
			tap(1);
			played();
			tapCard(0);
			// Association cards voice from a different folder than other cards.
			String first = card(0).item.type == FlipSound.ASSOCIATION ? "dzwieki_skoj/" : "dzwieki/";
			assertEquals(List.of(first + card(0).getName() + ".mp3"), played());
			int match = other(0, true);
			tapCard(match);
			idle(1500);
			String second = card(match).item.type == FlipSound.ASSOCIATION ? "dzwieki_skoj/" : "dzwieki/";
			// The matching card voices the pair's shared name from its own folder kind, then the
			// pair sound follows.
			assertEquals(List.of(second + card(0).getName() + ".mp3", "audio/para.mp3"), played());
			clearPair();
			// Clearing the last pair of the 2 by 2 board plays the win sound.
			assertTrue(played().contains("audio/tada.mp3"));

			// With voice off a flip plays the generic flip sound instead of the name.
			Settings.i().setUseVoice(false);
			back();
			back();
			deal(3, 0);
			played();
			tapCard(0);
			assertEquals(List.of("audio/obrot.mp3"), played());

			// With audio off too, nothing plays, not even the pair and win sounds.
			Settings.i().setUseAudio(false);
			tapCard(other(0, true));
			idle(1500);
			clearPair();
			assertEquals(List.of(), played());
		} finally {
			Dbg.setAdbDebugabble(false);
		}
	}
}
