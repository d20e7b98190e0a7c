package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import lib.assets.format.core.io.binary.pixel.PixelFormats;
import app.forms.internal.psd.model.ByteBlob;
import app.forms.internal.psd.model.ImageHeader;
import lib.assets.format.core.stream.ByteInput;

/**
 * Filter for uncompressed (raw) format
 */
public class RawFilter {

    private final ImageHeader format;

    public RawFilter(ImageHeader format) {
        this.format = format;
    }

    /**
     * Copies only the visible bytes of each line into one packed array, dropping per-line stride
     * padding.
     */
    public ByteBlob read(ByteInput input) {
        ByteBlob chunk = new ByteBlob();   
        
        if (PixelFormats.hasPalette(format.getPixelFormat())) {
            //skip palette buffer data
            ByteSink.consume(new BinaryReader(input));
        }
                
        // Computed in long so bits-per-pixel times width cannot overflow before the range check;
        // e.g. 24 bpp and width 10 gives 30 bytes.
        long bytesPerLine = ((long) PixelFormats.bitsPerPixel(format.getPixelFormat()) * format.getWidth()) / 8;
        int numberOfLines = format.getHeight();
        // Rejects sizes whose total buffer would exceed an int array, before allocating.
        if (bytesPerLine < 0 || bytesPerLine > Integer.MAX_VALUE || numberOfLines < 0
                || bytesPerLine * numberOfLines > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid image dimensions");
        }
        int bytesPerPixel = (int) bytesPerLine;
        // Stride may exceed the packed line length; the difference is skipped after each line.
        int paddingPerLine = format.getStride() - bytesPerPixel;

        byte[] bytes = new byte[numberOfLines * bytesPerPixel];
        int byteStep = 0;
        for (int lineIndex = 0; lineIndex < numberOfLines; ++lineIndex) {
            // read bytes
            input.readFully(bytes, byteStep, bytesPerPixel);
            // Lines are stored back to back with no padding in the result.
            byteStep += bytesPerPixel;
            // skip padding bytes
            input.skip(paddingPerLine, 1);
        }

        chunk.setBytes(bytes);
        return chunk;
    }
   
}
