/*
 * Wraps an image stream in a CCITT fax encoder and writes the matching /CCITTFaxDecode filter
 * entry and decode parameters into the image dictionary. The compression code drives both methods:
 * code 7 gives encoder mode 3 and /K 0. In filter any other code gives mode 4, while writeParams
 * accepts only 8, writing /K -1, and throws for anything else.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.runtime.internal.common.imaging.ImageBounds;

final class CcittFaxFilter extends ImageFilter {
    private final int compression;
    private final ImageBounds params;

    CcittFaxFilter(int compression, ImageBounds params) {
        this.compression = compression;
        this.params = params;
    }

    @Override
    final AbstractStream filter(AbstractStream source) {
        int i;
        if (this.compression == 7) {
            i = 3;
        } else {
            i = 4;
        }
        return new ContentStreamWriter(source, i, (float) this.params.getDpiY(), this.params.getWidth());
    }

    @Override
    final void writeParams(PdfWriter target) {
        int i;
        target.writeEntry("/Filter", "/CCITTFaxDecode");
        target.writeLine("/DecodeParms <<");
        int i2 = this.compression;
        if (i2 == 7) {
            i = 0;
        } else if (i2 == 8) {
            i = -1;
        } else {
            throw new InvalidStateException("Unexpected compression.");
        }
        // In the PDF CCITTFaxDecode filter, /K 0 means one-dimensional Group 3 coding and a
        // negative /K means pure Group 4 coding.
        target.writeIntEntry("/K", i);
        target.writeIntEntry("/Columns", this.params.getWidth());
        target.writeIntEntry("/Rows", this.params.getHeight());
        target.writeLine(">>");
    }
}
