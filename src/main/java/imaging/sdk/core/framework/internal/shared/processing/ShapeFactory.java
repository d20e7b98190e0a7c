package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Creates a Shape2 for a given raster image.
 */
public interface ShapeFactory {
	Shape2 createShape(app.forms.imaging.drawing.RasterImage bitmap);
}
