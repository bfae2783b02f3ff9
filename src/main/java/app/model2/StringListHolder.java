/*
 * Keeps the given list reference itself, so later changes to that list show through.
 */
package app.model2;

import java.util.List;

public class StringListHolder {
    public List<String> items;

    public StringListHolder(List<String> stringList) {
        items = stringList;
    }
}
