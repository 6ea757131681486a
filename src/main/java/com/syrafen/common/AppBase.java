/*
 * Sets up process-wide services when the application starts. Overridable hooks supply the log file
 * name, debug flag, crash-report URL and JSON style, and onCreate passes them to Dbg,
 * ExceptionHandler and Jsonable. It also exposes the application context statically through c()
 * and wraps connectivity checks and a short vibration.
 */
package com.syrafen.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;

import com.syrafen.inspect.ExceptionHandler;

public abstract class AppBase extends Application {
	/**
	 * Static so that code without a Context can reach it through c(); it stays null until onCreate
	 * has run.
	 */
	private static Context context;
	private Vibrator vibr = null;
	
	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null and the swallowed exception leaves res false.
	 */
	public boolean isOnline() {
	    boolean res = false;
	    try {
	    	ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    res = cm.getActiveNetworkInfo().isConnectedOrConnecting();
	    } catch (Exception e) {}
	    return res;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static Context c() {
        return context;
    }
	
	@Override
	public void onCreate() {
		// Assigned first so that anything the following setup calls can already use c().
		context = getApplicationContext();
		Dbg.setFile(getLogFileName());
		Dbg.setDebugabble(isDebuggable());
		ExceptionHandler.setNameAndVersion(getApplicationName(), getApplicationVersion());
		ExceptionHandler.setUrl(getCrashRepoUrl());
		// Registration happens only after name, version and URL are set, so the handler already
		// has them.
		ExceptionHandler.register(this, true);
		Jsonable.setPretty(usePrettyJson());
		try {
			// The vibrator is optional; if the lookup fails, vibr stays null and vibrate() does
			// nothing.
			vibr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
			Dbg.e(e);
		}
		super.onCreate();    		
	}
	
	protected String getCrashRepoUrl() {
		return null;
	}
	
	protected boolean isDebuggable() {
		return true;
	}
	
	protected String getLogFileName() {
		return "default_log.txt";
	}
	
	protected String getApplicationVersion() {
		String s = "no_name";
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s = pi.versionName;
		return s;
	}
	
	/**
	 * Returns the package name, not a display label, and falls back to "no_name" when the package
	 * cannot be looked up.
	 */
	protected String getApplicationName() {
		String s = "no_name";
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s = pi.packageName;
		return s;
	}
	
	protected boolean usePrettyJson() {
		return true;
	}
	
	public void vibrate() {
		if (hasVibrator()) {
			// Pattern is zero delay, 100 ms on, zero off; repeat index -1 plays it once.
			long[] pattern = {0, 100, 0};
			vibr.vibrate(pattern, -1);
		}
	}
	
	public boolean hasVibrator() {
		return vibr != null;
	}
}
