/*
 * Application identity strings, a service base address and endpoint addresses built by appending
 * paths to it, plus storage and log names derived from the codename.
 */
package com.renvazo.memory.game.build;

public final class Constants {
	public static final boolean ADMIN = true;
	public static final String 	APP_NAME = "MEM", 
								APP_CODENAME = "mem", 
								APP_VERSION = "0.1.001", 
								APP_RELEASE = "001",
								SERVICE_SERVER = "http://service.example",
								AU_URL = SERVICE_SERVER + "/software_updates/check",
								UPD_URL = SERVICE_SERVER,
								FORMS_URL = SERVICE_SERVER + "/user_forms/add",
								ERR_URL = SERVICE_SERVER + "/error_reports/add";
	
	/**
	 * Not final, so these can be reassigned at runtime. They start as the codename and the
	 * codename plus ".log".
	 */
	public static String STORAGE_FOLDER = APP_CODENAME,
						LOG_FILE = APP_CODENAME + ".log";
}
