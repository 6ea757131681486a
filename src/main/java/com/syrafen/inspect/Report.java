/*
 * JSON shape of one crash report, written to disk by DefaultExceptionHandler and posted later by
 * ExceptionHandler.
 */
package com.syrafen.inspect;

import com.syrafen.common.Jsonable;
import com.google.gson.annotations.Expose;

public class Report extends Jsonable {
	@Expose
	public String app_name;
	
	@Expose
	public String app_version;	
	 
	@Expose
	public String os;

	@Expose
	public String model;

	@Expose
	public String brand;
	
	@Expose
	public String app_pkg;
	@Expose
	public String body;
	
	@Expose
	public long timestamp;
	
	@Expose
	public String imei;
}
