/*
 * Loads a function's decoded stream as text: the constructor copies every decoded byte into a
 * buffer, rewinds the data to its start, decodes the buffer into content and disposes the source
 * even when reading fails.
 */
package app.forms.engine.graphics.functions;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.stream.StreamObject;
import pdf.core.document.CharClassifier;

public final class PostScriptFunction extends AbstractFunction {

    private String content = "";

    /**
     * Creates a new instance of the PostScriptFunction.
     *
     * @param el Base element for function.
     */
    public PostScriptFunction(final PdfStringObject el) {
        super(el);
        StreamObject src = this.asStream().getSourceType();
        try {
            int length = (int) src.getDecodedData().getLength();
            byte[] buffer = new byte[length];
            src.getDecodedData().readInto(buffer, 0, length);
            src.getDecodedData().seek(0L, 0);

            content = CharClassifier.decodeText(buffer);
        } finally {
            src.dispose();
        }
    }
}
