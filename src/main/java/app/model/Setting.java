/*
 * Pairs a string key with an int value; both are public fields.
 */
package app.model;

public class Setting {
	
	public String key;
	public int value;
		
	public void setValue(int value) {
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
}
