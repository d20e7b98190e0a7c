package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Combines ElementVisitor, ArrayProcessor and FrameSource and adds no members of its own.
 */
public interface Shape2 extends ElementVisitor, ArrayProcessor, app.forms.imaging.drawing.FrameSource {
}
