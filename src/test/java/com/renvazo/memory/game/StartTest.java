/*
 * Checks what the start screen shows and leads to: its three images, the site button's browser
 * intent, the type screen's buttons and the audio and voice switches. Pictures are compared pixel
 * for pixel with assets through GameTestBase.shows. The switches are checked in Settings, in their
 * images, and again after a fresh Settings and a recreated activity, so they must come back from
 * storage.
 */
package com.renvazo.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.syrafen.common.Dbg;
import com.syrafen.common.Helpers;
import com.syrafen.inspect.G;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsBackgroundTitleSiteAndSettings() throws Exception {
		// App start must already have created Settings, set G and pointed the debug log at its
		// file.
		assertNotNull(Settings.i());
		assertTrue(G.isSet);
		assertTrue(Dbg.getFilePath().endsWith("mowik_mem.txt"));
		assertTrue(shows(activity.background.getDrawable(), "elementy/tlo.jpg"));
		assertEquals(3, children());
		assertTrue(shows(child(0), "elementy/nazwa.png"));
		assertTrue(shows(child(1), "elementy/strona.png"));
		assertTrue(shows(child(2), "elementy/ustawienia.png"));
	}

	@Test
	public void siteOpensTheAddressFromLinkTxt() throws Exception {
		// Trimmed because convertStreamToString ends every line with a newline.
		String link = Helpers.convertStreamToString(activity.getAssets().open("jesien/link.txt")).trim();
		tap(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(link, started.getDataString());
	}

	private void assertTypeScreen() throws Exception {
		// Ten views: child 0, four two-picture type buttons, audio, voice, child 7, timer and
		// child 9.
		assertEquals(10, children());
		String[][] buttons = {{"symbol", "symbol"}, {"symbol", "zdjecie"}, {"zdjecie", "zdjecie"},
				{"symbol", "skojarzenie"}};
		for (int i = 0; i < buttons.length; i++) {
			ViewGroup button = (ViewGroup) child(1 + i);
			assertTrue(shows(button.getChildAt(0), "elementy/" + buttons[i][0] + ".png"));
			assertTrue(shows(button.getChildAt(1), "elementy/" + buttons[i][1] + ".png"));
		}
		assertTrue(shows(child(5), "elementy/audio.png"));
		assertTrue(shows(child(6), "elementy/mow.png"));
		assertTrue(shows(child(8), "elementy/timer.png"));
	}

	@Test
	public void titleAndSettingsOpenTheTypeScreen() throws Exception {
		tap(0);
		assertTypeScreen();
		back();
		// The settings image on the start screen opens the same type screen.
		tap(2);
		assertTypeScreen();
		// Choosing a type leads to the six-view size screen.
		tap(1);
		assertTrue(shows(child(0), "elementy/rozmiar.png"));
		assertEquals(6, children());
	}

	@Test
	public void audioAndVoiceSwitchAndPersist() throws Exception {
		tap(0);
		tap(5);
		assertFalse(Settings.i().getUseAudio());
		assertTrue(shows(child(5), "elementy/bez_audio.png"));
		tap(6);
		assertFalse(Settings.i().getUseVoice());
		assertTrue(shows(child(6), "elementy/nie_mow.png"));

		// Reloads Settings and recreates the activity, so the switched images must come from
		// stored values.
		Settings.create(activity.getApplication());
		controller.recreate();
		activity = controller.get();
		idle(500);
		assertTrue(shows(child(5), "elementy/bez_audio.png"));
		assertTrue(shows(child(6), "elementy/nie_mow.png"));
		// Tapping again switches both back on.
		tap(5);
		tap(6);
		assertTrue(Settings.i().getUseAudio());
		assertTrue(Settings.i().getUseVoice());
		assertTrue(shows(child(5), "elementy/audio.png"));
		assertTrue(shows(child(6), "elementy/mow.png"));
	}
}
