package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.forms.runtime.platform.io.AbstractStream;
import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * Vector image over a Windows metafile read by {@link WmfImage}: it is drawn from the metafile's
 * own rendering and saved as the metafile's records.
 */
public final class WmfVectorImage extends RenderedVectorImage {
    private final WmfImage metafile;

    /**
     * The bounds are copied into a new rectangle, so this image does not share the rectangle
     * getBounds returned.
     */
    public WmfVectorImage(WmfImage metafile) {
        this.metafile = metafile;
        Rectangle2D.Float b = metafile.getBounds();
        bounds = new Rectangle2D.Float(b.x, b.y, b.width, b.height);
        // The area is rounded up and capped at Integer.MAX_VALUE rather than overflowing: 50000 by
        // 50000 gives 2.5e9, which becomes 2147483647.
        double area = Math.ceil((double) b.width * b.height);
        maxArea = area > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) area;
    }

    @Override
    protected void encodeInto(AbstractStream out) {
        try {
            metafile.writeTo(out);
        } catch (IOException e) {
            throw new SyncException("WMF records could not be written.", e);
        }
    }

    @Override
    public void paintContent(Graphics2D g2, AffineTransform transform) throws SyncException {
        RenderedImage picture = metafile.toRenderedImage();
        // When the metafile gives no rendering, nothing is drawn and no error is raised.
        if (picture == null) {
            return;
        }
        // The rendering starts at the bounds' origin, which the transform maps to the output.
        AffineTransform at = transform != null ? new AffineTransform(transform) : new AffineTransform();
        at.translate(bounds.x, bounds.y);
        g2.drawRenderedImage(picture, at);
    }
}
