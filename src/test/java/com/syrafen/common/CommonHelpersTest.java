/*
 * Checks CommonHelpers' intent builders and keyboard helpers against Robolectric's record of
 * started activities and the input method state. Each test gets a fresh Activity from the field
 * initializers. Intents started through it are read back in order with getNextStartedActivity,
 * which returns null once none is left, so an empty read proves nothing was started.
 */
package com.syrafen.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowActivity started = shadowOf(activity);

	@Test
	public void browseEmailAndDialStartTheirActivities() {
		CommonHelpers.browse(activity, "example.org/a");
		assertEquals("http://example.org/a", started.getNextStartedActivity().getDataString());
		CommonHelpers.browse(activity, "https://example.org");
		Intent view = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org", view.getDataString());
		// Empty or null targets start nothing, as the null next intent confirms.
		CommonHelpers.browse(activity, "");
		CommonHelpers.email(activity, "");
		CommonHelpers.dial(activity, null);
		assertNull(started.getNextStartedActivity());

		CommonHelpers.email(activity, "ja@example.org");
		// email wraps a SEND intent in a chooser, with the address in EXTRA_EMAIL.
		Intent chooser = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"ja@example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		CommonHelpers.dial(activity, "123456789");
		Intent dial = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// dial builds a tel: URI from the number.
		assertEquals("tel:123456789", dial.getDataString());
	}

	@Test
	public void navigateFromAnyContext() {
		// Started from the application context, intents are recorded on ShadowApplication and must
		// carry FLAG_ACTIVITY_NEW_TASK.
		Context app = activity.getApplicationContext();
		ShadowApplication shadowApp = shadowOf(activity.getApplication());
		// With a start point the URI carries both saddr and daddr; without one only daddr.
		CommonHelpers.navigate(app, 50.0, 19.5, 52.25, 21.0);
		Intent route = shadowApp.getNextStartedActivity();
		assertTrue(route.getDataString().endsWith("?saddr=50.0,19.5&daddr=52.25,21.0"));
		assertTrue((route.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		CommonHelpers.navigate(app, 52.25, 21.0);
		assertTrue(shadowApp.getNextStartedActivity().getDataString().endsWith("?daddr=52.25,21.0"));
	}

	@Test
	public void keyboardShowsAndHides() {
		EditText ed = new EditText(activity);
		// The EditText is attached to the activity before the keyboard calls.
		activity.setContentView(ed);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		CommonHelpers.showKeyboared(ed);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		CommonHelpers.hideKeyboared(ed);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
