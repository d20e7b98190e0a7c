/*
 * Packs an int pixel array into a padded byte buffer and records per-channel masks and shifts for
 * a pixel format code. The constructor derives bits per pixel, units per row and stride, picks one
 * of three packers by format, wraps the bytes in a Handle, and then clips and validates the masks
 * from BitMasks. For most formats computeRowBytes reads colorModel, so setColorModel must be
 * called before it.
 */
package lib.core.port.dotnet.framework.system.drawing.imaging;

import app.forms.runtime.core.system.Handle;
import app.forms.core.runtime.platform.system.drawing.Rect2;
import app.forms.core.runtime.platform.system.drawing.RasterImage;
import app.shared.lib.ported.runtime.security.views.BufferView;

import java.util.Arrays;

public class RasterBuffer
{
    /**
     * Unit widths in bits; the constructor uses only indices 0, 1 and 3.
     */
    private static final int[] BITS_SIZES;
    private Rect2 colorModel;
    private int formatCode;
    private Handle buffer;
    private int width;
    private int height;
    private int[] masks;
    private int[] shifts;
    private int unitsPerRow;
    private int stride;
    private int rowBytes;
    
    public RasterBuffer(final int width, final int height, final int formatCode, int[] pixels) {
        this.buffer = null;
        this.width = width;
        this.height = height;
        this.formatCode = formatCode;
        this.masks = BitMasks.getChannelMasks(formatCode).clone();
        this.shifts = new int[this.masks.length];
        int n = 0;
        final int bitsPerPixel = RasterImage.extractGreen(formatCode);
        int index;
        if (bitsPerPixel <= 8) {
            index = 0;
        }
        else if (bitsPerPixel == 16) {
            index = 1;
        }
        else {
            index = 3;
        }
        // For example, width 10 with an 8-bit unit gives (10 + 7) / 8 = 2.
        this.unitsPerRow = (width + RasterBuffer.BITS_SIZES[index] - 1) / RasterBuffer.BITS_SIZES[index];
        this.stride = ((formatCode == 137224) ? (width << 2) : computeStride(width, RasterImage.extractGreen(formatCode)));
        final int bitsPerPixel2 = RasterImage.extractGreen(this.formatCode);
        Handle imageCodecStub;
        if (formatCode == 196865) {
            this.stride = width;
            // Pads with zeros or truncates to ceil(width / 8) * height, and this call also fixes
            // rowBytes for later calls.
            pixels = Arrays.copyOf(pixels, this.computeRowBytes(width, height));
            imageCodecStub = packIndexed(pixels, width, height, this.stride);
        }
        else if (formatCode == 197634) {
            imageCodecStub = packByteBuffer(pixels, height, this.stride);
        }
        else {
            imageCodecStub = packPacked(pixels, bitsPerPixel2, width, height, this.stride);
        }
        this.buffer = imageCodecStub;
        // Clip each mask to the unit width and record its shift; a mask must be one contiguous run of bits.
        final int n2 = (int)((1L << RasterBuffer.BITS_SIZES[index]) - 1L);
        while (n < this.masks.length) {
            final int[] masks = this.masks;
            masks[n] &= n2;
            int masks2 = this.masks[n];
            int n3 = 0;
            // A zero mask would never end the scan, so it is skipped and gets shift 0. Mask 0xF0
            // gets shift 4, while 0x0B leaves bits after its run and throws.
            if (masks2 != 0) {
                while ((masks2 & 0x1) == 0x0) {
                    masks2 >>>= 1;
                    ++n3;
                }
                while ((masks2 & 0x1) == 0x1) {
                    masks2 >>>= 1;
                }
                if (masks2 != 0) {
                    throw new IllegalArgumentException("Mask " + this.masks[n] + " must be contiguous");
                }
            }
            this.shifts[n] = n3;
            ++n;
        }
    }
    
    /**
     * For 10 pixels at 24 bits: 240 bits, then 240 / 32 * 4 = 28, plus 4 for the remainder, gives
     * 32.
     */
    public static int computeStride(final int n, final int n2) {
        final int n3 = n * n2;
        return n3 / 32 * 4 + ((n3 % 32 > 0) ? 4 : 0);
    }
    
    /**
     * Copies height * stride ints, keeping the low byte of each.
     */
    private static Handle packByteBuffer(final int[] array, final int n, final int n2) {
        final byte[] bytes = new byte[n2 * n];
        int n3 = 0;
        for (int i = 0; i < n; ++i) {
            for (int j = 0; j < n2; ++j) {
                bytes[n3] = (byte)array[i * n2 + j];
                ++n3;
            }
        }
        return new Handle(BufferView.wrap(bytes));
    }
    
    /**
     * Writes each pixel low byte first, then skips row padding equal to the stride minus the bytes
     * written. Below 8 bits each int is one packed byte: width 10 at 4 bits writes 5 per row, and
     * stride 8 leaves 3 bytes of padding.
     */
    private static Handle packPacked(final int[] array, final int n, final int n2, final int n3, final int n4) {
        int n5 = n >> 3;
        int n6 = n4 - n2 * n5;
        int n7 = n2;
        if (n5 == 0) {
            n7 = n2 * n / 8;
            n6 = n4 - n7;
            n5 = 1;
        }
        final byte[] bytes = new byte[n4 * n3];
        int n8 = 0;
        for (int i = 0; i < n3; ++i) {
            for (int j = 0; j < n7; ++j) {
                for (int k = 0; k < n5; ++k) {
                    bytes[n8] = (byte)(array[i * n7 + j] >> k * 8);
                    ++n8;
                }
            }
            n8 += n6;
        }
        return new Handle(BufferView.wrap(bytes));
    }
    
    /**
     * After each ceil(width / 8) input bytes the write moves to the next row: width 10 with stride
     * 10 writes 2 bytes, then skips 8.
     */
    private static Handle packIndexed(final int[] array, final int n, final int n2, final int n3) {
        final byte[] bytes = new byte[n2 * n3];
        final int n4 = n / 8 + ((n % 8 == 0) ? 0 : 1);
        int n5 = 0;
        for (int i = 0; i < array.length; ++i) {
            if (i > 0 && i % n4 == 0) {
                n5 += n3 - n4;
            }
            bytes[n5] = (byte)array[i];
            ++n5;
        }
        return new Handle(BufferView.wrap(bytes));
    }
    
    /**
     * For 196865 the first result sticks and later arguments are ignored. For other formats the
     * arguments are ignored and colorModel's width times height is returned.
     */
    public int computeRowBytes(final int n, final int n2) {
        if (this.formatCode == 196865) {
            if (this.rowBytes == 0) {
                this.rowBytes = (int)Math.ceil(n / 8.0) * n2;
            }
        }
        else {
            this.rowBytes = this.colorModel.getWidth() * this.colorModel.getHeight();
        }
        return this.rowBytes;
    }
    
    public int computeRowBytesForModel() {
        return this.computeRowBytes(this.colorModel.getWidth(), this.colorModel.getHeight());
    }
    
    public Rect2 getColorModel() {
        return this.colorModel;
    }
    
    public int getFormatCode() {
        return this.formatCode;
    }
    
    public int getStride() {
        return this.stride;
    }
    
    public void setColorModel(final Rect2 colorModel) {
        this.colorModel = colorModel;
    }
    
    public int getUnitsPerRow() {
        return this.unitsPerRow;
    }
    
    public Handle getBuffer() {
        return this.buffer;
    }
    
    static {
        BITS_SIZES = new int[] { 8, 16, 16, 32, 32, 64 };
    }
}
