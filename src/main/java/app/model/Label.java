/*
 * Pairs an int code with text, plus a selected flag that starts false.
 */
package app.model;

public class Label {
	
	public int code;
	public String text;
	public boolean selected;
	
	public Label() {
		this(0, "");
	}
	
	public Label(int code, String text) {
		this.code = code;
		this.text = text;
	}
}
