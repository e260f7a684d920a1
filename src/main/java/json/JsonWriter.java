package json;

import app.util.InternedString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * This interface represents the json writer.
 */
public interface JsonWriter {

	/** @return int */
	public int getIndent ();

	/** @return String */
	public String getEncoding ();

	/** @return boolean */
	public boolean isPretty ();

	/** @param indent int */
	public void setIndent (int indent);

	/** @param enabled boolean */
	public void setPretty (boolean enabled);

	/** @return JsonWriter -> Closes the stream of Array. */
	public JsonWriter endArray () throws IOException;

	/** @return JsonWriter -> Starts the stream of Array. */
	public JsonWriter beginArray () throws IOException;

	/** @return JsonWriter -> Closes the stream of Object. */
	public JsonWriter endObject () throws IOException;

	/** @return JsonWriter -> Starts the stream of Object. */
	public JsonWriter beginObject () throws IOException;

	/**
	 * @param name String
	 * @return JsonWriter
	 */
	public JsonWriter name (String name) throws IOException;

	/**
	 * @return JsonWriter
	 */
	public JsonWriter nullValue () throws IOException;

	/**
	 * @param v boolean
	 * @return JsonWriter
	 */
	public JsonWriter value (boolean v) throws IOException;

	/**
	 * @param value long
	 * @return JsonWriter
	 */
	public JsonWriter value (long value) throws IOException;

	/**
	 * @param value double
	 * @return JsonWriter
	 */
	public JsonWriter value (double value) throws IOException;

	/**
	 * @param value float
	 * @return JsonWriter
	 */
	public JsonWriter value (float value) throws IOException;

	/**
	 * @param value int
	 * @return JsonWriter
	 */
	public JsonWriter value (int value) throws IOException;

	/**
	 * @param s InternedString
	 * @return JsonWriter
	 */
	public JsonWriter value (InternedString s) throws IOException;

	/**
	 * @param s String
	 * @return JsonWriter
	 */
	public JsonWriter value (String s) throws IOException;

	/**
	 * @param s Map &lt;String, ?&gt;
	 * @return JsonWriter
	 */
	public JsonWriter value (Map <String, ?> s) throws IOException;

	/**
	 * @param s List &lt;?&gt;
	 * @return JsonWriter
	 */
	public JsonWriter value (List <?> s) throws IOException;

	/**
	 * @param value Object
	 * @return JsonWriter
	 */
	public JsonWriter value (Object value) throws IOException;

	/**
	 * @param values int []
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (int [] values, boolean compact) throws IOException;

	/**
	 * @param values int []
	 * @param offset int
	 * @param count int
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (int [] values, int offset, int count, boolean compact) throws IOException;

	/**
	 * @param values short []
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (short [] values, boolean compact) throws IOException;

	/**
	 * @param values short []
	 * @param offset int
	 * @param count int
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (short [] values, int offset, int count, boolean compact) throws IOException;

	/**
	 * @param values long []
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (long [] values, boolean compact) throws IOException;

	/**
	 * @param values long []
	 * @param offset int
	 * @param count int
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (long [] values, int offset, int count, boolean compact) throws IOException;

	/**
	 * @param values float []
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (float [] values, boolean compact) throws IOException;

	/**
	 * @param values float []
	 * @param offset int
	 * @param count int
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (float [] values, int offset, int count, boolean compact) throws IOException;

	/**
	 * @param values double []
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (double [] values, boolean compact) throws IOException;

	/**
	 * @param values double []
	 * @param offset int
	 * @param count int
	 * @param compact boolean
	 * @return JsonWriter
	 */
	public JsonWriter array (double [] values, int offset, int count, boolean compact) throws IOException;

	/**
	 * @param s byte []
	 * @return JsonWriter
	 */
	public JsonWriter value (byte [] s) throws IOException;

}
