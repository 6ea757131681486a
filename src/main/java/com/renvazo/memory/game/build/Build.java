/*
 * Compile-time release label, version string, and debug and JSON formatting switches.
 */
package com.renvazo.memory.game.build;

public class Build {
	public static final String RELEASE = "MEM 0.1.001 DEBUG";
	public static final String VERSION = "0.1.001 DEBUG";
	public static final boolean DEBUG = true;
	public static final boolean PRETTY_JSON = true;
}
