package app.forms.imaging.internal.common.tiles;

import app.forms.core.paint.BaseNode;
import app.forms.imaging.drawing.Image2;

/**
 * The image a decoded plane is rendered into, with the load options that asked for it.
 */
public final class ImageTile {
    private final Image2 surface;
    /**
     * Null until setOutputSurface is called; surface is fixed at construction.
     */
    private BaseNode outputSurface;

    public ImageTile(Image2 surface) {
        this.surface = surface;
    }

    public Image2 getSurface() { return surface; }
    public BaseNode getOutputSurface() { return outputSurface; }
    public void setOutputSurface(BaseNode value) { this.outputSurface = value; }
}
