/*
 * Stores typed settings in SharedPreferences, either the app-wide default store or a
 * PersistantPreferences backed by a given file path. Every setter commits at once, so each call is
 * a separate synchronous write. A "changed" flag lets callers mark when settings need to be
 * re-applied.
 */
package com.syrafen.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public abstract class AppSettingsBase {
	private final SharedPreferences mPrefs;
	protected static final String CHANGED = "changed";
	
	public boolean isChanged() {
		// Defaults to true, so a fresh or reset store counts as changed until setNotChanged() is
		// called.
		return getBoolean(CHANGED, true);
	}
	
	public void setChanged() {
		set(CHANGED, true);
	}
	
	public void setNotChanged() {
		set(CHANGED, false);
	}
	
	protected AppSettingsBase(Context cntx) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(cntx);	
	}
	
	protected AppSettingsBase(Context cntx, String file) {
		File conf = new File(file);
		// Only the absolute form of the path is passed on, so a relative name resolves against the
		// process working directory.
		mPrefs = new PersistantPreferences(conf.getAbsolutePath());
	}

	public String getString(String key, String def) {
		return mPrefs.getString(key, def);
	}
	
	public int getInt(String key, int def) {
		return mPrefs.getInt(key, def);
	}
	
	public boolean getBoolean(String key, boolean def) {
		return mPrefs.getBoolean(key, def);
	}
	
	public float getFloat(String key, float def) {
		return mPrefs.getFloat(key, def);
	}
	
	public boolean has(String key) {
		return mPrefs.contains(key);
	}
	
	public void set(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}
	
	public void set(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
	
	public void set(String key, float value) {
		mPrefs.edit().putFloat(key, value).commit();
	}
	
	public void set(String key, String value) {
		// Only the String setter checks the key; Helpers.empty decides what counts as empty.
		if (Helpers.empty(key)) {
			throw new IllegalArgumentException("key may not be empty");
		}
		mPrefs.edit().putString(key, value).commit();
	}
	
	public void delete(String key) {
		mPrefs.edit().remove(key).commit();
	}
	
	protected abstract String getConfName();
	
	public void reset() {
		// Clears every key, including the changed flag, so isChanged() returns true again
		// afterwards.
		mPrefs.edit().clear().commit();
	}
}
