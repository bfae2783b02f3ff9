/*
 * A mutable flag wrapper; checked starts false, the Java field default.
 */
package app.model2;

public class CheckState {
    public boolean checked;
}
