/*
 * A mutable box around one string, which may be null.
 */
package app.model2;

public class StringHolder {
    public String text;

    public StringHolder(String s) {
        text = s;
    }
}
