package json;

import app.errors.CacheMissException;

import java.util.HashMap;

/**
 * This class represents an object in JSON.
 */
public class JsonObject extends HashMap <String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the class.
	 */
	public JsonObject () {
		// Load factor 1.0 lets four entries fit before resizing; the fifth triggers a resize.
		super (4, 1.0f);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param size int -> Size of the Json Object.
	 */
	public JsonObject (int size) {
		super (size, 1.0f);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param size int -> Size of the Json Object.
	 * @param lf float -> Hash control.
	 */
	public JsonObject (int size, float lf) {
		super (size, lf);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param other JsonObject -> Json object with the parameters of the Json object to be created.
	 */
	public JsonObject (JsonObject other) {
		// Values are shared, not copied: nested JsonObject and JsonArray instances are the same
		// objects in both maps.
		super (other.size (), 1.0f);
		putAll (other);
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue double -> If the parameter is not present, returns this parameter.
	 * @return double
	 */
	public double getDouble (String name, double defaultValue) {
		try {
			// The default is returned only when the key is absent or mapped to null. A value of
			// another type throws CacheMissException instead of falling back to the default.
			Object value = get (name);
			return value != null ? ((Number)value).doubleValue () : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue float -> If the parameter is not present, returns this parameter.
	 * @return float
	 */
	public float getFloat (String name, float defaultValue) {
		try {
			Object value = get (name);
			// A Double is narrowed to float, so large or precise values lose precision.
			return value != null ? ((Number)value).floatValue () : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue int -> If the parameter is not present, returns this parameter.
	 * @return int
	 */
	public int getInt (String name, int defaultValue) {
		try {
			Object value = get (name);
			// intValue truncates, e.g. 2.7 gives 2, and a Long beyond int range wraps.
			return value != null ? ((Number)value).intValue () : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * @param name String
	 * @param defaultValue long
	 * @return long
	 */
	public long getLong (String name, long defaultValue) {
		try {
			Object value = get (name);
			return value != null ? ((Number)value).longValue () : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue JsonArray -> If the parameter is not present, returns this parameter.
	 * @return JsonArray
	 */
	public JsonArray getJsonArray (String name, JsonArray defaultValue) {
		try {
			Object value = get (name);
			// A JsonObject stored under this name throws CacheMissException instead of returning
			// the default.
			return value != null ? ((JsonArray)value) : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue JsonObject -> If the parameter is not present, returns this parameter.
	 * @return JsonObject
	 */
	public JsonObject getJsonObject (String name, JsonObject defaultValue) {
		try {
			Object value = get (name);
			return value != null ? ((JsonObject)value) : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * @param name String
	 * @return String
	 */
	public String getString (String name) {
		try {
			// Returns null for an absent key. A non-String value throws CacheMissException with
			// the ClassCastException as its cause.
			return (String)get (name);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @param defaultValue String -> If the parameter is not present, returns this parameter.
	 * @return String
	 */
	public String getString (String name, String defaultValue) {
		try {
			Object value = get (name);
			return value != null ? (String)value : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * @param name String
	 * @param defaultValue boolean
	 * @return boolean
	 */
	public boolean getBoolean (String name, boolean defaultValue) {
		try {
			Object value = get (name);
			// A non-Boolean value, such as the string "true", throws CacheMissException.
			return value != null ? (Boolean)value : defaultValue;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * @param name String
	 * @return int
	 */
	public int getInt (String name) {
		try {
			Object value = get (name);
			// An absent or null value reads as 0, the same as a stored 0.
			return value != null ? ((Number)value).intValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return long -> if the parameter is not present, returns 0.
	 */
	public long getLong (String name) {
		try {
			Object value = get (name);
			return value != null ? ((Number)value).longValue () : 0L;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return float -> if the parameter is not present, returns 0.
	 */
	public float getFloat (String name) {
		try {
			Object value = get (name);
			return value != null ? ((Number)value).floatValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return double -> if the parameter is not present, returns 0.
	 */
	public double getDouble (String name) {
		try {
			Object value = get (name);
			return value != null ? ((Number)value).doubleValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return boolean -> if the parameter is not present, returns false.
	 */
	public boolean getBoolean (String name) {
		try {
			Object value = get (name);
			// An absent or null value reads as false, the same as a stored false.
			return value != null ? (Boolean)value : false;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return JsonObject -> if the parameter is not present, returns null.
	 */
	public JsonObject getJsonObject (String name) {
		try {
			// An absent key gives null. A JsonArray or other non-object value throws
			// CacheMissException.
			return (JsonObject)get (name);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Get the parameter given the parameter name.
	 * 
	 * @param name String -> Name of the parameter to search.
	 * @return JsonArray -> if the parameter is not present, returns null.
	 */
	public JsonArray getJsonArray (String name) {
		try {
			return (JsonArray)get (name);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

}
