package imaging.sdk.core.internal.codecs.jpeg.decoding;

import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.formats.core.loaders.DecodeContext;
import app.forms.internal.platform.system.paths.PathData;
import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

/**
 * Opens Jpeg streams that are decoded on request, such as the strips and tiles of a TIFF.
 */
public final class DecodeContexts {

    private DecodeContexts() {
    }

    /**
     * Reads the stream up to its frame header and returns the context that decodes it.
     *
     * @param stream  The Jpeg stream, positioned at its SOI marker.
     * @param options The preset Huffman and quantization tables (the tables the stream leaves
     *                out), the colour mode of the data (0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK,
     *                anything else RGB), the user data and the cancellation of the decode.
     * @param scope   The memory scope that bounds the band buffers.
     * @return The context: its frame decodes the stream; its height is the frame's width in
     *         pixels and its stride the frame's number of lines, which is how the TIFF decoder
     *         places the strip (x 0, y top, width height, height stride).
     */
    public static DecodeContext create(PixelStreamWrapper stream, PathData options, MemoryScope scope) {
        // The encoder state and beginDecode share this one reader, so both read from the same
        // stream position.
        JpegByteReader reader = new JpegByteReader(stream);
        ProgressiveJpegDecoder decoder = new ProgressiveJpegDecoder();
        decoder.setBuffer(new EncoderState(reader));
        // The preset tables are set before beginDecode reads the stream, so a stream that leaves
        // its tables out still finds them when its scans are decoded.
        decoder.getBuffer().setHuffmanTable(options);
        decoder.setSource(new RenderSettings());
        int mode = options.getFillMode();
        // Colour mode 0 to 3 picks grayscale, YCbCr, CMYK or YCCK; any other value, negative ones
        // included, falls through to 24-bit RGB.
        decoder.getSource().setTint(mode == 0 ? PixelFormat.getGrayscale()
                : mode == 1 ? PixelFormat.getDefaultYCbCr()
                : mode == 2 ? PixelFormat.getCmyk32()
                : mode == 3 ? PixelFormat.getYcck()
                : PixelFormat.getRgb24());
        // This reads the stream up to its frame header. getQuantTable below only returns that
        // header after this call, so the two steps cannot swap.
        decoder.beginDecode(reader, null, -1, -1, -1, false);

        FrameHeader frame = decoder.getBuffer().getQuantTable();
        DecodeContext context = new DecodeContext();
        // The mask keeps the low 16 bits, the range of a JPEG frame dimension. A width that comes
        // back as the signed 16-bit value -25536 reads as 40000.
        context.setWidth(frame.getWidth() & 0xffff);
        context.setHeight(frame.getWidth() & 0xffff);
        context.setStride(frame.getHeight() & 0xffff);
        // The source gets the decoder already past the frame header, so the band decoding picks up
        // from there. The scope bounds its buffers.
        context.setFrameHeader(new DctJpegSource(decoder, options, scope));
        return context;
    }
}
