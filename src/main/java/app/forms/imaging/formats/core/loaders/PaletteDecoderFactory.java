/*
 * Decodes a BMP by reading its headers, working out the color-table entry size, start and count,
 * and reading the table into an ArgbPalette. A pixel reader is then built over a second BmpImage
 * made from the first and handed with the table to CipherEngine.create. When the state carries a
 * value, that value becomes the result's tag.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.BmpPixelReaderFactory;
import app.forms.lib.core.common.base.bits.ParallelBlockCipher;
import app.forms.imaging.drawing.RasterImage;
import app.sdk.core.imaging.header.CipherEngine;

/**
 * Reads the BMP header to work out the pixel format, loads the optional
 * color table, then creates an image backed by a pixel reader.
 */
public class PaletteDecoderFactory implements Resolver {

    @Override
    public Image2 resolve(final PixelStreamWrapper stream, final PaintState state) {
        BmpImage bmp = new BmpImage();
        bmp.read(stream);

        // A 12-byte info header (size read as unsigned) gives 3-byte table entries. Any other size
        // gives 4-byte entries.
        int stride = (bmp.getInfoHeader().getHeaderSize() & 0xffffffffL) == 12 ? 3 : 4;
        // The table starts after 14 bytes plus the file header's length and the info header size.
        // For example, 0 + 14 + 40 = 54.
        int streamMinOffset = bmp.getFileHeader().getLength() + 14 + (int) bmp.getInfoHeader().getHeaderSize();
        int streamMaxOffset = (int) (bmp.getDataOffset() & 0xffffffffL);
        // Entries fill the gap up to the data offset. For example, data offset 1078, start 54 and
        // stride 4 give (1078 - 54) / 4 = 256 colors.
        int numColors = (streamMaxOffset - streamMinOffset) / stride;
        // The color table cannot extend past the end of the stream
        long available = stream.getLength() - streamMinOffset;
        if (numColors > available / stride) {
            numColors = (int) (available / stride);
        }

        // A 1-bit image without a stored color table gets two entries
        if (bmp.getBitCount() == 1) {
            if (numColors <= 0) {
                numColors = 2;
                // The data offset moves forward by two entries (8 bytes at stride 4). The two
                // colors are then read from the stream at the table start like any stored table.
                bmp.setDataOffset(bmp.getDataOffset() + (stride * 2));
            }
        }

        Segmented table = null;
        if (numColors > 0) {
            int[] colors = new int[numColors];
            stream.seek(streamMinOffset, 0);
            byte[] rgb = new byte[stride];
            for (int i = 0; i < numColors; i++) {
                stream.read(rgb);
                // Bytes are taken as blue, green, red, and any fourth byte is dropped. Bytes 10,
                // 20, 30 give the opaque color 0xFF1E140A.
                colors[i] = 0xff000000
                        | (0xff & rgb[2]) << 16
                        | (0xff & rgb[1]) << 8
                        | (0xff & rgb[0])
                ;
            }
            table = new ArgbPalette(colors);
        }

        BmpImage image = new BmpImage(bmp);

        // The pixel reader gets a fresh ArgbPalette holding the table's first getCount entries and
        // its closed flag, while CipherEngine.create receives the original table.
        boolean sealedFlag = table != null && table.isClosed();
        ArgbPalette finalPalette = null;
        if (table != null) {
            int tableSize = table.getCount();
            int[] packedColors = new int[tableSize];
            System.arraycopy(table.getOffsets(), 0, packedColors, 0, tableSize);
            finalPalette = new ArgbPalette(packedColors, sealedFlag);
        }

        ParallelBlockCipher pixelReader = BmpPixelReaderFactory.createPixelReader(stream, image, finalPalette, state);

        // The image takes the pixel reader as its source.
        RasterImage result = CipherEngine.create(bmp, table, pixelReader);
        if (state != null && state.getValue() != null) {
            result.setTag(state.getValue());
        }
        return result;
    }
}
