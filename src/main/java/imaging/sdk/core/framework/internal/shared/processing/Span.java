package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Holds a pixel position (x, y) and the value written there.
 */
final class Span {
    public int x;

    public int y;

    public double value;
}
