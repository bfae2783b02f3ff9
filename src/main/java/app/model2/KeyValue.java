/*
 * A mutable pair of strings; either may be null, and nothing checks them.
 */
package app.model2;

public class KeyValue {

	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
