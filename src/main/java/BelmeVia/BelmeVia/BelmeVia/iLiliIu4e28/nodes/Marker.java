package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Declares an empty final class with no fields and no methods.
 */
public final class Marker {
}
