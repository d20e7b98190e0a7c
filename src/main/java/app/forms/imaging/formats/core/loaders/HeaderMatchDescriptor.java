/*
 * Recognizes a stream by comparing its first bytes with either of two fixed signatures from the
 * EPS reader classes, trying EpsBinaryReader.MAGIC first. A match is paired with ImageLoader, and
 * currentTime reports a fixed 256 * 1024.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.library.imaging.internal.common.eps.EpsBinaryReader;
import app.forms.library.imaging.internal.common.eps.EpsPreviewDecoder;

/**
 * Detects a stream that starts with one of two known byte signatures.
 */
public class HeaderMatchDescriptor implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState state) {
        return matchesMagic(stream, EpsBinaryReader.MAGIC)
                || matchesMagic(stream, EpsPreviewDecoder.HEADER_BYTES);
    }

    @Override
    public Resolver getLoader() {
        return new ImageLoader();
    }

    @Override
    public long currentTime() {
        return 256 * 1024L;
    }

    private static boolean matchesMagic(final PixelStreamWrapper stream, byte[] signature) {
        // Seeks to 0 on every call, so the second signature check starts over however far the
        // first one read. A stream shorter than the signature fails without reading.
        stream.seekToOffset(0L);
        int count = signature.length;
        if (stream.getLength() < count) {
            return false;
        }
        boolean matched = false;
        for (int i = 0; i < count; i++) {
            // The signature byte is masked to 0..255 before comparing, so a stored byte of -1
            // matches a read value of 255. An empty signature leaves matched false.
            matched = (stream.readByte() == (0xff & signature[i]));
            if (!matched) {
                break;
            }
        }
        return matched;
    }
}
