package json;

/**
 * This interface represents a json consumer.
 */
public interface JsonConsumer {

	/** @param out JsonWriter */
	public void accept (JsonWriter out);

	/** @param es JsonEventSource */
	public void onError (JsonEventSource es);

}
