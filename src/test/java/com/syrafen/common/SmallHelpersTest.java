/*
 * Exercises small shared helpers under Robolectric. It checks accent stripping of Polish text in
 * both cases, and registration and posting through B, whose accessors must return the default
 * EventBus. It also checks AppBase's connectivity and vibrator helpers, steered through
 * Robolectric shadows.
 */
package com.syrafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {

	@Test
	public void polishLettersLoseTheirMarks() {
		// The phrase holds each of the nine marked Polish letters, so one assert per case covers
		// them all, for example ż and ź both to z and ł to l.
		assertEquals("zazolc gesla jazn", PolishHelpers.normalize("zażółć gęślą jaźń"));
		assertEquals("ZAZOLC GESLA JAZN", PolishHelpers.normalize("ZAŻÓŁĆ GĘŚLĄ JAŹŃ"));
	}

	/**
	 * Public and static with a public onEvent(String), the form EventBus 2 looks up by name and
	 * calls by reflection.
	 */
	public static class Listener {
		final List<String> got = new ArrayList<>();

		public void onEvent(String s) {
			got.add(s);
		}
	}

	@Test
	public void busDeliversToRegisteredListenersOnly() {
		Listener l = new Listener();
		// Only "first" is posted while l is registered, so it alone must arrive; "second" comes
		// after unregistering.
		B.r(l);
		B.p("first");
		B.u(l);
		B.p("second");
		assertEquals(List.of("first"), l.got);
		assertSame(EventBus.getDefault(), B.i());
		assertSame(B.i(), B.getInstance());
	}

	@Test
	public void appBaseNetworkVibratorAndContext() {
		AppBase app = (AppBase) RuntimeEnvironment.getApplication();
		assertSame(app.getApplicationContext(), AppBase.c());
		// Robolectric starts with an active network; clearing the shadow's active NetworkInfo to
		// null must read as offline.
		assertTrue(app.isOnline());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(app.isOnline());

		// The Robolectric shadow records vibrate calls, so isVibrating shows that vibrate()
		// reached the system service.
		assertTrue(app.hasVibrator());
		app.vibrate();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
