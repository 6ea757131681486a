/*
 * Process-wide singleton over a private SharedPreferences file, created by create(Context) and
 * reached through i(). Low-level helpers read and write single keys, and each write commits
 * synchronously. The public accessors at the end store the audio and voice flags and the delay,
 * and supply defaults when a key is absent.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang3.StringUtils;

public class Settings {
	/******************************************************************************
	 * singleton
	 ******************************************************************************/
	
	private static Settings instance;
	
	/**
	 * Returns null until create has been called.
	 */
	public static Settings i() {
		return instance;
	}
	
	/**
	 * Calling create again replaces the instance. References taken earlier keep the old object,
	 * which uses the same file name.
	 */
	public static void create(Context c) {
		instance = new Settings();
		instance.sp = c.getSharedPreferences("memclt.conf", Context.MODE_PRIVATE);
	}
	
	
	/******************************************************************************
	 * prefs
	 ******************************************************************************/
    
	SharedPreferences sp;
	
    public void reset() {
    	// Every key is removed, so the getters fall back to their defaults: audio and voice true,
    	// delay 1000.
    	sp.edit().clear().commit();
    }
    
    protected void putString(String name, String string) {
        // A null value removes the key instead of storing null, so a later getString returns the
        // caller's default.
        if (name == null)
            throw new NullPointerException("name cannot be null");
        if (string == null) {
        	sp.edit().remove(name).commit();
        } else {
        	sp.edit().putString(name, string).commit();
        }
    }

    private void delete(String name) {
        // The commit is skipped when the key is absent.
        if (sp.contains(name)) {
        	sp.edit().remove(name).commit();
        }
    }

    protected String getString(String name) {
        return getString(name, null);
    }

    public void put(String name, long value) {
    	sp.edit().putLong(name, value).commit();
    }

    public void putBoolean(String name, boolean value) {
    	sp.edit().putBoolean(name, value).commit();
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return sp.getBoolean(name, defaultValue);
    }

    public long getLong(String name, long defaultValue) {
        return sp.getLong(name, defaultValue);
    }

    protected String getString(String name, String defaultValue) {
        if (name == null)
            throw new NullPointerException("name cannot be null");
        return sp.getString(name, defaultValue);
    }

    
    /**
     * True only when a stored string exists and is non-empty, since StringUtils treats null and ""
     * alike.
     */
    private boolean hasNotEmpty(String name) {
        return StringUtils.isNotEmpty(getString(name, null));
    }

    private int getInt(String key, int defaultValue) {
        if (key == null)
            throw new NullPointerException("key cannot be null");
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return sp.getInt(key, defaultValue);
    }    
 
    private void putInt(String key, int value) {
    	sp.edit().putInt(key, value).commit();
    }

    private boolean has(String name) {
        return sp.contains(name);
    }

    /******************************************************************************
     * getters/setters
     ******************************************************************************/
    
    private static final String AUDIO = "audio";
	public void setUseAudio(boolean val) {
		this.putBoolean(AUDIO, val);
	}
	
    public boolean getUseAudio() {
		return getBoolean(AUDIO, true);
	}
    
    private static final String VOICE = "voice";
	public void setUseVoice(boolean val) {
		this.putBoolean(VOICE, val);
	}
	
    public boolean getUseVoice() {
		return getBoolean(VOICE, true);
	}
    
    private static final String DELAY = "delay";
	public void setDelay(int val) {
		this.putInt(DELAY, val);
	}
	
    public int getDelay() {
		// The default of 1000 applies until the seek bar first writes a value.
		return getInt(DELAY, 1000);
	}
}
