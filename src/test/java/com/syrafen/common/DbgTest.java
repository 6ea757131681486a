/*
 * Checks Dbg's log levels and its separate switches for logcat and file output, reading logcat
 * back through ShadowLog and the file from disk. Dbg's switches are static, so tearDown turns
 * debugging off and disconnects from media after every test. Only known messages are kept from
 * either output, since other logging from app start can appear in both.
 */
package com.syrafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {

	@After
	public void tearDown() {
		Dbg.setDebugabble(false);
		Dbg.disconnectFromMedia();
	}

	/**
	 * Lines with these messages, or containing "file only", are kept; everything else is ignored.
	 */
	private static final List<String> MESSAGES = List.of("debug", "info", "warning", "error", "(NULL)", "adb only");

	private static List<String> logcat() {
		List<String> ret = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (MESSAGES.contains(item.msg) || item.msg.contains("file only")) {
				ret.add(item.type + " " + item.msg);
			}
		}
		ShadowLog.clear();
		return ret;
	}

	@Test
	public void levelsGoToLogcatAndFile() throws Exception {
		Dbg.setFile("dbg_test.log");
		Dbg.setDebugabble(true);
		Dbg.d("debug");
		Dbg.i("info");
		Dbg.w("warning");
		Dbg.e("error");
		// A null message is logged as (NULL) at VERBOSE.
		Dbg.v(null);
		assertEquals(List.of(Log.DEBUG + " debug", Log.INFO + " info", Log.WARN + " warning",
				Log.ERROR + " error", Log.VERBOSE + " (NULL)"), logcat());

		File file = new File(Dbg.getFilePath());
		// App's start runs ExceptionHandler's thread, which may log to the same file meanwhile.
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath())) {
			// The message is the text after the last space; lines with any other message are
			// dropped.
			if (MESSAGES.contains(line.substring(line.lastIndexOf(' ') + 1))) {
				lines.add(line);
			}
		}
		assertEquals(5, lines.size());
		// File lines start with date and time, then a level letter, then at least one more field,
		// then the message.
		assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d D .+ debug"));
		assertTrue(lines.get(4).matches(".* V .+ \\(NULL\\)"));
	}

	@Test
	public void eachOutputTurnsOffAlone() throws Exception {
		Dbg.setFile("dbg_off.log");
		File file = new File(Dbg.getFilePath());
		// adb output alone writes to logcat and leaves the file uncreated.
		Dbg.setAdbDebugabble(true);
		Dbg.i("adb only");
		assertEquals(List.of(Log.INFO + " adb only"), logcat());
		assertFalse(file.exists());

		Dbg.setAdbDebugabble(false);
		Dbg.setFileDebugabble(true);
		// With file output alone, the exception's class and message go only to the file.
		Dbg.e(new IllegalStateException("file only"));
		assertEquals(List.of(), logcat());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("IllegalStateException: file only"));

		// While disconnected from media nothing reaches the file; reconnecting resumes writing.
		Dbg.disconnectFromMedia();
		Dbg.i("nowhere");
		Dbg.connectToMedia();
		Dbg.i("again");
		String text = new String(Files.readAllBytes(file.toPath()));
		assertFalse(text.contains("nowhere"));
		assertTrue(text.contains("again"));
	}
}
