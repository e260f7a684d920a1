package json;

import java.util.List;
import java.util.Map;

/**
 * This interface represents a json document.
 */
public interface JsonDocument {

	/** @return List &lt;?&gt; */
	public List <?> getList ();

	/** @return Map&lt;String, ?&gt; */
	public Map <String, ?> getMap ();

}
