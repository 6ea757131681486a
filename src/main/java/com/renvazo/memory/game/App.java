/*
 * Application entry that fixes the log file name, turns off debug mode and creates Settings at
 * startup.
 */
package com.renvazo.memory.game;

import com.syrafen.common.AppBase;

public final class App extends AppBase {

	@Override
	protected String getLogFileName() {
		return "mowik_mem.txt";
	}

	@Override
	protected boolean isDebuggable() {
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Settings.create(this);

	}
}
