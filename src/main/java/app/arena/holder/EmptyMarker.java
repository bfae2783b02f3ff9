/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package app.arena.holder;

public class EmptyMarker
{
}
