package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Prepares scene content for PDF/A output, which allows no transparency: solid colours of a group
 * become opaque, and transparent pixels of an image are painted white.
 */
final class ContentPreparer
{
    /** Makes the solid fill brush and the solid pen brush of the group opaque. */
    void prepare(GlyphGroup group)
    {
        // getStyle gives the fill brush and getFill the pen; either may be null.
        makeOpaque(group.getStyle());
        Pen pen = group.getFill();
        if (pen != null)
        {
            makeOpaque(pen.getBrush());
        }
    }

    private static void makeOpaque(Brush brush)
    {
        // Type 0 is the solid brush; other brushes are left as they are.
        if (brush != null && brush.getType() == 0)
        {
            // The cast relies on type 0 always being a SolidBrush.
            SolidBrush solid = (SolidBrush) brush;
            Color2 c = solid.getColor();
            if (c.getAlpha() != 255)
            {
                // Only alpha changes: a colour of (128, 10, 20, 30) becomes (255, 10, 20, 30).
                solid.setColor(Color2.fromArgb(255, c.getRed(), c.getGreen(), c.getBlue()));
            }
        }
    }

    /** Paints the transparent pixels of the image white and stores it again as PNG. */
    FrameImage prepareImage(FrameImage image)
    {
        CatalogChangeListener bitmap = new CatalogChangeListener(image.getImageData());
        try
        {
            bitmap.fillTransparent(Color2.WHITE);
            ByteArraySource output = new ByteArraySource();
            try
            {
                // format 5: PNG
                bitmap.saveToStream(output, 5);
                // The image is changed in place, and the same object is returned.
                image.setImageData(output.toByteArray());
            }
            finally
            {
                output.dispose();
            }
        }
        finally
        {
            // The bitmap is disposed even when filling or saving throws.
            bitmap.dispose();
        }
        return image;
    }
}
