/*
 * Exercises AppSettingsBase through a minimal subclass, against a named file and against the
 * default preferences. Values are written with set and then read through a new instance, so each
 * assertion checks what was stored rather than what one instance holds. The changed mark is
 * followed too: a new or reset store reads as changed until setNotChanged clears it.
 */
package com.syrafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsBaseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Minimal subclass that only supplies the configuration name.
	 */
	static class AppSettings extends AppSettingsBase {
		AppSettings(Context c) {
			super(c);
		}

		AppSettings(Context c, String file) {
			super(c, file);
		}

		@Override
		protected String getConfName() {
			return "test";
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everyTypeComesBackFromTheFile() throws Exception {
		String file = new File(tmp.getRoot(), "conf/app.conf").getPath();
		AppSettings s = new AppSettings(context, file);
		// A missing file starts out marked changed; the file's directory does not exist
		// beforehand.
		assertTrue(s.isChanged());
		s.set("i", 7);
		s.set("b", true);
		s.set("f", 1.5f);
		s.set("g", 2f);
		s.set("s", "zażółć");
		s.setNotChanged();
		// Long and string-set values go through PersistantPreferences directly on the same file.
		new PersistantPreferences(file).edit().putLong("l", 42L).putStringSet("set", Set.of("a", "b")).commit();

		AppSettings r = new AppSettings(context, file);
		assertEquals(7, r.getInt("i", 0));
		assertTrue(r.getBoolean("b", false));
		// Delta 0 requires the float to come back exactly.
		assertEquals(1.5f, r.getFloat("f", 0), 0);
		assertEquals(2f, r.getFloat("g", 0), 0);
		assertEquals("zażółć", r.getString("s", null));
		assertEquals(42L, new PersistantPreferences(file).getLong("l", 0));
		assertEquals(Set.of("a", "b"), new PersistantPreferences(file).getStringSet("set", null));
		assertFalse(r.isChanged());
	}

	@Test
	public void deleteResetAndBadInput() throws Exception {
		String file = new File(tmp.getRoot(), "app.conf").getPath();
		AppSettings s = new AppSettings(context, file);
		s.set("a", 1);
		s.set("b", 2);
		s.setNotChanged();
		// delete reaches the file at once, as new instances show.
		s.delete("a");
		assertFalse(new AppSettings(context, file).has("a"));
		assertTrue(new AppSettings(context, file).has("b"));
		// After reset nothing is left and the store reads as changed again.
		s.reset();
		AppSettings r = new AppSettings(context, file);
		assertFalse(r.has("b"));
		assertTrue(r.isChanged());
		try {
			// An empty key must throw IllegalArgumentException.
			s.set("", "x");
			throw new AssertionError("empty key taken");
		} catch (IllegalArgumentException expected) {
		}
		try (FileWriter w = new FileWriter(file)) {
			// Content that cannot be parsed yields empty preferences rather than an exception.
			w.write("not base64 json");
		}
		assertEquals(0, new PersistantPreferences(file).getAll().size());
	}

	@Test
	public void defaultPreferencesKeepValues() {
		// Without a file name the default preferences are used; values persist across instances
		// and missing keys return the given default.
		AppSettings s = new AppSettings(context);
		s.set("n", 3);
		s.set("t", "x");
		AppSettings r = new AppSettings(context);
		assertEquals(3, r.getInt("n", 0));
		assertEquals("x", r.getString("t", null));
		assertEquals(9, r.getInt("none", 9));
	}
}
