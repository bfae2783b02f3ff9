/*
 * Carries no state; only its type distinguishes an instance.
 */
package app.model2;

public class EmptyPayload {
}
