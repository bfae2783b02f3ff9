/*
 * Mutable event with one public field, set by the constructor and read directly by whoever
 * receives the event.
 */
package app.model2;

/**
 * Event carrying the default search word for the main search bar; text may be null.
 */
public class SearchTextEvent {
    public String text;

    public SearchTextEvent(String s) {
        text = s;
    }
}
