/*
 * Run-length encodes image stream data by wrapping the output in an encoder, and declares the
 * matching decode filter.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;

final class RunLengthFilter extends ImageFilter {
    @Override
    final AbstractStream filter(AbstractStream output) {
        return new RunLengthEncoder(output);
    }

    @Override
    final void writeParams(PdfWriter writer) {
        // The filter name must match the encoder returned by filter, so readers can decode the
        // bytes.
        writer.writeEntry("/Filter", "/RunLengthDecode");
    }
}
