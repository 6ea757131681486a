/*
 * Implements SharedPreferences on a single file holding UTF-8 JSON that is Base64-encoded. The
 * constructor loads the file into an in-memory map, and a missing, unreadable or malformed file
 * leaves the map empty. Getters read that map; edits go to a private copy inside ContentEditor,
 * and commit writes the whole copy to the file and, on success, replaces the map with it. JSON
 * arrays load as string sets and sets are saved as arrays. Change listeners are not supported and
 * throw.
 */
package com.syrafen.common;

import android.content.SharedPreferences;

import com.syrafen.inspect.ExceptionHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.iharder.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersistantPreferences implements SharedPreferences {

	/**
	 * The current values; commit replaces this reference and does not merge into it.
	 */
	Map<String, Object> map = new HashMap<String, Object>(); 
	final String file;
	
	public PersistantPreferences(String file) {
		this.file = file;
		load(file);
	}
	
	private void load(String file) {
		File f = new File(file);
		// Cleared up front so every failure path below ends with an empty map.
		map.clear();
		if (!f.exists()) {
			Dbg.d("Config file does not exist");
		} else {
			if (!f.canRead()) {
				Dbg.d("Config file exists but cannot be read");
				ExceptionHandler.incident(new FileNotFoundException("Config file: " + file + " couldn't be read"));
				map.clear();
			} else {
				String content;
				try {
					content = new String(Base64.decodeFromFile(file), "UTF-8");
				} catch (FileNotFoundException e) {
					Dbg.e(e);
					ExceptionHandler.incident(e); 
					map.clear();
					return;
				} catch (IOException e) {
					ExceptionHandler.incident(e); 
					map.clear();
					Dbg.e(e);
					return;
				}
				try {
					JSONObject conf = new JSONObject(content);
					for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
						String key = keys.next();
						Object value = conf.get(key);
						// Arrays are turned back into string sets, matching how commit saves sets.
						if (value instanceof JSONArray) {
							Set<String> set = new HashSet<String>();
							for (int i = 0; i < ((JSONArray) value).length(); i++)
								set.add(((JSONArray) value).getString(i));
							value = set;
						}
						map.put(key, value);
					}
				} catch (JSONException e) {
					ExceptionHandler.incident(e); 
					Dbg.e(e);
					map.clear();
				}
			}
		}
	}

	@Override
	public boolean contains(String key) {
		return map.containsKey(key);
	}

	@Override
	public Editor edit() {
		return new ContentEditor(map);
	}

	@Override
	public Map<String, ?> getAll() {
		Map<String, Object> ret = new HashMap<String, Object>(map.size());
		ret.putAll(map);
		return ret;
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		Object val = map.get(key);
		// A non-Boolean value stored under the key throws ClassCastException.
		return val!= null? ((Boolean)val).booleanValue() : defValue;
	}

	@Override
	public float getFloat(String key, float defValue) {
		Object val = map.get(key);
		// Any stored number is accepted; for example a float that reloads from JSON as a Double
		// still converts.
		return val != null? ((Number)val).floatValue() : defValue;
	}

	@Override
	public int getInt(String key, int defValue) {
		Object val = map.get(key);
		// Needs the stored value to be an Integer; other number types throw ClassCastException.
		return val != null ? ((Integer)val).intValue() : defValue;
	}

	@Override
	public long getLong(String key, long defValue) {
		Object val = map.get(key);
		return val!= null ? ((Number)val).longValue() : defValue;
	}

	@Override
	public String getString(String key, String s) {
		Object val = map.get(key);
		return val != null? (String) val : s;
	}

	void notImplemented() {
		// Both listener methods throw this error.
		throw new IllegalAccessError("This feature is not implemented yet and should not be used.");
	}
	
	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		notImplemented();
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		notImplemented();
	}
	
	private class ContentEditor implements SharedPreferences.Editor {

		/**
		 * Each editor works on its own copy of the values at the time of edit(), so if two editors
		 * commit, the later one overwrites the other's changes.
		 */
		Map <String, Object> modmap = new HashMap<String, Object>();
		
		public ContentEditor(Map <String, Object> modmap) {
			this.modmap.putAll(modmap);
		}
		
		@Override
		public void apply() {
			// Commits synchronously, writing the file before it returns.
			commit();
		}

		@Override
		public Editor clear() {
			modmap.clear();
			return this;
		}

		@Override
		public boolean commit() {
		 try {
			// A failure to create the parent directory is only reported; the write below is still
			// attempted.
			new File(file).getParentFile().mkdirs();
		} catch (Exception e2) {
			ExceptionHandler.incident(e2);
			Dbg.e(e2);
		}
		 try {
			 JSONObject conf = new JSONObject();
			 for (Map.Entry<String, Object> e : modmap.entrySet()) {
				 // Sets are stored as JSON arrays so that load can turn them back into sets.
				 conf.put(e.getKey(), e.getValue() instanceof Set ? new JSONArray((Set<?>) e.getValue()) : e.getValue());
			 }
			 // The file is rewritten in full on each commit.
			 Base64.encodeToFile(conf.toString().getBytes("UTF-8"), file);
		 } catch (JSONException e) {
			 Dbg.e(e);
			 ExceptionHandler.incident(e); 
			 // On any write failure false is returned and the in-memory values stay as they were.
			 return false;
		 } catch (UnsupportedEncodingException e) {
			 Dbg.e(e);
			 ExceptionHandler.incident(e); 
			 return false;
		 } catch (FileNotFoundException e) {
			Dbg.e(e);
			ExceptionHandler.incident(e); 
			return false;
		} catch (IOException e) {
			Dbg.e(e);
			ExceptionHandler.incident(e); 
			return false;
		}
		map = modmap;
		return true;
	}

		@Override
		public Editor putBoolean(String key, boolean value) {
			modmap.put(key, value);
			return this;
		}

		@Override
		public Editor putFloat(String key, float value) {
			modmap.put(key, value);
			return this;
		}

		@Override
		public Editor putInt(String key, int value) {
			modmap.put(key, value);
			return this;
		}

		@Override
		public Editor putLong(String key, long value) {
			modmap.put(key, value);
			return this;
		}

		@Override
		public Editor putString(String key, String value) {
			modmap.put(key, value);
			return this;
		}

		@Override
		public Editor remove(String key) {
			modmap.remove(key);
			return this;
		}

		@Override
		public Editor putStringSet(String key, Set<String> value) {
			modmap.put(key, value);
			return this;
		}
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> set) {
		Object val = map.get(key);
		// The stored Set object itself is returned.
		return val != null? (Set) val : set;
	}
}
