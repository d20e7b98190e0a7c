/*
 * Abstract base whose render method takes a raster image, a viewport rectangle and a pixel array.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public abstract class Renderer {
    public abstract void render(app.forms.imaging.drawing.RasterImage canvas, app.forms.imaging.drawing.Rect2 viewport, int[] pixels);
}
