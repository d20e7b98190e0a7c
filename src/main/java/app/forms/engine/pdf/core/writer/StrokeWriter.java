/*
 * Emits operators into one content stream for placing an image, setting stroke style and setting
 * stroke or fill color. State operators go through the document context's registry, while images
 * and shadings come from the resources object, which supplies the names the stream refers to. A
 * stroke style is applied as color first, then width, cap, join, an optional miter limit and an
 * optional dash pattern.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.engine.drawing.impl.util.StringChecks;

final class StrokeWriter
{
    /**
     * Built-in dash patterns as alternating dash and gap lengths, later corrected for caps and
     * multiplied by the smaller of the pen width and 1.
     */
    private static final float[] EMPTY_DASH;
    private static final float[] DASH_3_1;
    private static final float[] DASH_1_1;
    private static final float[] DASH_3_1_1_1;
    private static final float[] DASH_3_1_1_1_1_1;
    private final PdfDocumentContext contentFactory;
    private final PdfResources pathWriter;
    private final PdfStreamObject output;
    
    StrokeWriter(final PdfDocumentContext contentFactory, final PdfResources pathWriter, final PdfStreamObject output) {
        this.contentFactory = contentFactory;
        this.pathWriter = pathWriter;
        this.output = output;
    }
    
    final void drawXObject(final byte[] image, final DoubleRect effectiveBounds, final FloatRectangle iRectangle, final ColorPair colorPair, final boolean b, final FrameImage imageOptions) {
        final PdfContentWriter registry = this.contentFactory.getRegistry();
        // State is saved before the image matrix is set so the restore at the end removes it from
        // later drawing.
        registry.saveState(this.output);
        AffineMatrix tiledRect;
        // For x 10, y 20, width 100 and height 50, the plain matrix is 100 0 0 50 10 20 and the
        // flipped one 100 0 0 -50 10 70.
        if (b) {
            // flipped vertically: the image starts at the top edge of the rectangle
            tiledRect = new AffineMatrix(iRectangle.getWidth(), 0.0f, 0.0f, -iRectangle.getHeight(), iRectangle.getX(), iRectangle.getHeight() + iRectangle.getY());
        }
        else {
            tiledRect = new AffineMatrix(iRectangle.getWidth(), 0.0f, 0.0f, iRectangle.getHeight(), iRectangle.getX(), iRectangle.getY());
        }
        registry.drawTiledRect(tiledRect, this.output);
        final PdfObject image2 = this.pathWriter.getImage(image, effectiveBounds, colorPair, imageOptions);
        this.output.writeKeyValueLine("/{0} Do", image2.getRawResourceName());
        registry.restoreState(this.output);
    }
    
    final void applyStrokeStyle(final Pen pen) {
        this.setColor(pen.getBrush(), true, null);
        this.contentFactory.getRegistry().setLineWidth(pen.getWidth(), this.output);
        // Line cap code: compound style 1 gives 2 and 2 gives 1; otherwise the join value maps the
        // same way, with anything else giving 0.
        int n = 0;
        switch (pen.getCompoundStyle()) {
            case 1: {
                n = 2;
                break;
            }
            case 2: {
                n = 1;
                break;
            }
            default: {
                switch (pen.getJoin()) {
                    case 1: {
                        n = 2;
                        break;
                    }
                    case 2: {
                        n = 1;
                        break;
                    }
                    default: {
                        n = 0;
                        break;
                    }
                }
                break;
            }
        }
        this.contentFactory.getRegistry().setLineCap(n, this.output);
        // Line join code: phase index 1 gives 2, 2 gives 1, anything else 0.
        int n2 = 0;
        switch (pen.getPhaseIndex()) {
            case 1: {
                n2 = 2;
                break;
            }
            case 2: {
                n2 = 1;
                break;
            }
        }
        this.contentFactory.getRegistry().setLineJoin(n2, this.output);
        // A miter limit is written only for phase index 3; other indices leave the current limit
        // as it is.
        if (pen.getPhaseIndex() == 3) {
            this.contentFactory.getRegistry().setMiterLimit(pen.getMiterLimit(), this.output);
        }
        if (pen.getDashStyle() != 0) {
            boolean b = false;
            // With a zero cap, a second cap operator is written: 1 when the dash index is 2,
            // otherwise 0 again.
            if (n == 0) {
                b = pen.getDashIndex() == 2;
                this.contentFactory.getRegistry().setLineCap(b ? 1 : 0, this.output);
            }
            // with line caps the dash and gap lengths are corrected by one unit
            final boolean b2 = n != 0 || b;
            float[] array = null;
            switch (pen.getDashStyle()) {
                case 0: {
                    array = StrokeWriter.EMPTY_DASH;
                    break;
                }
                case 1: {
                    array = StrokeWriter.DASH_3_1;
                    break;
                }
                case 2: {
                    array = StrokeWriter.DASH_1_1;
                    break;
                }
                case 3: {
                    array = StrokeWriter.DASH_3_1_1_1;
                    break;
                }
                case 4: {
                    array = StrokeWriter.DASH_3_1_1_1_1_1;
                    break;
                }
                case 5: {
                    array = pen.getDashArray();
                    break;
                }
                default: {
                    throw new InvalidStateException("Unknown dash style.");
                }
            }
            // The table is copied so the shared static patterns and the pen's own array keep their
            // values.
            final float[] pattern = array.clone();
            // The scale is the smaller of pen width and 1, so widths above 1 leave patterns
            // unscaled.
            final float minFloat = MathUtils.minFloat(pen.getWidth(), 1.0f);
            int j = 0;
            // Even entries are dashes, shortened by one with caps; odd entries are gaps,
            // lengthened by one. So 3 1 with caps at width 2 becomes 2 2, and without caps at
            // width 0.5 becomes 1.5 0.5.
            while (j < pattern.length) {
                if (StringChecks.isOdd(j)) {
                    float n3 = pattern[j];
                    if (b2) {
                        ++n3;
                    }
                    pattern[j] = n3 * minFloat;
                }
                else {
                    float n4 = pattern[j];
                    if (b2) {
                        --n4;
                    }
                    pattern[j] = n4 * minFloat;
                }
                ++j;
            }
            // The dash phase is written as the pen gives it, not scaled, followed by the d
            // operator.
            final float dashOffset = pen.getDashPhase();
            final PdfStreamObject output = this.output;
            output.writeFloats(pattern);
            output.writeString(" ");
            output.writeString(PdfSyntaxWriter.formatFloat(dashOffset));
            output.writeString(" d ");
        }
    }
    
    /**
     * The flag selects stroking when true and filling when false; the matrix is used only for
     * shading brushes.
     */
    final void setColor(final Brush brush, final boolean b, final AffineMatrix affineMatrix) {
        if (brush.getType() != 0) {
            // Any non-solid brush becomes a shading resource used as a pattern, selected by name
            // with SCN or scn.
            final PdfObject shading = this.pathWriter.getShading(brush, affineMatrix);
            this.contentFactory.getRegistry().setColorSpace(ColorSpace2.getPattern(), b, this.output);
            this.output.writeOperator("/{0} {1}", shading.getRawResourceName(), b ? "SCN" : "scn");
            return;
        }
        final Color2 color = ((SolidBrush)brush).getColor();
        Color2 blend = color;
        // When the context flag is on, a partly transparent color is blended with opaque white
        // before use, and fully opaque colors pass through unchanged.
        if (this.contentFactory.isEnabled() && ((SolidBrush)brush).getColor().getAlpha() < 255) {
            blend = Color2.blend(color, new Color2(255, 255, 255, 255));
        }
        this.contentFactory.getRegistry().setColor(blend, b, this.output);
    }
    
    static {
        EMPTY_DASH = new float[0];
        DASH_3_1 = new float[] { 3.0f, 1.0f };
        DASH_1_1 = new float[] { 1.0f, 1.0f };
        DASH_3_1_1_1 = new float[] { 3.0f, 1.0f, 1.0f, 1.0f };
        DASH_3_1_1_1_1_1 = new float[] { 3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
    }
}
