/*
 * Sets up crash reporting: register fills G with package, device and app details once, can install
 * DefaultExceptionHandler as the default uncaught handler, and can upload stored reports on a
 * background thread. setNameAndVersion must run before the first register, and setUrl before it to
 * change the upload address. Uploading reads each report file under G.FILES_PATH, posts it as JSON
 * and deletes it only after the server answers 202. incident writes a report for a caught
 * throwable without crashing.
 */
package com.syrafen.inspect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.syrafen.common.Dbg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class ExceptionHandler {
	private static String APP_NAME = null;
	private static String APP_URL = null;
	private static String APP_VERSION = null;
	
	private static String[] stackTraceFileList = null;

	public static void setNameAndVersion(String name, String version) {
		APP_NAME = name;
		APP_VERSION = version;
	}
	
	public static void setUrl(String url)
	{
		APP_URL = url;
	}

	
	public static int register(Context context) {
		// The one-argument form installs the handler without sending; the two-argument form always
		// sends.
		return register(context, true, false);

	}
	public static int register(Context context, boolean install) {
		return register(context, install, true);

	}

	public static int register(final Context context, final boolean install, final boolean send) {
		Dbg.i("Registering default exceptions handler");
		
		// Get information about the Package
		if (!G.isSet) {
			// G is filled only on the first successful call; later calls skip straight to counting
			// reports.
			if (APP_NAME == null || APP_VERSION == null)
				throw new IllegalArgumentException(
						"ExceptionHandler not initialized properly");
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi;
				// Version
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				G.APP_PKG_VERSION = pi.versionName;
				// Package name
				G.APP_PKG_NAME = pi.packageName;
				// Files dir for storing the stack traces
				G.FILES_PATH = context.getFilesDir().getAbsolutePath();
				// Device model
				G.DEVICE_MODEL = Build.MODEL;
				// Device brand
				G.DEVICE_BRAND = Build.BRAND;
				// Android version
				G.ANDROID_VERSION = Build.VERSION.RELEASE;
				
				try {
					TelephonyManager telephonyManager = (TelephonyManager) context
					        .getSystemService(Context.TELEPHONY_SERVICE);
					// Any exception here stores "errset" in place of the device id.
					G.IMEI = telephonyManager.getDeviceId();
				} catch(Exception e)
				{
					G.IMEI = "errset";
				}
				G.APP_NAME = APP_NAME;
				G.APP_VERSION = APP_VERSION;
				// Without setUrl the default address in G is kept.
				if(APP_URL != null)
					G.URL = APP_URL;
				
				G.isSet = true;
			} catch (PackageManager.NameNotFoundException e) {
				Dbg.e(e);
			}
		}
		// The count is taken before any upload, so it includes files the background thread may
		// delete.
		int stackTracesFound = searchForStackTraces().length;
		if (send || install) {
			new Thread() {
				@Override
				public void run() {
					if (install) {
						// Install the default exception handler
						Thread.UncaughtExceptionHandler currentHandler = Thread
								.getDefaultUncaughtExceptionHandler();
						if (currentHandler != null) {
							Dbg.e("current handler class=" + currentHandler
									.getClass().getName());
						}
						// Wrapping only when the current handler is not already ours keeps repeat
						// calls from chaining it twice; the previous handler is kept and called
						// after each report is written.
						if (!(currentHandler instanceof DefaultExceptionHandler)) {
							Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
									currentHandler));
						}
					}
					if (send) {
						ExceptionHandler.submitStackTraces();
					}
				}

			}.start();

		}
		return stackTracesFound;
	}

	private static String[] searchForStackTraces() {
		File dir = new File(G.FILES_PATH + "/");
		// Try to create the files folder if it doesn't exist
		dir.mkdir();
		// Filter for ".sstrce" files
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {

				return name.endsWith(G.FILE_EXT);
			}
		};
		// dir.list returns bare names, which are later joined back onto G.FILES_PATH.
		stackTraceFileList = dir.list(filter);

		return stackTraceFileList;
	}
	public static boolean postReport(String path, String report)
	{
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			Dbg.d("posting report to " + path);
			HttpPost httpPost = new HttpPost(path);
			StringEntity se = new StringEntity(report);
			httpPost.setEntity(se);
		    httpPost.setHeader("Content-type", "application/json");

		    HttpResponse response = httpclient.execute(httpPost);
		    // Only HTTP 202 counts as delivered; other codes and exceptions return false, and the
		    // connection manager is shut down either way.
		    if (response.getStatusLine().getStatusCode() == 202)
		    {
		    	return true;
		    }
		} catch (Exception e) {
			Dbg.e(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	public static void submitStackTraces() {

		try {
			Dbg.i("Looking for exceptions in: " + G.FILES_PATH);

			// Get errors
			String[] list = searchForStackTraces();
			if ((list != null) && (list.length > 0)) {
				Dbg.i("Found " + list.length + " stacktrace(s)");
				for (int i = 0; i < list.length; i++) {
					try {
						String filePath = G.FILES_PATH + "/" + list[i];
						StringBuilder contents = new StringBuilder(2048);
						BufferedReader input = new BufferedReader(
								new FileReader(filePath));
						String line = null;
						try {
							// Lines are joined without separators, so the posted body is the
							// report with its line breaks removed.
							while ((line = input.readLine()) != null) {
								contents.append(line);
							}
						} finally {
							input.close();
						}

						Dbg.i("BODY: " + contents.toString());
						// Files whose upload fails stay on disk and are picked up again by the
						// next send.
						if (postReport(contents.toString())) {
							// If sending has been successful, delete the file
							try {
								Dbg.i("file sent, removing...");
								File finalFile = new File(filePath);
								finalFile.delete();
							} catch (Exception e) {
								Dbg.e(e);
							}
						} else {
							Dbg.i("file not sent");
						}

						// Wait some time between two posts
						Thread.sleep(100);
					} catch (Exception e) {
						// A failure on one file is logged and the loop moves on to the next.
						Dbg.e(e);
					}
				}
			}
		} catch (Exception e) {
			Dbg.e(e);
		}

	}

	private static boolean postReport(String report) throws JSONException {		
		// Posts to G.URL, which is the default or the address given to setUrl.
		return postReport(G.URL, report);
	}

	public static void incident(Throwable e) {
		// Writes a report for a caught throwable without rethrowing it; the report is sent on a
		// later upload.
		DefaultExceptionHandler.dumpReport(Thread.currentThread(), e);
	}
}
