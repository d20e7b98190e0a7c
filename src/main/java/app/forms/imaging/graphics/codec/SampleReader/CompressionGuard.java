package app.forms.imaging.graphics.codec.SampleReader;

import app.core.engine.drawing.errors.NamedDisposable;
import imaging.sdk.engine.core.internal.common.streams.ImageStream;
import app.forms.imaging.decode.engine.surface.FrameInfo;
import app.forms.core.imaging.codec.raw.stream.SampleSource;
import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * Stops decoding with a NamedDisposable when the data uses a compression this code does not
 * handle.
 */
public final class CompressionGuard {

    /**
     * Rejects JPEG software compressed data.
     * @param width stream position to check
     * @param dpos sample decoders
     * @param cpos decoding context
     * @return always 0
     */
    public static int checkJpegSignature(long width, ColorPlane[] dpos, DirectoryContext[] cpos, ChannelBuffer[] rpos) {
        ImageStream decoder = dpos[0].getContext().getStream();
        // Positions the stream at the given offset before reading the two signature bytes.
        decoder.readAt(width, 0);
        // The second byte is read only when the first is 0xFF, so a mismatch consumes one byte, a
        // match two.
        if (decoder.readByte() == 0xFF && decoder.readByte() == 0xD8) {
            throw new NamedDisposable("JPEG software compression is not supported in current version");
        }
        return 0;
    }

    /**
     * Check for SMaL software compression is not supported in current version.
     * @param offset position of decoding
     * @param dpos sample decoders
     * @param cpos decoding context
     */
    public static void checkSmallCompression(final int offset, long size,  ColorPlane[] dpos, DirectoryContext[] cpos, ChannelBuffer[] rpos) {
        // Check for SMaL compression
        ImageStream decoder = dpos[0].getContext().getStream();
        // Reads the marker byte two bytes past the given offset.
        decoder.readAt(offset + 2, 0);
        FrameInfo reader = dpos[0].getFrameInfo();
        // The flags are set to 0x4949 before any check, so they change even when the method
        // returns without throwing.
        reader.setFlags((short) 0x4949);
        int ssmlh = decoder.readByte();

        if (ssmlh == 6) {
            // Only for marker value 6 is the stream repositioned before the size check.
            decoder.readAt(5, 1);
        }

        // When the stream size differs from size, the method returns with no depth change and no
        // exception.
        if (SampleSource.readWord(dpos) != size) {
            return;
        }
        if (ssmlh > 6) {
            // Marker values above 6 record the stream size as the depth, before the throw check,
            // so value 9 sets the depth and then throws.
            reader.setDepth(SampleSource.readWord(dpos));
        }
        if (ssmlh == 6 || ssmlh == 9) {
            throw new NamedDisposable("SMaL software compression is not supported in current version");
        }
    }
}
