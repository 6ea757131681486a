/*
 * Process-wide holder for the crash report details and storage settings that ExceptionHandler
 * fills and DefaultExceptionHandler reads.
 */
package com.syrafen.inspect;

public class G {
	public static final String FILE_EXT = ".sstrce";
	/**
	 * Set once register has filled the fields below.
	 */
	public static boolean isSet = false;
	public static String URL = "https://errors.example/api/errors";
	public static String FILES_PATH = null;
	public static String APP_PKG_VERSION = "unknown";
	public static String APP_PKG_NAME = "unknown";
	public static String DEVICE_MODEL = "unknown";
	
	public static String ANDROID_VERSION = "unknown";
	public static String DEVICE_BRAND = "unknown";
	
	
	public static String APP_NAME = "unknown";
	public static String APP_VERSION = "unknown";
	public static String IMEI = "unknown";

}
