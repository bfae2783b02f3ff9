/*
 * Holds four edge insets plus a spacing value.
 */
package app.model;

public class Padding {
	
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int spacing;
	
	public Padding(int all) {
		// The single-value form sets only left; top, right, bottom and spacing are all 0.
		this(all, 0, 0, 0, 0);
	}
	
	public Padding(int left, int top, int bottom) {
		// Here right and spacing are both 0.
		this(left, top, 0, bottom, 0);
	}

	public Padding(int left, int top, int right, int bottom, int spacing) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.spacing = spacing;
	}
}
