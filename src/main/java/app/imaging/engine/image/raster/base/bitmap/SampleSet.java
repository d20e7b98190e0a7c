/*
 * Keeps a gray-level bitmap as one byte per sample, with getTop() serving as the row count. Row r
 * starts at rowOffset(r) = r * stride + startOffset, where stride = width + startOffset. This
 * leaves startOffset spare bytes before row 0 and after each row. endOffset = rowOffset(getTop())
 * ends the valid index range and is recomputed whenever top, stride or startOffset changes.
 * getBit, isBlank and setPixel check single indexes against that range, while addWithClamp and
 * compositeScaled blend in another set. getPalette maps sample values to ARGB.
 */
package app.imaging.engine.image.raster.base.bitmap;

import app.forms.imaging.codec.core.decoder.Insets;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

public final class SampleSet extends PixelStorage {
    /**
     * One past the last sample of the last row; kept equal to rowOffset(getTop()).
     */
    private int endOffset;
    /**
     * Bytes before row 0, also added to the stride as padding after each row.
     */
    private int startOffset;
    private int stride;
    private int[] palette;
    private int grayLevels;
    /**
     * Palettes built by getPalette, indexed by gray-level count, so within this instance equal
     * counts reuse one array.
     */
    private final Object[] paletteCache = new Object[256];

    public SampleSet() {
        // Pixels stay null and grayLevels stays 0 until initialize runs.
        super(1, 0, 0, 0, true);
        setCleared(true);
    }

    private void updateTop(int i) {
        if (i != getTop()) {
            setTop(i);
            this.endOffset = rowOffset(getTop());
        }
    }

    private void updateStride(int i) {
        if (this.stride != i) {
            this.stride = i;
            this.endOffset = rowOffset(getTop());
        }
    }

    /**
     * Drops the old buffer and resets to two gray levels before sizing a new one. Top, width,
     * margin and stride are set in this order so that endOffset ends as rowOffset(rows) for the
     * final stride and margin. Example: 2 rows, width 3 and margin 1 give stride 4 and a 9-byte
     * buffer, with samples at 1-3 and 5-7. With no rows and no margin the buffer stays null.
     */
    public final SampleSet initialize(int i, int i2, int i3) {
        setPixels(null);
        setGrayLevels(2);
        updateTop(i);
        setWidth(i2);
        setStartOffset(i3);
        updateStride(getWidth() + this.startOffset);
        int rowOffset = rowOffset(getTop());
        if (rowOffset > 0) {
            setPixels(new byte[rowOffset]);
        }
        return this;
    }

    @Override
    final int packArgb(byte b, byte b2, byte b3) {
        return getPalette()[b3 & 255];
    }

    /**
     * Reads a sample as 0..255, or 0 for any index outside [startOffset, endOffset); padding bytes
     * inside that range are read as stored.
     */
    public final int getBit(int i) {
        if (i < this.startOffset || i >= this.endOffset) {
            return 0;
        }
        return getPixels()[i] & 255;
    }

    /**
     * Adds the source at (i, i2) scaled down by factor i3, so each i3 by i3 block of source
     * samples lands on one destination sample. A factor of 1 goes to addWithClamp with clamping
     * on.
     */
    public final boolean compositeScaled(SampleSet sampleSet, int i, int i2, int i3) {
        if (i3 == 1) {
            return addWithClamp(sampleSet, i, i2, true);
        }
        int top = sampleSet.getTop();
        int width = sampleSet.getWidth();
        if (i >= getWidth() * i3 || i2 >= getTop() * i3 || i + width < 0 || i2 + top < 0) {
            return false;
        }
        byte[] pixels = sampleSet.getPixels();
        if (pixels != null) {
            // Floor division: Java truncates toward zero, so a negative remainder moves the cell
            // back one. Example: offset -3 with factor 2 gives -3/2 = -1 and remainder -1,
            // corrected to cell -2 with remainder 1.
            int height = i2 / i3;
            int i4 = i2 - (height * i3);
            if (i4 < 0) {
                height--;
                i4 += i3;
            }
            int width2 = i / i3;
            int i5 = i - (width2 * i3);
            if (i5 < 0) {
                width2--;
                i5 += i3;
            }
            int top2 = height;
            byte[] pixels2 = getPixels();
            for (int i6 = 0; i6 < top; i6++) {
                // Source rows that map outside this bitmap are skipped, but the row remainder
                // still advances so later rows land correctly.
                if (top2 >= 0 && top2 < getTop()) {
                    int rowOffset = sampleSet.rowOffset(i6);
                    int rowOffset2 = rowOffset(top2);
                    int i9 = i5;
                    int i7 = width2;
                    for (int i8 = 0; i8 < width; i8++) {
                        if (i7 >= 0 && i7 < getWidth()) {
                            // The sum is narrowed to a byte without clamping against grayLevels.
                            pixels2[rowOffset2 + i7] = (byte) (pixels2[rowOffset2 + i7] + pixels[rowOffset + i8]);
                        }
                        i9++;
                        if (i9 >= i3) {
                            i7++;
                            i9 = 0;
                        }
                    }
                }
                // The destination row advances after every i3 source rows, and the starting
                // remainder shortens the first step.
                i4++;
                if (i4 >= i3) {
                    top2++;
                    i4 = 0;
                }
            }
        }
        // Also returns true when the source has no buffer.
        return true;
    }

    public final boolean isBlank(int i) {
        if (i < this.startOffset || i >= this.endOffset || getPixels()[i] == 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies the overlap of the source placed at (i, i2) when z is false, or adds it when z is
     * true. Negative offsets crop the source rather than the destination. Returns false when the
     * overlap is empty.
     */
    public final boolean addWithClamp(SampleSet sampleSet, int i, int i2, boolean z) {
        int i3;
        if (i > 0) {
            i3 = i;
        } else {
            i3 = 0;
        }
        int i4;
        if (i2 > 0) {
            i4 = i2;
        } else {
            i4 = 0;
        }
        int i5;
        if (i < 0) {
            i5 = -i;
        } else {
            i5 = 0;
        }
        int i6;
        if (i2 < 0) {
            i6 = -i2;
        } else {
            i6 = 0;
        }
        // Overlap width is the smaller room left in either set; a destination 10 wide at x 8 with
        // a source 5 wide gives 2 columns. Rows follow the same rule.
        int width = getWidth() - i3;
        int width2 = sampleSet.getWidth() - i5;
        if (width >= width2) {
            width = width2;
        }
        int top = getTop() - i4;
        int top2 = sampleSet.getTop() - i6;
        if (top >= top2) {
            top = top2;
        }
        int i7 = i4;
        if (width <= 0 || top <= 0) {
            return false;
        }
        int i8 = i6;
        int i9 = i5;
        // Clamp ceiling; with 4 gray levels a sum of 2 + 3 = 5 is stored as 3.
        byte b = (byte) (this.grayLevels - 1);
        byte[] pixels = getPixels();
        byte[] pixels2 = sampleSet.getPixels();
        // The loops test their counters only after each step, which the positive width and row
        // checks above make safe.
        while (true) {
            int i10 = i7 + 1;
            int rowOffset = rowOffset(i7) + i3;
            int i11 = i8 + 1;
            int rowOffset2 = sampleSet.rowOffset(i8) + i9;
            int i12 = 0;
            if (z) {
                while (true) {
                    int i13 = pixels[rowOffset];
                    int i14 = rowOffset2 + 1;
                    int i15 = i13 + pixels2[rowOffset2];
                    int i16 = rowOffset + 1;
                    if (i15 < this.grayLevels) {
                        pixels[rowOffset] = (byte) i15;
                    } else {
                        pixels[rowOffset] = b;
                    }
                    i12++;
                    if (i12 >= width) {
                        break;
                    }
                    rowOffset = i16;
                    rowOffset2 = i14;
                }
            } else {
                while (true) {
                    int i17 = rowOffset + 1;
                    int i18 = rowOffset2 + 1;
                    pixels[rowOffset] = pixels2[rowOffset2];
                    i12++;
                    if (i12 >= width) {
                        break;
                    }
                    rowOffset2 = i18;
                    rowOffset = i17;
                }
            }
            top--;
            if (top <= 0) {
                return true;
            }
            i8 = i11;
            i7 = i10;
        }
    }

    @Override
    public final int rowOffset(int i) {
        return (i * this.stride) + this.startOffset;
    }

    /**
     * Entry 0 is opaque white, entries 1 to grayLevels-2 are opaque grays getting darker in equal
     * steps, and every later entry is opaque black. Example: with 4 levels the step is 0x550000,
     * so entries 1 and 2 are 0xFFAAAAAA and 0xFF555555, and entries from 3 on are 0xFF000000. A
     * built table is stored in paletteCache and in palette.
     */
    public final int[] getPalette() {
        int[] iArr = this.palette;
        if (iArr != null) {
            return iArr;
        }
        int i = this.grayLevels;
        Object[] objArr = this.paletteCache;
        int[] iArr2 = objArr[i] == null ? null : (int[]) objArr[i];
        if (iArr2 == null) {
            iArr2 = new int[256];
            iArr2[0] = -1;
            int i2 = 1;
            // Fewer than two levels use a divisor of 1, which skips the gray ramp.
            int i3 = i > 1 ? i - 1 : 1;
            if (i3 > 1) {
                int i4 = 16711680;
                int i5 = 16711680 / i3;
                while (true) {
                    i4 -= i5;
                    int i6 = (i4 >> 16) & 255;
                    iArr2[i2] = (i6 & 255) | (-16777216) | (i6 << 16) | ((i6 << 8) & 65535);
                    i2++;
                    if (i2 >= i3) {
                        break;
                    }
                }
            }
            while (i2 < 256) {
                iArr2[i2] = -16777216;
                i2++;
            }
            objArr[i] = iArr2;
        }
        this.palette = iArr2;
        return iArr2;
    }

    /**
     * For another set, rebuilds this one with the source's rows, width and gray levels and margin
     * i. It then copies row by row so that differing margins and strides line up, and padding
     * stays zero from the new array. For itself, it only ever widens the margin.
     */
    public final SampleSet copyFrom(SampleSet sampleSet, int i) {
        if (this != sampleSet) {
            initialize(sampleSet.getTop(), sampleSet.getWidth(), i);
            setGrayLevels(sampleSet.grayLevels);
            int top = getTop();
            int width = getWidth();
            byte[] pixels = getPixels();
            byte[] pixels2 = sampleSet.getPixels();
            for (int i2 = 0; i2 < top; i2++) {
                int rowOffset = rowOffset(i2);
                int rowOffset2 = sampleSet.rowOffset(i2);
                int i3 = width;
                while (true) {
                    int i4 = i3 - 1;
                    if (i3 <= 0) {
                        break;
                    }
                    pixels[rowOffset] = pixels2[rowOffset2];
                    rowOffset++;
                    i3 = i4;
                    rowOffset2++;
                }
            }
        } else if (i > this.startOffset) {
            growTo(i);
        }
        return this;
    }

    @Override
    public final int getStride() {
        return this.stride;
    }

    /**
     * Returns inclusive left, right, top and bottom bounds of the non-blank samples. The right
     * column and bottom row are found first, and the left and top scans stop at them. An all-blank
     * bitmap yields left 0, right -1, top 0 and bottom -1.
     */
    public final Insets getBoundingBox() {
        synchronized (this) {
            int width = getWidth();
            int top = getTop();
            int i5 = this.stride;
            // Scans inward from each edge for the first column or row holding a non-blank sample.
            int i6 = width - 1;
            int i7 = 0;
            while (i6 >= 0) {
                int rowOffset3 = rowOffset(0) + i6;
                // A column scan walks down by adding the stride and stops before rowOffset(0) +
                // column + stride * rows.
                int i8 = (i5 * top) + rowOffset3;
                int i9 = rowOffset3;
                while (i9 < i8 && isBlank(i9)) {
                    i9 += i5;
                }
                if (i9 < i8) {
                    break;
                }
                i6--;
            }
            int i10;
            for (i10 = top - 1; i10 >= 0; i10--) {
                int rowOffset2 = rowOffset(i10);
                int i11 = width + rowOffset2;
                while (rowOffset2 < i11 && isBlank(rowOffset2)) {
                    rowOffset2++;
                }
                if (rowOffset2 < i11) {
                    break;
                }
            }
            int i3;
            // Because these scans are bounded by the right and bottom limits found above, an empty
            // bitmap leaves left and top at 0.
            for (i3 = 0; i3 <= i6; i3++) {
                int rowOffset4 = rowOffset(0) + i3;
                int i13 = (i5 * top) + rowOffset4;
                int i14 = rowOffset4;
                while (i14 < i13 && isBlank(i14)) {
                    i14 += i5;
                }
                if (i14 < i13) {
                    break;
                }
            }
            for (; i7 <= i10; i7++) {
                int rowOffset5 = rowOffset(i7);
                int i15 = width + rowOffset5;
                while (rowOffset5 < i15 && isBlank(rowOffset5)) {
                    rowOffset5++;
                }
                if (rowOffset5 < i15) {
                    break;
                }
            }
            Insets pixelRegion = new Insets();
            pixelRegion.setLeft(i3);
            pixelRegion.setRight(i6);
            pixelRegion.setTop(i7);
            pixelRegion.setBottom(i10);
            return pixelRegion;
        }
    }

    public final int getGrayLevels() {
        return this.grayLevels;
    }

    public final void setGrayLevels(int i) {
        if (this.grayLevels != i) {
            // Counts outside 2..256 throw; clearing palette makes the next getPalette select the
            // table for the new count.
            if (i < 2 || i > 256) {
                throw new ArgumentException("(Bitmap.set_grays) Illegal number of gray levels");
            }
            this.grayLevels = i;
            this.palette = null;
        }
    }

    /**
     * Widens the margin to i. An existing buffer is rebuilt through a temporary copy, whose stride
     * and array this set adopts before the array is detached from the temporary. updateStride runs
     * first, and setStartOffset then recomputes endOffset with the new margin.
     */
    public final void growTo(int i) {
        if (this.startOffset < i) {
            if (getPixels() != null) {
                SampleSet sampleSet = new SampleSet();
                sampleSet.copyFrom(this, i);
                updateStride(sampleSet.stride);
                setPixels(sampleSet.getPixels());
                sampleSet.setPixels(null);
            }
            setStartOffset(i);
        }
    }

    public final void setStartOffset(int i) {
        if (this.startOffset != i) {
            this.startOffset = i;
            this.endOffset = rowOffset(getTop());
        }
    }

    /**
     * Stores the low 8 bits of i2; indexes outside [startOffset, endOffset) are ignored.
     */
    public final void setPixel(int i, int i2) {
        if (i < this.startOffset || i >= this.endOffset) {
            return;
        }
        getPixels()[i] = (byte) i2;
    }
}
