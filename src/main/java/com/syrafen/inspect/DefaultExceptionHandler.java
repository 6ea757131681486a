/*
 * Writes an uncaught throwable to a JSON report file, then passes it on to the handler that was
 * installed before. The report joins the stack trace with device and app details read from G;
 * ExceptionHandler later finds these files by their extension and uploads them.
 */
package com.syrafen.inspect;

import com.syrafen.common.Dbg;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public DefaultExceptionHandler(Thread.UncaughtExceptionHandler handler) {
		defaultExceptionHandler = handler;
	}

	public static void dumpReport(Thread t, Throwable e) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		try {
			// The random suffix, below 99999, keeps two reports from the same millisecond from
			// sharing a file name.
			Random rnd = new Random();
			Report report = new Report();
			report.app_name = G.APP_NAME;
			report.app_version = G.APP_VERSION;
			
			report.os = G.ANDROID_VERSION;
			report.brand = G.DEVICE_BRAND;
			report.model = G.DEVICE_MODEL;
			report.app_pkg = G.APP_PKG_NAME;
			report.body = result.toString();
			report.imei = G.IMEI;
			report.timestamp = System.currentTimeMillis();
			// Trace Reported Filename
			String filename = System.currentTimeMillis() + "_"
					+ rnd.nextInt(99999);
			// Final FilePath
			String path = G.FILES_PATH + "/" + filename + G.FILE_EXT;
			Dbg.i("Writing unhandled exception to: " + path);
			// Write the report to disk
			BufferedWriter bos = new BufferedWriter(new FileWriter(path));
			try {
				bos.write(report.toJSON());
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e2) {
			// Any failure while writing is only printed, so the previous handler still runs.
			e2.printStackTrace();
		}

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		dumpReport(t, e);
		if (defaultExceptionHandler != null)
			defaultExceptionHandler.uncaughtException(t, e);
	}
}
