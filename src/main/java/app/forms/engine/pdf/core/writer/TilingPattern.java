/*
 * Builds a tiling pattern whose cell holds a single image: either a background image or a fixed 8
 * by 8 hatch mask. Both constructors fill the image bytes, through recompress, along with the size
 * and step fields. write draws the image into the pattern content before the base class writes the
 * object, and writeExtraEntries adds the pattern dictionary entries, using the stored matrix.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.engine.runtime.internal.common.imaging.HatchMaskLoader;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;

final class TilingPattern extends FontCacheEntry {
    private byte[] data;
    private int width;
    private int height;
    private boolean imageMask;
    private AffineMatrix resources;
    private int xStep;
    private int yStep;

    TilingPattern(PdfDocumentContext document, EmbeddedFont background) {
        super(document);
        CatalogChangeListener tile = new CatalogChangeListener(background);
        try {
            // Color type 4 images keep their original bytes; any other type is re-saved with save
            // format 5 first.
            if (tile.getColorType() == 4) {
                this.data = background.getData();
            } else {
                ByteArraySource output = new ByteArraySource();
                tile.saveToStream(output, 5);
                this.data = output.toByteArray();
            }
            this.data = recompress(this.data);
            this.width = tile.getWidth();
            this.height = tile.getHeight();
            // Only background images are marked as masks; the hatch constructor leaves this false
            // and the matrix null.
            this.imageMask = true;
            this.resources = background.getStyle();
            if (background.getType() == 4) {
                // Step sizes are scaled against the page size
                PdfPage pdfPage = document.getPdf().getPage();
                // A step of twice the larger of page and tile size places only one copy on the
                // page; for example, a 600-wide page and a 50-wide tile give an XStep of 1200.
                this.xStep = Conversions.floatToInt(MathUtils.maxFloat(pdfPage.getWidth(), this.width) * 2.0f);
                this.yStep = Conversions.floatToInt(MathUtils.maxFloat(pdfPage.getHeight(), this.height) * 2.0f);
            } else {
                this.xStep = this.width;
                this.yStep = this.height;
            }
        } finally {
            // Disposes of the decoded image even when saving throws.
            tile.dispose();
        }
    }

    TilingPattern(PdfDocumentContext document, RangeSpan ps) {
        super(document);
        // The hatch tile is 8 by 8, with steps equal to its size, so copies touch edge to edge.
        this.data = recompress(HatchMaskLoader.getMask(ps));
        this.width = 8;
        this.xStep = 8;
        this.height = 8;
        this.yStep = 8;
    }

    // Decodes and re-saves the image bytes when the document settings call for it
    private byte[] recompress(byte[] bytes) {
        // The image is re-encoded when isLinearized is set and the fill colour setting is present,
        // as in PdfImage; otherwise the input bytes are returned unchanged.
        if (getDocument().getSettings().isLinearized() && getDocument().getSettings().getPdfVersion() != null) {
            CatalogChangeListener image = new CatalogChangeListener(bytes);
            try {
                image.fillTransparent(getDocument().getSettings().getPdfVersion());
                ByteArraySource stream = new ByteArraySource();
                try {
                    // Color type 4 is saved with format 4 and every other type with format 5.
                    if (image.getColorType() == 4) {
                        image.saveToStream(stream, 4);
                    } else {
                        image.saveToStream(stream, 5);
                    }
                    bytes = stream.toByteArray();
                } finally {
                    stream.dispose();
                }
            } finally {
                image.dispose();
            }
        }
        return bytes;
    }

    @Override
    public final void write(PdfWriter target) {
        // The image must be drawn into the pattern content before super.write outputs that
        // content.
        strokeWriter.drawXObject(this.data, null, new FloatRectangle(0.0f, 0.0f, this.width, this.height), null, this.imageMask, null);
        super.write(target);
    }

    @Override
    final void writeExtraEntries(PdfWriter target) {
        super.writeExtraEntries(target);
        // In the PDF standard, PaintType 1 is a coloured pattern and TilingType 3 is constant
        // spacing with faster tiling.
        target.writeIntEntry("/PaintType", 1);
        target.writeIntEntry("/TilingType", 3);
        target.writeRectangle("/BBox", new FloatRectangle(0.0f, 0.0f, this.width, this.height));
        target.writeIntEntry("/XStep", this.xStep);
        target.writeIntEntry("/YStep", this.yStep);
        target.writeString("/Resources");
        target.writeDictStart();
        // This is the inherited resource set, not this class's resources field, which holds the
        // matrix returned by getMatrix.
        super.resources.writeTypeDictionaries(target);
        target.writeDictEnd();
        writeMatrixEntry(target);
    }

    @Override
    protected final AffineMatrix getMatrix() {
        return this.resources;
    }
}
