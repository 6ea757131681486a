package com.renvazo.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrafen.common.Dbg;
import com.syrafen.common.Helpers;
import com.syrafen.inspect.G;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsBackgroundTitleSiteAndSettings() throws Exception {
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
		String link = Helpers.convertStreamToString(activity.getAssets().open("jesien/link.txt")).trim();
		tap(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(link, started.getDataString());
	}
}
