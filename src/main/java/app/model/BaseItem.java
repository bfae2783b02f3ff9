package app.model;

/**
 * Common supertype for items in the promotion list adapters; Comment and ChatMessage extend it.
 */
public class BaseItem {
}
