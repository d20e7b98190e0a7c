/*
 * Converts between BufferedImage objects and a bitmap byte block, kept in data as a full BMP file
 * in which a 14-byte file header comes before the DIB. The image constructor encodes into that
 * block, and readFrom, readBmp and readIcon rebuild it from a DIB or from a compact row form
 * inside a larger array. writeTo, copyTo and writeIcon copy it back out. toImage decodes lazily:
 * it asks ImageIO first, then decodeBmp, which hands rows to rowsToImage or createDirectImage and
 * may round-trip the result through reencodeAsPng. The fields data, length and image are shared
 * state; length counts DIB bytes after the file header, and writeInfoHeader, estimateRleSize,
 * writeIcon and readIcon take width and height from image, so image must be set before they run.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

/**
 * Bitmap container. {@code data} holds a complete BMP file: the 14-byte file
 * header followed by the info header, the color table and the pixel rows.
 * {@code length} is the size of the bitmap without the 14-byte file header.
 */
public final class BmpCodec {

    /**
     * Cached result of hashCode; 0 means not yet computed, so the sum is recomputed on every call
     * while it stays 0.
     */
    private int        hash = 0;
    /**
     * Image the bytes were built from or decoded to; several methods read its width and height, so
     * it must be non-null when they run.
     */
    private BufferedImage image;
    /**
     * Complete BMP file, with the file header at indexes 0 to 13 and the DIB from 14; it stays
     * null until a constructor or read method fills it, and most accessors return 0 or the given
     * index while it is null.
     */
    private byte[]     data;
    /**
     * Size of the DIB part after the file header; in readFrom and readBmp the array can be longer
     * than length + 14 because the buffer is padded to a multiple of four.
     */
    private int        length;

    /**
     * Leaves data null and length 0, so getSize, getLength and the copy methods report nothing
     * until a read method fills the block.
     */
    public BmpCodec() {
        // empty image, supposed to be filled out later
    }

    /**
     * Builds the BMP data block ({@code data}) from a {@link BufferedImage}.
     * Images with alpha are written as an indexed DIB or as a 32-bit
     * {@code BI_BITFIELDS} DIB; otherwise, when ImageIO has a JPEG/PNG writer
     * and encoding is allowed, the block holds a {@code BI_JPEG}/{@code BI_PNG}
     * DIB, falling back to an indexed or 24-bit DIB. The compression type is
     * reported through {@code outCompression[0]} when it is non-null.
     *
     * @param image          image to convert; must not be null
     * @param encode         whether compressed (JPEG/PNG) encoding may be used
     * @param outCompression out-param for the compression type; may be null
     */
    public BmpCodec(BufferedImage image, boolean encode, int[] outCompression) throws ImagingException {
        this.image = image;
        ColorModel cm = image.getColorModel();
        int compression;
        // Any alpha channel forces an uncompressed DIB; the JPEG/PNG path is only tried for opaque
        // color models.
        boolean hasTranslucency = cm.hasAlpha();
        // Write position just past the 14-byte file header and the 40-byte info header; the
        // palette loops and the compressed copy advance it.
        int pos = 54;
        if (hasTranslucency) {
            // Alpha in a direct, component or wider-than-8-bit indexed model goes to the 32-bit
            // branch; indexed models up to 8 bits keep their palette and put alpha in the fourth
            // byte of each entry.
            if (!(cm instanceof IndexColorModel) || ((IndexColorModel) cm).getPixelSize() > 8) {
                // 32 bit
                int dataSize = 4 * image.getWidth() * image.getHeight();
                // 122 is the 14-byte file header plus the 108-byte info header; for example, a
                // 10x5 image gets 200 pixel bytes and a 322-byte array.
                data = new byte[122 + dataSize];
                int pixelPos = 122;
                writeFileHeader(pixelPos);
                // 3 is BI_BITFIELDS; the masks written next tell readers which bits of each 32-bit
                // pixel hold red, green, blue and alpha.
                compression = 3;
                writeInfoHeader(108, 32, 3, dataSize, 0, 0);
                // color masks and color space type of the 108-byte header
                ByteCodec.putInt(       data, 54, 0x00FF0000);
                ByteCodec.putInt(       data, 58, 0x0000FF00);
                ByteCodec.putInt(       data, 62, 0x000000FF);
                ByteCodec.putInt(       data, 66, 0xFF000000);
                ByteCodec.putInt(       data, 70, 0x206E6957);
                // Clears bytes 74 to 107; bytes 108 to 121 are already zero because the array is
                // new.
                Arrays.fill(data, 74, 108, (byte) 0);
                // Rows go out top to bottom in getRGB order, which matches the negative height
                // that writeInfoHeader stores, and each ARGB int takes four bytes.
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        int rgb = image.getRGB(x, y);
                        ByteCodec.putInt(data, pixelPos, rgb); pixelPos += 4;
                    }
                }
            } else {
                // 8*n bit + IndexColorModel
                int pixelSize = ((IndexColorModel) cm).getPixelSize();
                // Rounds the depth up to 1, 2, 4 or 8: a 3-bit model becomes 4, and 5 to 8 bits
                // become 8.
                pixelSize = (pixelSize > 2) ? ((pixelSize > 4) ? 8 : 4) : pixelSize;
                int nColors = 1 << pixelSize;
                // Row length in bytes, padded to a multiple of 4; for example, width 10 at 4 bits
                // is 40 bits, (40+31)/32 = 2 words, so 8 bytes.
                int rowSize = 4 * (((image.getWidth() * pixelSize) + 31) / 32);
                int dataSize = rowSize * image.getHeight();
                // A palette of nColors 4-byte entries follows the 54 header bytes, so 16 colors
                // give a pixel offset of 118.
                int pixelOffset = 54 + (nColors << 2);
                data = new byte[pixelOffset + dataSize];
                writeFileHeader(pixelOffset);
                writeInfoHeader(40, pixelSize, 0, dataSize, 0, 0);
                // color palette
                for (int c = 0; c < nColors; c++) {
                    // Entries are stored blue, green, red, then alpha, starting at pos 54 right
                    // after the info header.
                    data[pos++] = (byte) ((IndexColorModel) cm).getBlue(c);
                    data[pos++] = (byte) ((IndexColorModel) cm).getGreen(c);
                    data[pos++] = (byte) ((IndexColorModel) cm).getRed(c);
                    data[pos++] = (byte) ((IndexColorModel) cm).getAlpha(c);
                }
                Raster image_data = image.getRaster();
                int width = image.getWidth();
                int height = image.getHeight();
                // Each row starts at its own padded offset, so the unused bytes at the end of a
                // row stay zero.
                for (int y = 0; y < height; y++) {
                    int pixelPos = pixelOffset + (rowSize * y);
                    byte b = 0;
                    int bit = 0;
                    for (int x = 0; x < width; x++) {
                        // A full byte is flushed before the next sample is added; samples fill
                        // from the low bits upward, so the first pixel of each byte lands in its
                        // lowest bits.
                        if (bit >= 8) {
                            data[pixelPos++] = b;
                            b = 0;
                            bit = 0;
                        }
                        // Band 0 of the indexed raster holds the palette index.
                        b |= (image_data.getSample(x, y, 0) << bit);
                        bit += pixelSize;
                    }
                    // Stores a partly filled last byte; when width*pixelSize is a multiple of 8
                    // the final full byte is also written here, because a flush only happens when
                    // a next pixel arrives.
                    if (bit > 0) {
                        data[pixelPos] = b;
                    }
                }
                // 0 is BI_RGB, uncompressed.
                compression = 0;
            }
        } else {
            // no translucency
            boolean canEncodeJPG = false;
            boolean canEncodePNG = false;
            // Writer lookups run only when encode is true, so with encode false the image always
            // becomes a plain DIB.
            if (encode) {
                canEncodeJPG = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
                canEncodePNG = ImageIO.getImageWritersByFormatName("PNG" ).hasNext();
            }
            byte[] encoded_image = null;
            compression = 0;
            if (canEncodeJPG || canEncodePNG) {
                try {
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // PNG is chosen for indexed images or when no JPEG writer exists; other opaque
                    // images go to JPEG.
                    if (canEncodePNG && ((cm instanceof IndexColorModel) || !canEncodeJPG)) {
                        // PNG compression
                        compression = 5;
                        ImageIO.write(image, "PNG", bout);
                        encoded_image = bout.toByteArray();
                    } else {
                        // JPEG compression
                        compression = 4;
                        ImageIO.write(image, "JPEG", bout);
                        encoded_image = bout.toByteArray();
                    }
                } catch (IOException e) {
                    // encoding as an alternative to DIB failed
                }
            }
            // Null here means encoding was not allowed, no writer was found, or ImageIO.write
            // threw an IOException.
            if (encoded_image == null) {
                if ((cm instanceof IndexColorModel) && (((IndexColorModel) cm).getPixelSize() <= 8)) {
                    // 8*n bit + IndexColorModel (DIB)
                    int pixelSize = ((IndexColorModel) cm).getPixelSize();
                    pixelSize = (pixelSize > 2) ? ((pixelSize > 4) ? 8 : 4) : pixelSize;
                    int nColors = 1 << pixelSize;
                    int rowSize = 4 * (((image.getWidth() * pixelSize) + 31) / 32);
                    int dataSize = rowSize * image.getHeight();
                    int pixelOffset = 54 + (nColors << 2);
                    data = new byte[pixelOffset + dataSize];
                    writeFileHeader(pixelOffset);
                    writeInfoHeader(40, pixelSize, compression, dataSize, 0, 0);
                    // color palette
                    for (int c = 0; c < nColors; c++) {
                        data[pos++] = (byte) ((IndexColorModel) cm).getBlue(c);
                        data[pos++] = (byte) ((IndexColorModel) cm).getGreen(c);
                        data[pos++] = (byte) ((IndexColorModel) cm).getRed(c);
                        // In this opaque palette the fourth byte of each entry is 0 instead of the
                        // model's alpha.
                        data[pos++] = (byte) 0;
                    }
                    Raster image_data = image.getRaster();
                    int width = image.getWidth();
                    int height = image.getHeight();
                    for (int y = 0; y < height; y++) {
                        int pixelPos = pixelOffset + (rowSize * y);
                        byte b = 0;
                        int bit = 0;
                        for (int x = 0; x < width; x++) {
                            if (bit >= 8) {
                                data[pixelPos++] = b;
                                b = 0;
                                bit = 0;
                            }
                            b |= (image_data.getSample(x, y, 0) << bit);
                            bit += pixelSize;
                        }
                        if (bit > 0) {
                            data[pixelPos] = b;
                        }
                    }
                } else {
                    // 24 bit (DIB)
                    int pixelSize = 24;
                    // For 24-bit rows, width 5 gives 120 bits, which is 4 words or 16 bytes, so
                    // each row ends in one pad byte.
                    int rowSize = 4 * (((image.getWidth() * pixelSize) + 31) / 32);
                    int dataSize = rowSize * image.getHeight();
                    data = new byte[54 + dataSize];
                    writeFileHeader(54);
                    writeInfoHeader(40, pixelSize, 0, dataSize, 0, 0);
                    for (int y = 0; y < image.getHeight(); y++) {
                        int pixelPos = 54 + (y * rowSize);
                        for (int x = 0; x < image.getWidth(); x++) {
                            int rgb = image.getRGB(x, y);
                            // The low three bytes of the ARGB value are written blue, green, red;
                            // the alpha byte is dropped.
                            data[pixelPos++] = (byte) rgb;
                            data[pixelPos++] = (byte) (rgb >> 8);
                            data[pixelPos++] = (byte) (rgb >> 16);
                        }
                    }
                    compression = 0;
                }
            } else {
                // compressed
                data = new byte[54 + encoded_image.length];
                writeFileHeader(54);
                // Bit depth 0 with compression 4 or 5 marks an embedded JPEG or PNG, and the size
                // field holds the stream length.
                writeInfoHeader(40, 0, compression, encoded_image.length, 0, 0);
                for (int c = 0; c < encoded_image.length; c++) {
                    data[pos++] = encoded_image[c];
                }
            }
        }

        // Reports the compression value that was also written into the info header, or 0 for the
        // plain DIB paths.
        if (outCompression != null) {
            outCompression[0] = compression;
        }

        // length leaves out the file header, which matches writeTo and copyTo, since both copy
        // from index 14.
        length = data.length - 14;
    }

    /**
     * Copies DIB rows starting at offset into a packed byte buffer in top-down order and wraps it
     * in an image for cm. rowBytes is the padded source row length. A positive height means the
     * rows are stored bottom up, so reading starts at the last stored row and steps back by
     * rowBytes. The bytes of each 16, 24 or 32-bit pixel are reversed, which turns BMP
     * blue-green-red into red-green-blue for a byte-interleaved model. Other depths above 8 copy
     * nothing and leave the buffer zero.
     */
    private static BufferedImage rowsToImage(ColorModel cm, int width, int height, byte[] data, int offset, int bpp, int rowBytes) {
        int h = Math.abs(height);
        // Destination rows are sized to 16-bit alignment, and dataLen works out to rowSize*h; for
        // example, width 5 at 24 bits gives 8 halfwords, 16 bytes per row. The loops pack rows
        // back to back, so the buffer is at least as large as the sample model needs.
        int rowSize = 2 * (((width * bpp) + 15) / 16);
        int dataLen  = (((rowSize * h) << 2) + 3) / 4;
        byte[] d = new byte[dataLen];
        int stride;
        int dataPos = offset;
        if (height > 0) {
            stride = -rowBytes;
            dataPos += ((h - 1) * rowBytes);
        } else {
            stride = rowBytes;
        }
        int pos = 0;
        if (bpp <= 8) {
            // Only the bytes that hold pixels are copied; 12 pixels at 4 bits take 6 bytes, and
            // the source padding is skipped.
            int rowsize = (width * bpp + 7) / 8;
            for (int y = 0; y < h; y++) {
                int offset_p = dataPos;
                for (int x = 0; x < rowsize; x++) {
                    d[pos++] = data[offset_p++];
                }
                dataPos += stride;
            }
        } else if (bpp == 16) {
            for (int y = 0; y < h; y++) {
                int offset_p = dataPos;
                for (int x = 0; x < width; x++) {
                    d[pos++] = data[offset_p + 1];
                    d[pos++] = data[offset_p    ];
                    offset_p += 2;
                }
                dataPos += stride;
            }
        } else if (bpp == 24) {
            for (int y = 0; y < h; y++) {
                int offset_p = dataPos;
                for (int x = 0; x < width; x++) {
                    d[pos++] = data[offset_p + 2];
                    d[pos++] = data[offset_p + 1];
                    d[pos++] = data[offset_p    ];
                    offset_p += 3;
                }
                dataPos += stride;
            }
        } else if (bpp == 32) {
            for (int y = 0; y < h; y++) {
                int offset_p = dataPos;
                for (int x = 0; x < width; x++) {
                    d[pos++] = data[offset_p + 3];
                    d[pos++] = data[offset_p + 2];
                    d[pos++] = data[offset_p + 1];
                    d[pos++] = data[offset_p    ];
                    offset_p += 4;
                }
                dataPos += stride;
            }
        }
        DataBuffer buffer = new DataBufferByte(d, dataLen);
        // createCompatibleSampleModel picks the layout: packed bits for indexed models under 8
        // bits, three interleaved bytes for the 24-bit component model.
        WritableRaster raster = Raster.createWritableRaster(cm.createCompatibleSampleModel(width, h), buffer, null);
        return new BufferedImage(cm, raster, false, null);
    }

    /**
     * Builds an image with a DirectColorModel from the given masks, reading rows bottom up or top
     * down in the same way as rowsToImage. It stores one array element per pixel: bytes up to 8
     * bits, shorts for 16, ints for 24 and 32. Returns null for any other depth. An alphaMask of 0
     * selects the three-mask model without alpha.
     */
    private static BufferedImage createDirectImage(int width, int height, byte[] data, int offset, int bpp, int redMask, int greenMask, int blueMask, int alphaMask, int rowBytes) {
        BufferedImage img;
        boolean hasTransparency = (alphaMask != 0);
        int h = Math.abs(height);
        int stride;
        int dataPos;
        if (height > 0) {
            dataPos = offset + ((h - 1) * rowBytes);
            stride = -rowBytes;
        } else {
            dataPos = offset;
            stride = rowBytes;
        }
        ColorModel cm;
        if (hasTransparency) {
            cm = new DirectColorModel(bpp, redMask, greenMask, blueMask, alphaMask);
        } else {
            cm = new DirectColorModel(bpp, redMask, greenMask, blueMask);
        }
        // Source step per pixel: 2 bytes at 16 bits, 3 at 24, 4 at 32.
        int bytesPerPixel = bpp / 8;
        DataBuffer buffer;
        if (bpp <= 8) {
            byte[] pixels = new byte[width * h];
            int pos = 0;
            for (int y = 0; y < h; y++) {
                int dp = dataPos;
                for (int x = 0; x < width; x++) {
                    pixels[pos++] = data[dp];
                    dp += bytesPerPixel;
                }
                dataPos += stride;
            }
            buffer = new DataBufferByte(pixels, width * h);
        } else if (bpp == 16) {
                short[] pixels = new short[width * h];
                int pos = 0;
                for (int y = 0; y < h; y++) {
                    int dp = dataPos;
                    for (int x = 0; x < width; x++) {
                        pixels[pos++] = ByteCodec.readShort(data, dp);
                        dp += bytesPerPixel;
                    }
                    dataPos += stride;
                }
                buffer = new DataBufferUShort(pixels, width * h);
        } else if (bpp == 24) {
            int[] pixels = new int[width * h];
            int pos = 0;
            for (int y = 0; y < h; y++) {
                int dp = dataPos;
                for (int x = 0; x < width; x++) {
                    // Puts the first byte low, the second in the middle and the third high, so the
                    // masks can split the value into channels.
                    pixels[pos++] = ((data[2 + dp] << 16) + (data[1 + dp] << 8) + data[dp]);
                    dp += bytesPerPixel;
                }
                dataPos += stride;
            }
            buffer = new DataBufferInt(pixels, width * h);
        } else if (bpp == 32) {
            int[] pixels = new int[width * h];
            int pos = 0;
            for (int y = 0; y < h; y++) {
                int dp = dataPos;
                for (int x = 0; x < width; x++) {
                    pixels[pos++] = ByteCodec.readInt(data, dp);
                    dp += bytesPerPixel;
                }
                dataPos += stride;
            }
            buffer = new DataBufferInt(pixels, width * h);
        } else {
            return null;
        }

        WritableRaster raster = Raster.createWritableRaster(cm.createCompatibleSampleModel(width, h), buffer, null);
        img = new BufferedImage(cm, raster, false, null);
        return img;
    }

    /**
     * Fallback decoder used when ImageIO cannot read data. It parses the file and info headers,
     * then picks a path by compression and bit depth. Uncompressed depths go through rowsToImage
     * or createDirectImage, bitfields through createDirectImage with the header masks, and
     * embedded JPEG/PNG streams through ImageIO. Apart from the 24-bit and JPEG/PNG paths, the
     * result is passed through reencodeAsPng. Any other compression gives null.
     */
    private static BufferedImage decodeBmp(byte[] data, int[] outCompression) {
        int compression;
        int redMask   = 0;
        int greenMask = 0;
        int blueMask  = 0;
        int alphaMask = 0;
        int dataOffset = ByteCodec.readInt(data, 10);
        int infoSize = ByteCodec.readInt(data, 14);
        int width;
        int height;
        int bpp;
        // 12 is the core header, whose width, height and bit count are 16-bit fields and which has
        // no compression field.
        if (infoSize == 12) {
            width  = ByteCodec.readShort(data, 18);
            height = ByteCodec.readShort(data, 20);
            bpp               = ByteCodec.readShort(data, 24);
            compression = 0;
        } else {
            width  = ByteCodec.readInt(data, 18);
            height = ByteCodec.readInt(data, 22);
            bpp               = ByteCodec.readShort(data, 28);
            compression = ByteCodec.readInt(data, 30);
            ByteCodec.readInt(data, 46);
            // The masks sit right after a 40-byte header at file offset 54, both for BI_BITFIELDS
            // and for longer headers that contain them; the alpha mask is read only when infoSize
            // is over 52, so that the header reaches past file offset 66.
            if ((infoSize > 40) || (compression == 3)) {
                // read 16/32 bit BITFIELDS
                redMask   = ByteCodec.readInt(data, 54);
                greenMask = ByteCodec.readInt(data, 58);
                blueMask  = ByteCodec.readInt(data, 62);
                if (infoSize > 52) {
                    // read 32 bit BITFIELDS
                    alphaMask = ByteCodec.readInt(data, 66);
                }
            }
        }

        // The sign of height only matters for row order; sizes and most decode calls use the
        // absolute value.
        int absHeight = Math.abs(height);
        if (outCompression != null) {
            outCompression[0] = compression;
        }
        BufferedImage image = null;
        int rowSize;
        if (compression == 0) {
            // uncompressed
            rowSize = 4 * (((width * bpp) + 31) / 32);
            if (bpp == 1) {
                // 1 bit plus color palette
                byte[] colors = new byte[9];
                int c = 0;
                // Reads three BGRX entries right after the info header into the 9-byte RGB array;
                // the 2-entry model uses the first two.
                for (int i = 0; i < 3; i++) {
                    int color_p = 14 + infoSize + (i << 2);
                    colors[c++] = data[color_p + 2];
                    colors[c++] = data[color_p + 1];
                    colors[c++] = data[color_p    ];
                }
                IndexColorModel cm = new IndexColorModel(bpp, 2, colors, 0, false);
                image = rowsToImage(cm, width, absHeight, data, dataOffset, bpp, rowSize);
            } else if (bpp <= 8) {
                // 1-8 bit plus color palette
                int nColors = (dataOffset - 14 - infoSize) / 4;
                // The palette count comes from the gap between the headers and the pixel data;
                // dataOffset 1078 with a 40-byte header gives (1078-14-40)/4 = 256 colors.
                byte[] colors = new byte[3 + nColors * 3];
                int c = 0;
                for (int i = 0; i < nColors; i++) {
                    int color_p = 14 + infoSize + (i << 2);
                    colors[c++] = data[color_p + 2];
                    colors[c++] = data[color_p + 1];
                    colors[c++] = data[color_p    ];
                }
                IndexColorModel cm = new IndexColorModel(bpp, nColors, colors, 0, false);
                image = rowsToImage(cm, width, absHeight, data, dataOffset, bpp, rowSize);
            } else if (bpp == 16) {
                // Uncompressed 16-bit pixels use the 5-5-5 layout: five bits each for red, green
                // and blue, with the top bit unused.
                redMask   = 0x7C00;
                greenMask =  0x3E0;
                blueMask  =   0x1F;
                image = createDirectImage(width, height, data, dataOffset, bpp,
                                                  redMask, greenMask, blueMask, alphaMask, rowSize);
            } else if (bpp == 24) {
                // 24-bit
                ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
                // sRGB with three 8-bit bands and no alpha; rowsToImage has already reordered each
                // pixel to red, green, blue.
                ColorModel cm = new ComponentColorModel(cs, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
                image = rowsToImage(cm, width, height, data, dataOffset, bpp, rowSize);
                return (cm instanceof IndexColorModel) ? reencodeAsPng(image) : image;
            } else {
                // The remaining depths, 32 among them, get fixed masks; createDirectImage returns
                // null for depths it does not handle, so this method then returns null.
                redMask   = 0x000000FF;
                greenMask = 0x0000FF00;
                blueMask  = 0x00FF0000;
                image = createDirectImage(width, absHeight, data, dataOffset, bpp,
                                                  redMask, greenMask, blueMask, 0, rowSize);
            }
        } else if ((compression == 5) || (compression == 4)) {
            try {
                // The stream runs from the pixel offset to the end of data; ImageIO.read returns
                // null when no reader matches.
                ByteArrayInputStream bin = new ByteArrayInputStream(data, dataOffset, data.length - dataOffset);
                image = ImageIO.read(bin);
            } catch (IOException e) {
                // body could not be read; image stays null
            }
            return image;
        } else if (compression == 3) {
            // bitfields compression
            rowSize = 4 * (((width * bpp) + 31) / 32);
            // Uses the masks read from the header, including alpha when the header was long
            // enough.
            image = createDirectImage(width, absHeight, data, dataOffset, bpp, redMask, greenMask, blueMask, alphaMask, rowSize);
        } else {
            // other compressions are not decoded
            return null;
        }

        // The decoded image is round-tripped through PNG before it is returned.
        return (image != null) ? reencodeAsPng(image) : null;
    }

    /**
     * Fills the 40-byte info header at file offsets 14 to 53 from image's size and the arguments,
     * with one plane and zero for the resolution, colors-used and important-colors fields. data
     * must already hold at least 54 bytes and image must be set. Longer headers add their extra
     * fields after offset 54 themselves, as the 32-bit branch of the constructor does.
     */
    private void writeInfoHeader(int infoSize, int bpp, int comp, int dataSize, int loc_x_res, int loc_y_res) {
        ByteCodec.putInt(       data, 14,          infoSize);
        ByteCodec.putInt(       data, 18,          image.getWidth());
        // negative height: rows in top-down order
        ByteCodec.putInt(       data, 22,          -image.getHeight());
        ByteCodec.putShort(     data, 26,          (short) 1);
        ByteCodec.putShort(     data, 28,          (short) bpp);
        ByteCodec.putInt(       data, 30,          comp);
        ByteCodec.putInt(       data, 34,          dataSize);
        ByteCodec.putInt(       data, 38,          0);
        ByteCodec.putInt(       data, 42,          0);
        ByteCodec.putInt(       data, 46,          0);
        ByteCodec.putInt(       data, 50,          0);
    }

    /**
     * Round-trips the image through an in-memory PNG and returns the decoded copy, so the caller
     * gets whatever image type the PNG reader produces. On IOException or
     * IndexOutOfBoundsException the given image is returned unchanged.
     */
    private static BufferedImage reencodeAsPng(BufferedImage img) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bout);
            // four zero bytes are appended after the PNG stream
            bout.write(0x00);
            bout.write(0x00);
            bout.write(0x00);
            bout.write(0x00);
            img = ImageIO.read(new ByteArrayInputStream(bout.toByteArray()));
        } catch (IOException | IndexOutOfBoundsException e) {
            // keep the given image
        }
        return img;
    }

    /**
     * Writes the 14-byte file header: the signature, the total size taken from data's current
     * length, a zero reserved field, and pos as the file offset where pixels start. data must
     * already have its final size, because the size field is read from it.
     */
    private void writeFileHeader(int pos) {
        data[0] = (byte) 'B';
        data[1] = (byte) 'M';
        ByteCodec.putInt(data, 2, data.length);         // total size
        ByteCodec.putInt(data, 6, 0x00000000);
        ByteCodec.putInt(data, 10, pos);  // start of bitmap data
    }

    /**
     * Builds data from a DIB inside src, with the info header at offset, the palette after it, and
     * dataSize pixel bytes at dataPos, which may lie apart from the header. The result is laid out
     * as file header, info header, full palette, pixels, then zero padding to a multiple of 4.
     * infoSize is the count of bytes from offset through the palette that src really holds;
     * missing palette bytes are filled from a gray ramp. Returns offset + length, or offset
     * unchanged when the span is under 40 bytes.
     */
    public final int readFrom(byte[] src, int offset, int infoSize, int dataPos, int dataSize) throws IOException {
        // The long cast keeps a large dataPos + dataSize from wrapping negative and passing the
        // check.
        if ((offset < 0) || (dataPos < 0) || (dataSize < 0)
                || (((long) dataPos + dataSize) > src.length)) {
            throw new IOException("Bitmap data exceeds the record bounds");
        }
        // Span from the header start to the end of the pixels, including any bytes between palette
        // and pixels.
        length = dataPos + dataSize - offset;
        if (length < 40) {
            image = null;
            length = 0;
            // Too short for a 40-byte info header: clears image and length, leaves data as it was
            // and consumes nothing.
            return offset;
        }

        // Offsets 14, 0 and 16 from the header start are the bit count, header size and
        // compression fields of a 40-byte info header.
        int bpp = ByteCodec.readUnsignedShort(src, offset + 14);
        int headerSize = ByteCodec.readInt(src, offset);
        int compression = ByteCodec.readInt(src, offset + 16);
        if ((headerSize < 0) || (headerSize > length)) {
            throw new IOException("Invalid bitmap info header size: " + headerSize);
        }
        int colorPaletteSize;
        if (bpp < 15) {
            int nColors = ByteCodec.readInt(src, offset + 32);
            // Colors used is read from offset 32; 0, a negative value or more than the depth
            // allows means a full table, so 4 bits give 16 entries, 64 bytes.
            if ((nColors <= 0) || (nColors > (1 << bpp))) {
                nColors = 1 << bpp;
            }
            colorPaletteSize = nColors * 4; // size of color palette [bytes]
        } else if ((headerSize == 40) && (compression == 3)) {
            // three bitfield masks follow the info header
            colorPaletteSize = 12;
        } else {
            colorPaletteSize = 0;
        }
        // Grows length when the span leaves no room for a full palette, for example when it holds
        // only header and pixels.
        if ((length - headerSize - dataSize) < colorPaletteSize) {
            length = headerSize + dataSize + colorPaletteSize;
        }
        int bufferSize = length + 14;
        // Rounds up to a multiple of 4: length 1000 gives 1014, then 1016.
        if (bufferSize % 4 != 0) {
            bufferSize = 4 * ((bufferSize / 4) + 1);
        }
        data = new byte[bufferSize];
        // copy bitmap info header into 'data'
        for (int i = 0; i < headerSize; i++) {
            data[14 + i] = src[offset + i];
        }
        if (compression != 3) {
            // Rewrites colors used at file offset 46 so it matches the entry count of the palette
            // written here.
            ByteCodec.putInt(data, 46, colorPaletteSize / 4);
        }
        // paletteBytes is the part of the palette that src actually supplies.
        int paletteBytes = infoSize - headerSize;
        if (paletteBytes < colorPaletteSize) {
            if ((infoSize < 0) || (((long) infoSize + 14 + colorPaletteSize) > data.length)) {
                throw new IOException("Invalid bitmap info size: " + infoSize);
            }
            // prepare color palette for grayscale images: [0x00 0x00 0x00] to [0xff 0xff 0xff]
            for (int c = 0; c < colorPaletteSize; c += 4) {
                // Entry i of n gets gray value i*255/(n-1): 2 entries give 0 and 255, and 16
                // entries step by 17.
                byte p = (byte) ((c * 255) / (colorPaletteSize - 4));
                int color_p = infoSize + 14 + c;
                data[color_p    ] = p;
                data[color_p + 1] = p;
                data[color_p + 2] = p;
                data[color_p + 3] = (byte) 0;
            }
        } else {
            paletteBytes = colorPaletteSize;
        }
        int srcPalette = offset + headerSize;
        // Checked before copying so that a palette running past src raises IOException instead of
        // an index error.
        if (((long) srcPalette + paletteBytes) > src.length) {
            throw new IOException("Bitmap color palette exceeds the record bounds");
        }
        int ColorPalatte = 14 + headerSize;
        for (int c = 0; c < paletteBytes; c++) {
            data[c + ColorPalatte] = src[c + srcPalette];
        }
        // copy the bitmap pixels into 'data'; they follow the color palette
        int pixelStart = ColorPalatte + colorPaletteSize;
        // Pixels are placed right after the full palette, which closes any gap src had between
        // palette and pixels.
        for (int i = 0; i < dataSize; i++) {
            data[i + pixelStart] = src[dataPos + i];
        }
        // pad the rest of the bitmap data with zeros
        for (int c = length + 14; c < data.length; c++) {
            data[c] = 0;
        }
        data[0] = (byte) 'B';
        data[1] = (byte) 'M';
        // The size field holds the padded buffer length, not length + 14.
        int data_size = data.length;
        ByteCodec.putInt(data, 2, data_size);
        ByteCodec.putInt(data, 6, 0);
        // pixelStart is a file offset, so getPixelOffset subtracts 14 from it again.
        ByteCodec.putInt(data, 10, pixelStart);
        // Tells the caller where the consumed bitmap span ends in src.
        return offset + length;
    }

    /**
     * Returns the number of image data bytes
     * in this bitmap structure, not counting the
     * 14-byte file header.
     *
     * @return the number of image data bytes
     */
    public final int getSize() {
        if (data == null) {
            return 0;
        }
        return length;
    }

    /**
     * Writes the DIB of this bitmap (without the file header) to dataBuffer
     * at dataBufferIndex.
     *
     * @param dataBuffer For the full DIB of this Icon.
     * @param dataBufferIndex The index, where to start writing.
     * @return the index after the last byte written.
     */
    public final int writeTo(byte[] dataBuffer, int dataBufferIndex) {
        if (data == null) return dataBufferIndex;
        // Copies length bytes from index 14, so dataBuffer needs length free bytes from
        // dataBufferIndex or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(data, 14, dataBuffer, dataBufferIndex, length);
        return dataBufferIndex + length;
    }

    /**
     * Writes the DIB of this bitmap (without the file header) to dataBuffer
     * at dataBufferIndex.
     *
     * @param dataBuffer For the full DIB of this Icon.
     * @param dataBufferIndex The index, where to start writing.
     * @return the index after the last byte written.
     */
    public final int copyTo(byte[] dataBuffer, int dataBufferIndex) {
        if (data == null) return dataBufferIndex;
        // Same copy and return value as writeTo.
        System.arraycopy(data, 14, dataBuffer, dataBufferIndex, length);
        return dataBufferIndex + length;
    }

    /**
     * Returns the byte count writeIcon produces: rows padded to 16 bits times the height, plus the
     * 10 header bytes writeIcon puts first. With 1 bit per pixel, width 20 and height 10:
     * (20+15)/16 = 2 halfwords, 4 bytes per row, 40 + 10 = 50. The depth comes from info header
     * offset 28, and the size comes from image, which must be set.
     */
    public final int estimateRleSize() {
        if (data == null) return 0;
        int SIZE_OF_ROW_m16 = ((ByteCodec.readShort(data, 28) * image.getWidth() + 15) / 16) << 1;
        return (SIZE_OF_ROW_m16 * image.getHeight()) + 10;
    }

    /**
     * Replaces the cached image without touching data, so toImage returns it and the
     * size-dependent methods use its width and height.
     */
    public final void setImage(BufferedImage img) {
        image = img;
    }

    /**
     * Writes a compact form: a 16-bit zero, the width, the height and the 16-bit-aligned row
     * length, one byte left as it was, the bit count, then each stored row cut from 4-byte to
     * 2-byte alignment. Rows keep their order from data. Returns the index of the first row byte.
     * image and data must both be set.
     */
    public final int writeIcon(byte[] dst, int start) {
    	ByteCodec.putShort(dst, start, (short) 0);
        start += 2;
        ByteCodec.putShort(dst, start, (short) image.getWidth());
        start += 2;
        int rows = image.getHeight();
        ByteCodec.putShort(dst, start, (short) rows);
        start += 2;
        short bpp = ByteCodec.readShort(data, 28);
        int row_size = ((bpp * image.getWidth() + 15) / 16) << 1;
        ByteCodec.putShort(dst, start, (short) row_size);
        // one byte is left out before the bit count
        start += 3;
        // write bits per pixel:
        dst[start++] = (byte) bpp;
        int src_row_size = (((bpp * image.getWidth()) + 31) / 32) << 2;
        // bitmapstart equals the file pixel offset stored at index 10.
        int bitmapstart = 14 + getPixelOffset();
        int height = rows;
        for (int y = 0; y < height; y++) {
            // Copies row_size bytes per row out of the 4-byte-aligned source rows; width 8 at 1
            // bit gives source rows of 4 bytes and target rows of 2.
            System.arraycopy(data, bitmapstart + (src_row_size * y), dst, start + (row_size * y), row_size);
        }
        return start;
    }

    /**
     * Rebuilds data from the compact form that writeIcon uses. It reads the bit count, allocates a
     * 54-byte header, a zeroed palette area and 4-byte-aligned rows, and widens each
     * 2-byte-aligned row into them. The header's width and height and the row loop come from
     * image, so image must be set first. Returns the bytes consumed counted from offset, or 0 with
     * image, data and length cleared when fewer than 16 bytes are available.
     */
    public final int readIcon(byte[] src, int offset, int dataSize) throws ImagingException {
        // Guard: exit if length is smaller than first length entry
        if (dataSize - offset < 16) {
            image = null;
            length = 0;
            data = null;
            return 0;
        }
        int pos = offset;
        ByteCodec.readShort(src, pos);
        pos += 2;
        short width = ByteCodec.readShort(src, pos);
        pos += 2;
        short rows = ByteCodec.readShort(src, pos);
        pos += 2;
        ByteCodec.readShort(src, pos);
        // one byte is left out before the bit count
        pos += 3;
        byte bits_per_pixel = src[pos];
        int SIZE_OF_ROW_m16 = ((bits_per_pixel * width + 15) / 16) << 1;
        int SIZE_OF_ROW_m32 = ((bits_per_pixel * width + 31) / 32) << 2;
        int nColors = (bits_per_pixel < 16) ? 2 << bits_per_pixel : 0;
        int SIZE_OF_CLR_PALETTE = (nColors << 2); // nColors*4 Bytes
        int img_size = SIZE_OF_ROW_m32 * rows;
        // length first holds the whole array size, then drops by 14 so it counts only the DIB.
        length = 54 + SIZE_OF_CLR_PALETTE + img_size;
        data = new byte[length];
        length -= 14;
        writeFileHeader(54 + SIZE_OF_CLR_PALETTE);
        writeInfoHeader(40, bits_per_pixel, 0, img_size, 0, 0);
        int height = image.getHeight();
        for (int y = 0; y < height; y++) {
            System.arraycopy(   src, pos + (SIZE_OF_ROW_m16 * y),
                                data, 54 + SIZE_OF_CLR_PALETTE + (SIZE_OF_ROW_m32 * y), SIZE_OF_ROW_m16);
        }
        return pos + rows * SIZE_OF_ROW_m16 - offset;
    }

    /**
     * Wraps a DIB of dataSize bytes at offset in src into data behind a file header, copying it
     * unchanged. The pixel offset is derived from the header: infoSize plus a palette of 4 bytes
     * per entry, or 2 bytes per entry when skip is true. The size field holds length + 14, which
     * can be less than the padded buffer. image is not changed.
     */
    public final void readBmp(byte[] src, int offset, int dataSize, boolean skip) throws IOException {
        length = dataSize;
        if (length < 40) {
            image = null;
            length = 0;
            return;
        }
        int bufferSize = dataSize + 14;
        if (bufferSize % 4 != 0) {
            // Rounds past the next multiple of 4: 1015 gives 4*(253+2) = 1020, while 1016 stays as
            // it is.
            bufferSize = 4 * ((bufferSize / 4) + 2);
        }
        data = new byte[bufferSize];
        for (int i = 0; i < length; i++) {
            data[i + 14] = src[offset + i];
        }
        for (int i = 14 + length; i < data.length; i++) {
            data[i] = 0;
        }
        data[0] = (byte) 'B';
        data[1] = (byte) 'M';
        ByteCodec.putInt(data, 2, length + 14);
        ByteCodec.putInt(data, 6, 0);
        int infoSize = ByteCodec.readInt(src, offset);
        short bpp  = ByteCodec.readShort(src, offset + 14);
        int nColors        = ByteCodec.readInt(src, offset + 32);
        // No palette above 16 bits, or above 8 bits when skip is set; colors used of 0 means a
        // full table, for example 256 entries for 8 bits.
        if (((skip) && (bpp > 8)) || (bpp > 16)) {
            nColors = 0; // no palette
        } else if (nColors == 0) {
            // palette size from the bit depth
            nColors = 1 << bpp;
        }
        // Example with a 40-byte header, 8 bits and colors used 0: 40+1024 without skip gives
        // pixel offset 1078; 40+512 with skip gives 566.
        int dataPos = infoSize + (skip ?
            (2 * nColors) : // 2 bytes per color
            (4 * nColors)); // 4 bytes per color
        ByteCodec.putInt(data, 10, dataPos + 14);
    }

    /**
     * @return {@code true} if both codecs hold the same length and the same
     *         data bytes; {@code false} for {@code null} or a non-{@code BmpCodec}
     *         operand. The {@code hash} and the {@code image} are not
     *         compared.
     */
    @Override
    public final boolean equals(Object o) {
        if ((o == null) || !(o instanceof BmpCodec)) return false;
        BmpCodec other = (BmpCodec) o;
        if (length != other.length) return false;
        // Compares indexes 0 to length-1 of each data array, file header bytes included; two
        // codecs with null data and length 0 compare equal.
        for (int c = 0; c < length; c++) {
            if (data[c] != other.data[c]) return false;
        }
        return true;
    }

    /**
     * @return a hash computed lazily over the {@code data} bytes and cached in
     *         {@code hash}; a computed result of 0 is not cached and recomputed
     *         on each access.
     */
    @Override
    public final int hashCode() {
        if (hash != 0) {
            return hash;
        }
        hash = 0;
        for (int c = 0; c < length; c++) {
            // Signed byte values enter the sum over the same index range that equals compares, so
            // equal codecs hash alike.
            hash = 31 * hash + data[c];
        }
        return hash;
    }

    /**
     * Returns a {@link BufferedImage} for the contained image.
     *
     * @return a {@link BufferedImage} for the contained image
     */
    public final BufferedImage toImage() {
        if (image == null) {
            try {
                // ImageIO is tried first on the full BMP, file header included; decodeBmp runs
                // only when that yields null or throws. The result is cached in image, and a null
                // result is tried again on the next call.
                image = ImageIO.read(new ByteArrayInputStream(data));
            } catch (Exception ex) {
                // ImageIO could not read the data; fall through to
                // decoding the bitmap below
            }
            if (image == null) {
                try {
                    image = decodeBmp(data, null);
                } catch (Exception ex) {
                    // data could not be decoded; keep image as null
                }
            }
        }
        return image;
    }

    public final int getPixelBytes() {
        if (data == null) {
            return 0;
        }
        int pixelOffset = ByteCodec.readInt(data, 10);
        // Subtracts the pixel offset without the file header from length: a 40-byte header, 1024
        // palette bytes and 400 pixel bytes give 1464 - 1078 + 14 = 400.
        return length - pixelOffset + 14;
    }

    /**
     * Calculates the offset of the pixel data within the bitmap block
     * without the file header. It is the sum of the size of the info header
     * and the size of the color palette.
     *
     * @return The number of bytes from the bitmap offset to the start of the actual bitmap data.
     */
    public final int getPixelOffset() {
        if (data == null) {
            return 0;
        }
        // A file-header offset of 1078 gives 1064, which is a 40-byte header plus 256 four-byte
        // entries.
        return ByteCodec.readInt(data, 10) - 14;
    }

    /**
     * Returns the same value as getSize: length, or 0 while data is null.
     */
    public final int getLength() {
        if (data == null) {
            return 0;
        }
        return length;
    }
}
