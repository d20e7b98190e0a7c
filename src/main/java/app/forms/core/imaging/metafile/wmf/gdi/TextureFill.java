/*
 * Sets a canvas's paint to a tiled image: apply builds a TexturePaint once, anchored at the canvas
 * state's shift and scaled by its line width, then reuses it on every later call.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import app.forms.graphics.metafile.core.render.AbstractElement;

public final class TextureFill extends DrawOp
{
    private BufferedImage image;
    private Paint paint;

    public TextureFill(BufferedImage image)
    {
        super();
        this.image = image;
    }

    @Override
    public final synchronized void apply(AbstractElement canvas)
    {
        // Tile size is the image size times the line width, rounded half up: an 8-pixel image at
        // width 1.5 gives 12. Later canvases reuse this tile unchanged.
        if (this.paint == null)
        {
            this.paint = new TexturePaint(this.image,
                    new Rectangle(canvas.getState().shiftX, canvas.getState().shiftY, (int) (this.image.getWidth() * canvas.getLineWidth() + 0.5), (int) (this.image.getHeight() * canvas.getLineWidth() + 0.5)));
        }

        canvas.getGraphics().setPaint(this.paint);
    }

    /**
     * The copy shares the image and starts without a paint, so it builds its own tile on first use.
     */
    @Override
    public final Object copy()
    {
        return new TextureFill(this.image);
    }
}
