package app.model;

/**
 * Common supertype for items in the promotion list adapters; Comment and Message2 extend it.
 */
public class BaseItem {
}
