/*
 * A mutable box around one int, set at construction and changeable later.
 */
package app.model2;

public class IntHolder {
    public int value;

    public IntHolder(int i) {
        value = i;
    }
}
