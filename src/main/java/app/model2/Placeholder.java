/*
 * An empty class; instances carry nothing but their type.
 */
package app.model2;

public class Placeholder {

}
