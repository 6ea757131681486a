/*
 * Checks Helpers' text, stream and file utilities with in-memory streams and with files under the
 * Robolectric application's files and cache directories. Strings go in and out as UTF-8, so byte
 * counts equal character counts for the ASCII test data. The file checks build on one another: the
 * bytes written early are summed later by getDirSize, so adding files there changes its expected
 * total.
 */
package com.syrafen.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Wraps a string's UTF-8 bytes as an input stream.
	 */
	private static ByteArrayInputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Creates parent directories first so nested paths can be written.
	 */
	private static File write(File f, String s) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(s.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	@Test
	public void textHelpers() {
		// empty is true for null but false for a space, while blank treats whitespace as blank.
		assertTrue(Helpers.empty((String) null));
		assertFalse(Helpers.empty(" "));
		assertTrue(Helpers.blank(" \t"));
		assertTrue(Helpers.blank((CharSequence) new StringBuilder(" ")));
		// length counts after trimming, and null counts as 0.
		assertEquals(2, Helpers.length(" ab "));
		assertEquals(0, Helpers.length((CharSequence) null));
		// kill0xd turns a carriage return into a space.
		assertEquals("a b", Helpers.kill0xd("a\rb"));
		// zero is true for 0 and also for text that is no number, false for 7.
		assertTrue(Helpers.zero("0"));
		assertTrue(Helpers.zero("x"));
		assertFalse(Helpers.zero("7"));
		// 2048 bytes prints as 2 KB and 1572864, 1.5 times 1048576, as 1.50 MB.
		assertEquals("512 B", Helpers.formatBytes(512));
		assertEquals("2 KB", Helpers.formatBytes(2048));
		assertEquals("1.50 MB", Helpers.formatBytes(1572864));
		Helpers.showToastS(context, "krótki");
		assertEquals("krótki", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamHelpers() throws Exception {
		// Every line ends with a newline, so CRLF becomes LF and a missing final newline is added.
		assertEquals("a\nb\n", Helpers.convertStreamToString(in("a\r\nb")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// rewriteStream returns the number of bytes copied.
		assertEquals(5, Helpers.rewriteStream(in("hello"), out));
		assertEquals("hello", out.toString("UTF-8"));
		// readStream skips 2 bytes and reads the next 3.
		assertArrayEquals("llo".getBytes(), Helpers.readStream(in("hello"), 2, 3));
	}

	@Test
	public void twoThreadsCopyTheirOwnBytes() throws Exception {
		// Two 4 MB buffers, one zeros and one ones, are copied at once; bytes from one copy
		// turning up in the other's output would fail the comparison.
		byte[][] data = {new byte[4 << 20], new byte[4 << 20]};
		Arrays.fill(data[1], (byte) 1);
		ByteArrayOutputStream[] outs = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
		Thread[] threads = new Thread[2];
		for (int i = 0; i < 2; i++) {
			// Copy of i that the lambda can capture.
			int n = i;
			threads[i] = new Thread(() -> {
				try {
					Helpers.rewriteStream(new ByteArrayInputStream(data[n]), outs[n]);
				} catch (IOException e) {
					// Rethrown unchecked since Runnable cannot throw IOException.
					throw new RuntimeException(e);
				}
			});
			threads[i].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertArrayEquals(data[0], outs[0].toByteArray());
		assertArrayEquals(data[1], outs[1].toByteArray());
	}

	@Test
	public void fileHelpers() throws Exception {
		// Writes 6 bytes into the files directory under the given name.
		assertEquals(6, Helpers.writeStreamToFile(context, in("zapis!"), "saved.txt"));
		File saved = new File(context.getFilesDir(), "saved.txt");
		assertEquals("zapis!", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(6, Helpers.writeFileToStream(out, saved.getPath()));

		File list = write(new File(context.getFilesDir(), "dir/list.txt"), "first|second");
		// The text splits on | into a list, assetToString2 gives the first item, and the Old and
		// 22 variants return it whole.
		assertEquals(List.of("first", "second"), Helpers.assetToStringList2(list.getPath()));
		assertEquals("first", Helpers.assetToString2(list.getPath()));
		assertEquals("first|second", Helpers.assetToStringOld(list.getPath()));
		assertEquals("first|second", Helpers.assetToString22(list.getPath()));
		// An empty file gives null from assetToString22, and a missing file null from the list
		// reader.
		assertNull(Helpers.assetToString22(write(new File(context.getFilesDir(), "empty"), "").getPath()));
		assertNull(Helpers.assetToStringList2(new File(context.getFilesDir(), "none").getPath()));
		// Sizes sum recursively: 6 for saved.txt, 12 for dir/list.txt and 0 for the empty file.
		assertEquals(6 + 12, Helpers.getDirSize(context.getFilesDir()));
		assertEquals(0, Helpers.getDirSize(new File(context.getFilesDir(), "none")));

		write(new File(context.getCacheDir(), "sub/a"), "a");
		write(new File(context.getCacheDir(), "b"), "b");
		// clearCache returns 3 for one nested and one top-level file and empties the cache
		// directory.
		assertEquals(3, Helpers.clearCache(context));
		assertEquals(0, context.getCacheDir().list().length);
	}
}
