/*
 * Holds a single public points value, which starts at 0.0.
 */
package app.model;

public class Score {
	
	public double points = 0.0;
}
