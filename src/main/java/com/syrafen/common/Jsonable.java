/*
 * Gives subclasses JSON conversion through Gson, both to strings and to org.json JSONObject
 * values, plus copying by a JSON round trip and field copying by reflection. All instances share
 * the two Gson builders and a static flag that switches toJSON to pretty output. Parse and
 * reflection failures are reported to ExceptionHandler and then rethrown as SerializedException.
 */
package com.syrafen.common;

import com.syrafen.inspect.ExceptionHandler;
import com.syrafen.inspect.SerializedException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class Jsonable {

	protected static final Gson gson = new GsonBuilder().create();
	protected static final Gson gson_pretty = new GsonBuilder().setPrettyPrinting().create();
	protected static boolean PRETTY = false;
	
	public JSONObject toJSONObject() {
		try {
			// Serializes with Gson and reparses the text as an org.json object.
			return new JSONObject(gson.toJson(this));
		} catch (JSONException e) {
			ExceptionHandler.incident(e); 
			throw SerializedException.create(e);
		}
	}
	
	public static void setPretty(boolean pretty) {
		// Global flag that changes the output of toJSON for every instance.
		PRETTY = pretty;
	}
	
	public String toJSON() {
		return PRETTY? gson_pretty.toJson(this) : gson.toJson(this);
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T sort()
	{
		// Called on every object built by fromJSON; here it returns the object unchanged.
		return (T) this;
	}

	public static <T> T fromJSON(String js, Class<T> cla) {
		try {
			// The cast means cla must be a Jsonable subclass, or a ClassCastException is thrown.
			return ((Jsonable)gson.fromJson(js, cla)).sort();
		}
		catch (JsonSyntaxException e) {
			ExceptionHandler.incident(e); 
			throw SerializedException.create(e);
		}
	}

	public static <T> T fromJSON(JSONObject jo, Class<T> cla) {
		return fromJSON(jo.toString(), cla); 
	}
	
	public <T> T copy(Class<T> cla) {
		// A deep copy made by serializing and reparsing, possibly into a different class.
		return fromJSON(toJSON(), cla);
	}

	@SuppressWarnings("unchecked")
	public <T> void assign(Object o)
	{
		try {
			Annotation[] anns;
			// Only fields declared on o's own runtime class are visited, not inherited ones, and
			// this must be an instance of that class for set to work.
			Field[] fields = o.getClass().getDeclaredFields();
		    for (Field f : fields) {
		        f.getType();
		        f.getName();
		        anns = f.getDeclaredAnnotations();
		        for (Annotation a : anns)
		        	if (a.annotationType().getName().equals(Expose.class.getName()))
		        	{
		        		f.setAccessible(true);
		        		f.set(this, f.get(o));
		        		f.setAccessible(false);
		        		break;
		        	}
		    }
		} catch (Exception e) {
			Dbg.e(e);
			ExceptionHandler.incident(e); 
			throw SerializedException.create(e);
		}
	}
}
