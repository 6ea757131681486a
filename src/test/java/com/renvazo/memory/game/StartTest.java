package com.renvazo.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.common.Dbg;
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
}
