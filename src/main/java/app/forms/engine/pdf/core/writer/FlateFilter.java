/*
 * Compresses image data by wrapping the stream in a FlateStream and declares the matching
 * /FlateDecode filter in the image dictionary.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;

final class FlateFilter extends ImageFilter {

    @Override
    final AbstractStream filter(AbstractStream stream) {
        return new FlateStream(stream);
    }

    @Override
    final void writeParams(PdfWriter writer) {
        writer.writeEntry("/Filter", "/FlateDecode");
    }
}
