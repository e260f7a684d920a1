package json;

import app.errors.CacheMissException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an Array in JSON.
 */
public class JsonArray extends ArrayList <Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the class
	 */
	public JsonArray () {
		// Starts with room for four elements and grows as needed.
		super (4);
	}

	/**
	 * Constructor of the class
	 * 
	 * @param size int
	 */
	public JsonArray (int size) {
		super (size);
	}

	/**
	 * Constructor of the class
	 * 
	 * @param collection List <?>
	 */
	public JsonArray (List <?> collection) {
		super (collection); // Preserves the order.
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return String -> The extracted value.
	 */
	public String getString (int index) {
		// Any failure, such as an index out of range or an element that is not a String, is
		// rethrown as CacheMissException with the original as its cause. A null element returns
		// null.
		try {
			return (String)get (index);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return int -> The extracted value.
	 */
	public int getInt (int index) {
		try {
			Object value = get (index);
			// A null element reads as 0. Non-integer numbers are truncated, e.g. 3.9 gives 3, and
			// a Long outside int range wraps.
			return value != null ? ((Number)value).intValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return long -> The extracted value.
	 */
	public long getLong (int index) {
		try {
			Object value = get (index);
			return value != null ? ((Number)value).longValue () : 0L;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return float -> The extracted value.
	 */
	public float getFloat (int index) {
		try {
			Object value = get (index);
			// A Double is narrowed to float and may lose precision. A null element reads as 0.
			return value != null ? ((Number)value).floatValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return double -> The extracted value.
	 */
	public double getDouble (int index) {
		try {
			Object value = get (index);
			return value != null ? ((Number)value).doubleValue () : 0;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return boolean -> The extracted value.
	 */
	public boolean getBoolean (int index) {
		try {
			Object value = get (index);
			// A null element reads as false. Any non-Boolean element throws CacheMissException.
			return value != null ? (Boolean)value : false;
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return JsonObject -> The extracted value.
	 */
	public JsonObject getJsonObject (int index) {
		try {
			return (JsonObject)get (index);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

	/**
	 * Returns the cast value provided in position specified in the array.
	 * 
	 * @param index int -> Position of the value to be extracted.
	 * @return JsonArray -> The extracted value.
	 */
	public JsonArray getJsonArray (int index) {
		try {
			// A null element returns null. A JsonObject or other non-array element throws
			// CacheMissException.
			return (JsonArray)get (index);
		} catch ( Exception e ) {
			throw new CacheMissException (e);
		}
	}

}
