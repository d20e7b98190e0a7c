package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.internal.psd.model.ByteBlob;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.runtime.platform.io.AbstractStream;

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
    // ImageHeader keeps the EMF+ bitmap fields in the order BitmapCodec reads them: flags holds
    // the width, width the height, height the stride and depth the pixel format.
    public ByteBlob read(AbstractStream input) {
        ByteBlob chunk = new ByteBlob();   
        
        if (AbstractImageEncoder.isPaletteFormat(format.getDepth())) {
            //skip palette buffer data
            IntArrayCodec.encode(new BinaryReader(input));
        }
                
        // Computed in long so bits-per-pixel times width cannot overflow before the range check;
        // e.g. 24 bpp and width 10 gives 30 bytes.
        long bytesPerLine = ((long) AbstractImageEncoder.getBitsPerPixel(format.getDepth()) * format.getFlags()) / 8;
        int numberOfLines = format.getWidth();
        // Rejects sizes whose total buffer would exceed an int array, before allocating.
        if (bytesPerLine < 0 || bytesPerLine > Integer.MAX_VALUE || numberOfLines < 0
                || bytesPerLine * numberOfLines > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid image dimensions");
        }
        int bytesPerPixel = (int) bytesPerLine;
        // Stride may exceed the packed line length; the difference is skipped after each line.
        int paddingPerLine = format.getHeight() - bytesPerPixel;

        byte[] bytes = new byte[numberOfLines * bytesPerPixel];
        int byteStep = 0;
        for (int lineIndex = 0; lineIndex < numberOfLines; ++lineIndex) {
            // read bytes
            input.read(bytes, byteStep, bytesPerPixel);
            // Lines are stored back to back with no padding in the result.
            byteStep += bytesPerPixel;
            // skip padding bytes
            input.seek(paddingPerLine, 1);
        }

        chunk.setBytes(bytes);
        return chunk;
    }
   
}
