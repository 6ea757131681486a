/*
 * Image utilities built on BitmapFactory: reading dimensions without decoding pixels, choosing a
 * power-of-two sample size, fitting aspect ratios, cropping a centred region and writing JPEG or
 * PNG files. The decode methods all use the same halving loop, so a decoded bitmap is no smaller
 * than the requested size when the source is larger. getCentralRect combines decoding,
 * fitBiggestRect and scaling into one call that returns a bitmap of the requested shape.
 */
package com.syrafen.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.syrafen.inspect.ExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapHelpers {
	
	public static BitmapFactory.Options getBitmapOptions(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
		// outHeight, which is why the options object is returned.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}
	
	public static BitmapFactory.Options getBitmapOptions(InputStream stream) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null , opts);
		return opts;
	}
	
	/**
	 * Returns null when the file is acceptable, otherwise a message: unreadable first, then larger
	 * than 2*1024*1024 = 2097152 bytes, then either pixel dimension over 1000.
	 */
	public static String analizeImage(String path) {
		File file = new File(path);
		String s = null;
		if (!file.canRead()) {
			s = "Nie można odczytać wybranego pliku.";
		} else if (file.length() > 2L * 1024L * 1024L) {
			s = "Plik nie może być większy niż 2MB";
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth > 1000 || opts.outHeight > 1000) {
				s = "Żaden z wymiarów grafiki nie może przekraczać 500px";
			}
		}
		return s;
	}
	
	public static Bitmap decodeBitmap(String path, int image_w, int image_h, int desired_w, int desired_h) {
		int width_tmp = image_w , height_tmp = image_h;
		int scale = 1;
		// Halves while both halved sides still reach the target. Example: 4000x3000 to 800x600
		// gives 2000x1500 (scale 2), then 1000x750 (scale 4), then 500 < 800 stops, so the result
		// is sampled by 4 to about 1000x750.
		while(true) {
			if (width_tmp / 2 < desired_w || height_tmp / 2 < desired_h)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
		scaledOpts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, scaledOpts);
	}
	
	public static Bitmap decodeAndScaleBitmap(String path, int image_w, int image_h, int desired_w, int desired_h) {
		int width_tmp = image_w , height_tmp = image_h;
		int scale = 1;
		while(true) {
			if (width_tmp / 2 < desired_w || height_tmp / 2 < desired_h)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
		scaledOpts.inSampleSize = scale;
		Bitmap bmp = BitmapFactory.decodeFile(path, scaledOpts);
		int org_w = bmp.getWidth();
		int org_h = bmp.getHeight();
		float ar = (float)org_w / (float)org_h;
		int dest_w , dest_h;
		// Landscape images are scaled to desired_w and others to desired_h, keeping the ratio;
		// 1000x750 to 800x600 gives ar 1.333, width 800, height 800/1.333 = 600.
		if (org_w > org_h) {
			dest_w = desired_w;
			dest_h = (int)((float)dest_w / ar);
		} else {
			dest_h = desired_h;
			dest_w = (int)((float)dest_h * ar);
		}
		Bitmap dest = Bitmap.createScaledBitmap(bmp, dest_w, dest_h, false);
		// The sampled intermediate is recycled once the scaled copy exists, so only the returned
		// bitmap remains alive.
		bmp.recycle();
		return dest;
	}
	
	public static Bitmap decodeBitmap(String path, int desired_w, int desired_h) {
		BitmapFactory.Options opts = getBitmapOptions(path);
		Dbg.d("bitmap options: "+opts);
		if (opts != null) {
			Dbg.d("  outWidth: "+opts.outWidth);
			Dbg.d("  outHeight: "+opts.outHeight);
		}
		int width_tmp = opts.outWidth , height_tmp = opts.outHeight;
		int scale = 1;
		while(true) {
			if (width_tmp / 2 < desired_w || height_tmp / 2 < desired_h)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
		scaledOpts.inSampleSize = scale;
		Dbg.d("  scale: "+scaledOpts.inSampleSize);
		return BitmapFactory.decodeFile(path, scaledOpts);
	}
	
	/**
	 * Two streams are needed because the bounds pass reads boundsStream; decodeStream then reads
	 * the image again from a separate stream.
	 */
	public static Bitmap decodeBitmap(InputStream decodeStream, InputStream boundsStream, int desired_w, int desired_h) {
		BitmapFactory.Options opts = getBitmapOptions(boundsStream);
		Dbg.d("get bitmap options" + opts);
		int width_tmp = opts.outWidth , height_tmp = opts.outHeight;
		int scale = 1;
		while(true) {
			if (width_tmp / 2 < desired_w || height_tmp / 2 < desired_h)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
		scaledOpts.inSampleSize = scale;
		return BitmapFactory.decodeStream(decodeStream, null, scaledOpts);
	}
	
	/**
	 * Returns the largest size with the source ratio that fits inside the target. Example:
	 * 1600x900 (ratio 1.78) into 800x800 (ratio 1.0) takes the width branch and gives 800x450.
	 */
	public static Point getBestFit(int src_w, int src_h, int dst_w, int dst_h) {
		Dbg.d("get best fit: "+src_w+", "+src_h+" -> "+dst_w+", "+dst_h);
		final float dstRatio = (float)dst_w / (float)dst_h;
		final float srcRatio = (float)src_w / (float)src_h;
		int img_w , img_h;
		// source is wider than target: fit to target width
		if (srcRatio > dstRatio) {
			img_w = dst_w;
			img_h = (int)(img_w/srcRatio);
		} else {
			// otherwise fit to target height
			img_h = dst_h;
			img_w = (int)((float)img_h * srcRatio);
		}
		return new Point(img_w, img_h);
	}

	public static Point getBestImageFit(String path, int dst_w, int dst_h) {
		BitmapFactory.Options bmpOpts = getBitmapOptions(path);
		return getBestFit(bmpOpts.outWidth, bmpOpts.outHeight, dst_w, dst_h);
	}
	
	private static Rect makeRect(int x, int y, int w, int h) {
		return new Rect(x , y , x + w , y + h);
	}
	
	/**
	 * Uses the full source width and derives the height from the target ratio, centred; it returns
	 * null when that height exceeds the source. Example: 1000x800 with a 1:1 target needs height
	 * 1000, so top is -100 and the result is null.
	 */
	private static Rect getWFit(int src_w, int src_h, int dst_w, int dst_h) {
		float ratio = (float)dst_w / (float)dst_h;
		int w = src_w;
		int h = (int)((float)w / ratio);
		int x = (src_w - w) / 2;
		int y = (src_h - h) / 2;
		Rect rect = makeRect(x, y, w, h);
		if (!isRectOk(rect))
			rect = null;
		return rect;
	}
	
	/**
	 * Uses the full source height, centred horizontally; 1000x800 with a 1:1 target gives width
	 * 800, x = 100 and Rect(100, 0, 900, 800).
	 */
	private static Rect getHFit(int src_w, int src_h, int dst_w, int dst_h) {
		float ratio = (float)dst_w / (float)dst_h;
		int h = src_h;
		int w = (int)((float)h * ratio);
		int x = (src_w - w) / 2;
		int y = (src_h - h) / 2;
		Rect rect = makeRect(x, y, w, h);
		if (!isRectOk(rect))
			rect = null;
		return rect;
	}
	
	private static long getRectArea(Rect rect) {
		return rect.width() * rect.height();
	}
	
	private static boolean isRectOk(Rect rect) {
		return rect.left >= 0 && rect.top >= 0;
	}
	
	/**
	 * Picks the valid candidate with the larger area, and wFit on a tie. When getHFit fails, the
	 * getWFit result is returned as is, which may itself be null.
	 */
	public static Rect fitBiggestRect(int src_w, int src_h, int dst_w, int dst_h) {
		Rect hFit = getHFit(src_w, src_h, dst_w, dst_h);
		if (hFit != null) {
			Rect wFit = getWFit(src_w, src_h, dst_w, dst_h);
			if (wFit != null) {
				float wFitArea = getRectArea(wFit);
				float hFitArea = getRectArea(hFit);
				if (hFitArea > wFitArea)
					return hFit;
				else
					return wFit;
			} else
				return hFit;
		} else {
			return getWFit(src_w, src_h, dst_w, dst_h);
		}
	}
	
	public static Bitmap getCentralRect(String path, int width, int height) {
		try {
			Dbg.d("decoding " + path);
			Bitmap src_bmp = decodeBitmap(path, width, height);
			Dbg.d("decoded: "+src_bmp);
			Dbg.d("source resolution wxh "+src_bmp.getWidth()+" "+src_bmp.getHeight());
			Dbg.d("desired resolution wxh "+width+" "+height);
			// The crop is computed on the sampled bitmap, whose size can exceed width x height by
			// up to the last halving step.
			Rect rect = fitBiggestRect(src_bmp.getWidth(), src_bmp.getHeight(), width, height);
			int src_x = rect.left;
			int src_y = rect.top;
			int src_w = rect.width();
			int src_h = rect.height();
			Dbg.d("creating dest from src bitmap (" + src_x + ", " + src_y + ") " + src_w + " " + src_h);
			Bitmap rect_bmp = Bitmap.createBitmap(src_bmp,src_x,src_y,src_w,src_h);
			if (src_x > 0 || src_y > 0) {
				src_bmp.recycle();
				Dbg.d("rect src is " + rect_bmp.getWidth() + "x" + rect_bmp.getHeight());
				Bitmap dst_bmp = Bitmap.createScaledBitmap(rect_bmp, width, height, true);
				rect_bmp.recycle();
				Dbg.d("dst_bmp src is " + dst_bmp.getWidth() + "x" + dst_bmp.getHeight());
				return dst_bmp;
			} else {
				return Bitmap.createScaledBitmap(rect_bmp, width, height, true);
			}
		} catch (Exception e) {
			Dbg.e(e);
			ExceptionHandler.incident(e);
			return null;
		}
	}
	
	public static boolean saveImage(Bitmap bmp, File file) throws IOException {
		// An IOException from opening the file propagates to the caller; once the stream is open,
		// it is closed in finally even if compress throws.
		OutputStream os = new FileOutputStream(file);
		try {
			return bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
		} finally {
			Helpers.closeStream(os);
		}
	}
	
	public static boolean saveImagePng(Bitmap bmp, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			Helpers.closeStream(os);
		}
	}
}
