/*
 * Checks BitmapHelpers' decoding, fitting, cropping, saving and file checks on a 400 by 300 red
 * PNG made fresh for each test in a temporary folder. NATIVE graphics mode gives real bitmap
 * encoding and decoding, so the sizes asserted are those of actually decoded bitmaps. Expected
 * sizes keep the 4:3 source ratio, which makes each result easy to trace back to the request.
 */
package com.syrafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String path;

	/**
	 * Writes a solid red bitmap of the given size as PNG, failing the test if saving reports
	 * false.
	 */
	private File png(String name, int w, int h) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		File f = tmp.newFile(name);
		assertTrue(BitmapHelpers.saveImagePng(bmp, f));
		return f;
	}

	private static void assertSize(int w, int h, Bitmap bmp) {
		// Compared as one string so a failure shows both dimensions.
		assertEquals(w + "x" + h, bmp.getWidth() + "x" + bmp.getHeight());
	}

	@Before
	public void setUp() throws Exception {
		path = png("src.png", 400, 300).getPath();
	}

	@Test
	public void boundsAndSampledDecodes() throws Exception {
		BitmapFactory.Options o = BitmapHelpers.getBitmapOptions(path);
		assertEquals(400, o.outWidth);
		assertEquals(300, o.outHeight);
		// Asking for a quarter of each side gives 100 by 75.
		assertSize(100, 75, BitmapHelpers.decodeBitmap(path, 100, 75));
		// A 150 by 150 request gives 200 by 150, half of each side.
		assertSize(200, 150, BitmapHelpers.decodeBitmap(path, 400, 300, 150, 150));
		// A 300 by 300 request leaves the full 400 by 300.
		assertSize(400, 300, BitmapHelpers.decodeBitmap(path, 300, 300));
		// Scaling to fit 100 by 100 keeps 4:3, so 400 by 300 becomes 100 by 75.
		assertSize(100, 75, BitmapHelpers.decodeAndScaleBitmap(path, 400, 300, 100, 100));
		// Two separate streams on the same file; the 90 by 70 request gives 100 by 75.
		try (FileInputStream a = new FileInputStream(path); FileInputStream b = new FileInputStream(path)) {
			assertSize(100, 75, BitmapHelpers.decodeBitmap(a, b, 90, 70));
		}
	}

	@Test
	public void fitsAndCrops() {
		// 1600 by 900 into 800 by 800 is scaled by the longer side: half, 800 by 450.
		assertEquals(new Point(800, 450), BitmapHelpers.getBestFit(1600, 900, 800, 800));
		assertEquals(new Point(450, 800), BitmapHelpers.getBestFit(900, 1600, 800, 800));
		assertEquals(new Point(800, 600), BitmapHelpers.getBestImageFit(path, 800, 800));
		// The biggest 1:1 rect in 1000 by 800 is 800 by 800, centered with 100 spare on each side.
		assertEquals(new Rect(100, 0, 900, 800), BitmapHelpers.fitBiggestRect(1000, 800, 1, 1));
		assertEquals(new Rect(0, 100, 800, 900), BitmapHelpers.fitBiggestRect(800, 1000, 1, 1));
		// Central crops come back at the requested size; a missing file gives null.
		assertSize(100, 100, BitmapHelpers.getCentralRect(path, 100, 100));
		assertSize(300, 225, BitmapHelpers.getCentralRect(path, 300, 225));
		assertNull(BitmapHelpers.getCentralRect(new File(tmp.getRoot(), "none.png").getPath(), 100, 100));
	}

	@Test
	public void savesJpegAndAnalizesFiles() throws Exception {
		File jpg = tmp.newFile("out.jpg");
		assertTrue(BitmapHelpers.saveImage(BitmapFactory.decodeFile(path), jpg));
		assertEquals("image/jpeg", BitmapHelpers.getBitmapOptions(jpg.getPath()).outMimeType);
		// analizeImage returns null for an acceptable file and a message otherwise.
		assertNull(BitmapHelpers.analizeImage(path));
		assertEquals("Nie można odczytać wybranego pliku.",
				BitmapHelpers.analizeImage(new File(tmp.getRoot(), "none.png").getPath()));
		File big = tmp.newFile("big.png");
		try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
			// One byte over 2 MB gets the size message even though the content is no image.
			raf.setLength(2L * 1024 * 1024 + 1);
		}
		assertEquals("Plik nie może być większy niż 2MB", BitmapHelpers.analizeImage(big.getPath()));
		// A 1001 pixel wide image gets the dimension message.
		assertEquals("Żaden z wymiarów grafiki nie może przekraczać 500px",
				BitmapHelpers.analizeImage(png("wide.png", 1001, 10).getPath()));
	}
}
