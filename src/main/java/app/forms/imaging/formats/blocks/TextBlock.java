/*
 * Writes a text block: the bytes 33 and -2 (0xFE unsigned), then the text encoded as ASCII and
 * passed to the writer from DecoderFactory.createDecoder(0).
 */
package app.forms.imaging.formats.blocks;

import app.core.lib.engine.provider.BaseProcessor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.platform.io.AbstractStream;

public final class TextBlock extends BaseProcessor {
    /**
     * The single constructor always assigns its argument, so this default never survives
     * construction.
     */
    private String text = " ";

    public TextBlock(String value) {
        this.text = value;
    }

    @Override
    public final void process(AbstractStream abstractStream) {
        if (abstractStream == null) {
            throw new ArgumentNullException("stream");
        }
        abstractStream.writeByte((byte) 33);
        abstractStream.writeByte((byte) -2);
        byte[] encodeString = Encoding.getAscii().encodeString(text);
        DecoderFactory.createDecoder(0).writeBlock(encodeString, abstractStream);
    }
}
