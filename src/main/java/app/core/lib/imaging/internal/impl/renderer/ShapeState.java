package app.core.lib.imaging.internal.impl.renderer;

/**
 * The object the evaluation-mode hook of ImageConverter.decodeStream is compared with. It holds no
 * state; the hook uses only Object.equals and ignores the result.
 */
public final class ShapeState {
}
