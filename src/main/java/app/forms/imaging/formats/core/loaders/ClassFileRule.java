/*
 * Decides whether a stream matches this loader's format and hands back a fresh OperationSelector
 * as its loader. Toggle options select a byte check on the first block. Any other options,
 * including null, select a trial decode of the stream.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.graphics.metafile.core.codec.StreamDecoder;
import app.forms.core.paint.Toggle;

public class ClassFileRule extends AbstractByteReader implements FormatMatcher {
    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState options) {
        // Set to 0 only for Toggle options; the instanceof test already fails on null, so null
        // options take the else branch.
        final int IsTiler;
        if (options != null && options instanceof Toggle) {
            Toggle toggle = (Toggle) options;
            IsTiler = 0;
        } else {
            IsTiler = 1;
        }
        boolean result;
        if (IsTiler != 0) {
            // Rewinding before and after makes the decoder start at offset 0 and leaves the stream
            // back at the start.
            stream.rewind();
            StreamDecoder streamIter = new StreamDecoder(stream.getWrappedStream());
            result = streamIter.hasNext();
            stream.rewind();
        } else {
            ReadResult readResult = readBlock(stream);
            byte[] buffer = readResult.data;
            short firstShort = readShort(buffer, 0);
            // A read error or a record of type 1 with " EMF" at offset 40 is rejected
            if (readResult.error != null ||
                readInt(buffer, 0) == 1 && readInt(buffer, 40) == 0x464D4520) {
                result = false;
            } else {
                // Example: a leading short of 5 passes, 0 or 9 fails, and -12841 passes.
                result = (firstShort > 0 && firstShort <= 8) || firstShort == -12841 ? true : false;
            }
        }
        return result;
    }
    @Override
    public Resolver getLoader() {
        return new OperationSelector();
    }
    @Override
    public long currentTime() {
        return 0x8000L;
    }
}
