/*
 * Holds image-level values and a list of component geometries, and converts three YCbCr component
 * planes to RGB in place. decodeColorSpace picks a layout from two sampling values of each of the
 * first three components, then convertSyccComponents validates the sizes, spreads each chroma
 * sample over one, two or four luma positions through convertYccPixel, and writes red, green and
 * blue back into those three components. The state field reports whether a conversion ran or was
 * skipped.
 */
package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;
import app.forms.core.collections.ResizableList;

public class ColorConversion {

    private long originX;
    private long originY;
    private long stride;
    private long width;
    private long height;
    private byte[] data;
    private long colorSpace;
    /**
     * decodeColorSpace sets 1 after a conversion and 2 when it skips one; setState can store any
     * other value.
     */
    private int state;

    /**
     * decodeColorSpace reads entries 0, 1 and 2 as Y, Cb and Cr, and after conversion those same
     * entries hold R, G and B.
     */
    private ResizableList<TileGeometry> components = new ResizableList<>();

    public long getColorSpace() {
        return colorSpace;
    }

    public long getOriginY() {
        return originY;
    }

    public long getOriginX() {
        return originX;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setComponents(ResizableList<TileGeometry> components) {
        this.components = components;
    }

    public void setOriginY(long originY) {
        this.originY = originY;
    }

    public long getStride() {
        return stride;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setOriginX(long originX) {
        this.originX = originX;
    }

    public ResizableList<TileGeometry> getComponents() {
        return components;
    }

    public byte[] getData() {
        return data;
    }

    public void decodeColorSpace(){
        // Below an unsigned width of 3 nothing is converted and state becomes 2, so callers can
        // tell a skip from a completed conversion.
        if((width & 0xFFFFFFFFL) < 3L){
            state = 2;
            return;
        }

        TileGeometry red = components.get(0);
        TileGeometry green = components.get(1);
        TileGeometry blue = components.get(2);

        // The six values are compared as unsigned 32-bit numbers against three exact patterns;
        // luma 1,1 with chroma 2,2 selects type 0, and any other mix throws before state changes.
        long rX = red.getTileY0() & 0xFFFFFFFFL;
        long gX = green.getTileY0() & 0xFFFFFFFFL;
        long bX = blue.getTileY0() & 0xFFFFFFFFL;
        long rY = red.getTileY1() & 0xFFFFFFFFL;
        long gY = green.getTileY1() & 0xFFFFFFFFL;
        long bY = blue.getTileY1() & 0xFFFFFFFFL;

        //YCbCr 4:2:0
        if((rX == 1) && (gX == 2) && (bX == 2) && (rY == 1) && (gY == 2) && (bY == 2)){
            convertSyccComponents(0);
        }//YCbCr 4:2:2
        else if((rX == 1) && (gX == 2) && (bX == 2) && (rY == 1) && (gY == 1) && (bY == 1)){
            convertSyccComponents(1);
        }//YCbCr 4:4:4
        else if((rX == 1) && (gX == 1) && (bX == 1) && (rY == 1) && (gY == 1) && (bY == 1)){
            convertSyccComponents(2);
        }else{
            throw new EncoderException("Colors from sycc to rgb convertion error");
        }

        state = 1;
    }

    public long getHeight() {
        return height;
    }

    public void setColorSpace(long colorSpace) {
        this.colorSpace = colorSpace;
    }

    public int getState() {
        return state;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setStride(long stride) {
        this.stride = stride;
    }


    // Converts one YCbCr sample to RGB, each channel clamped to [0, ret].
    private static void convertYccPixel(int val, int ret, int y, int cb, int cr, int[] r, int[] g, int[] b) {
        // val is the midpoint offset, so chroma is centred on zero; with val 128 and ret 255,
        // inputs y 100, cb 128, cr 228 give r 240, g 29, b 100, as the int casts truncate toward
        // zero.
        float cbDiff = (float)(cb - val);
        float crDiff = (float)(cr - val);
        r[0] = (int)(1.402D * (double)crDiff) + y;
        if(r[0] < 0) {
            r[0] = 0;
        } else if(r[0] > ret) {
            r[0] = ret;
        }

        g[0] = y - (int)(0.344D * (double)cbDiff + 0.714D * (double)crDiff);
        if(g[0] < 0) {
            g[0] = 0;
        } else if(g[0] > ret) {
            g[0] = ret;
        }

        b[0] = y + (int)(1.772D * (double)cbDiff);
        if(b[0] < 0) {
            b[0] = 0;
        } else if(b[0] > ret) {
            b[0] = ret;
        }

    }

    /**
     * formatType 0 shares each chroma sample over a 2x2 luma block, 1 over a horizontal pair, and
     * 2 maps one to one.
     */
    private void convertSyccComponents(int formatType) {
        TileGeometry y = this.components.get(0);
        TileGeometry cb = this.components.get(1);
        TileGeometry cr = this.components.get(2);
        long precision = y.getImageHeight();
        long componentWidth = y.getTileX0();
        long componentHeight = y.getCodeBlockSize();
        // Precision 1 to 31 keeps both shifts below within int, and the dimension checks keep
        // width, height and their product within int so size cannot overflow.
        if(precision < 1L || precision > 31L
                || componentWidth < 0L || componentWidth > Integer.MAX_VALUE
                || componentHeight < 0L || componentHeight > Integer.MAX_VALUE
                || componentWidth * componentHeight > Integer.MAX_VALUE) {
            throw new EncoderException("Invalid component geometry for sycc to rgb convertion");
        }
        int wY = (int)y.getImageHeight();
        // Subtraction binds tighter than the shift, so this is 1 << (wY - 1); precision 8 gives
        // 128.
        int offsetCorrection = 1 << wY - 1;
        int width = (int)y.getTileX0();
        int height = (int)y.getCodeBlockSize();
        int size = width * height;
        int[] yData = y.getBandSteps();
        int[] cbData = cb.getBandSteps();
        int[] crData = cr.getBandSteps();
        // Chroma columns round up: width 5 gives 3, so a trailing odd column still gets its own
        // chroma sample.
        long cols = ((long)width + 1L) / 2L;
        long lumaLength;
        long chromaLength;
        long lineLength = 0L;
        if(formatType == 0) {
            long rows = ((long)height + 1L) / 2L;
            // Required sample counts for the chosen layout. For width 4 and height 4 in 4:2:0:
            // rows 2, cols 2, lumaLength 16, chromaLength 4.
            lumaLength = size;
            // For width 5 and height 3: rows 2, cols 3, lineLength 1*6 + 6 = 12 and chromaLength
            // 6, all within size 15.
            lineLength = rows == 0L ? 0L : (rows - 1L) * 2L * cols + Math.max(2L * cols, 1L);
            chromaLength = rows * cols;
        } else if(formatType == 1) {
            // Two luma samples are counted per chroma column, so an odd width makes lumaLength
            // exceed size and is rejected below; the 4:2:2 loop reads both samples of each pair
            // without a bounds check.
            lumaLength = (long)height * 2L * cols;
            chromaLength = (long)height * cols;
        } else {
            lumaLength = size;
            chromaLength = size;
        }
        // Every count is checked before output is allocated, so a failing input throws without
        // altering the components.
        if(lumaLength > size || lineLength > size
                || yData.length < lumaLength
                || cbData.length < chromaLength
                || crData.length < chromaLength) {
            throw new EncoderException("Invalid component data for sycc to rgb convertion");
        }
        // Largest sample value for the precision: 255 at 8 bits, and Integer.MAX_VALUE at 31 bits
        // because 1 << 31 wraps to Integer.MIN_VALUE before the subtraction.
        int ret = (1 << wY) - 1;
        // Despite their names, these three buffers receive red, green and blue, each with one
        // entry per luma position.
        int[] yPixels = (int[])AllocatorFactory.forType(0).allocateObject(int.class, (long)size);
        int[] cbPixels = (int[])AllocatorFactory.forType(0).allocateObject(int.class, (long)size);
        int[] crPixels = (int[])AllocatorFactory.forType(0).allocateObject(int.class, (long)size);
        if(formatType == 0) {
            int nextYIndex = 0;
            int yIndex = 0;
            int nextYPixelIndex = 0;
            int yPixelIndex = 0;
            int nextCbPixelIndex = 0;
            int cbPixelIndex = 0;
            int nextCrPixelIndex = 0;
            int crPixelIndex = 0;
            int cbIndex = 0;
            int crIndex = 0;

            // Each pass converts two luma rows against one chroma row, so two pixels share each
            // chroma sample horizontally and vertically. An odd last column or row has no pair.
            for(int row = 0; row < height; row += 2) {
                // Next-row indices start one row below the current row start; the loop then
                // reads and writes at the advancing next-row indices.
                nextYIndex = yIndex + width;
                nextYPixelIndex = yPixelIndex + width;
                nextCbPixelIndex = cbPixelIndex + width;
                nextCrPixelIndex = crPixelIndex + width;
                int col = 0;

                // For width 3 and height 3, the first pass converts (0,0), (0,1), (1,0), (1,1)
                // with chroma 0, then (0,2) and (1,2) with chroma 1; the second pass covers row 2
                // alone with chroma 2 and 3.
                while(col < width) {
                    int[] r = {0};
                    int[] g = {0};
                    int[] b = {0};
                    convertYccPixel(offsetCorrection, ret, yData[yIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                    yPixels[yPixelIndex++] = r[0];
                    cbPixels[cbPixelIndex++] = g[0];
                    crPixels[crPixelIndex++] = b[0];
                    if(col + 1 < width) {
                        convertYccPixel(offsetCorrection, ret, yData[yIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                        yPixels[yPixelIndex++] = r[0];
                        cbPixels[cbPixelIndex++] = g[0];
                        crPixels[crPixelIndex++] = b[0];
                    }
                    // On an odd last row the lower row is skipped, so the next-row indices may
                    // point past the data without being read.
                    if(row + 1 < height) {
                        convertYccPixel(offsetCorrection, ret, yData[nextYIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                        yPixels[nextYPixelIndex++] = r[0];
                        cbPixels[nextCbPixelIndex++] = g[0];
                        crPixels[nextCrPixelIndex++] = b[0];
                        if(col + 1 < width) {
                            convertYccPixel(offsetCorrection, ret, yData[nextYIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                            yPixels[nextYPixelIndex++] = r[0];
                            cbPixels[nextCbPixelIndex++] = g[0];
                            crPixels[nextCrPixelIndex++] = b[0];
                        }
                    }
                    // Chroma indices advance once per 2x2 block.
                    cbIndex++;
                    crIndex++;
                    col += 2;
                }
                // Skips the row already covered by the next-row indices.
                yIndex += width;
                yPixelIndex += width;
                cbPixelIndex += width;
                crPixelIndex += width;
            }
        } else if(formatType == 1) {
            int yIndex = 0;
            int yPixelIndex = 0;
            int cbPixelIndex = 0;
            int crPixelIndex = 0;
            int cbIndex = 0;
            int crIndex = 0;

            // Each row consumes width luma samples and cols chroma samples, matching the lengths
            // checked above.
            for(int row = 0; row < height; row++) {
                int col = 0;
                while(col < width) {
                    int[] r = {0};
                    int[] g = {0};
                    int[] b = {0};
                    convertYccPixel(offsetCorrection, ret, yData[yIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                    yPixels[yPixelIndex++] = r[0];
                    cbPixels[cbPixelIndex++] = g[0];
                    crPixels[crPixelIndex++] = b[0];
                    convertYccPixel(offsetCorrection, ret, yData[yIndex++], cbData[cbIndex], crData[crIndex], r, g, b);
                    yPixels[yPixelIndex++] = r[0];
                    cbPixels[cbPixelIndex++] = g[0];
                    crPixels[crPixelIndex++] = b[0];
                    crIndex++;
                    cbIndex++;
                    col += 2;
                }
            }
        } else {
            int pixel = 0;
            int yIndex = 0;
            int cbIndex = 0;
            int crIndex = 0;
            int yPixelIndex = 0;
            int cbPixelIndex = 0;
            int crPixelIndex = 0;

            // Every pixel has its own chroma sample, so all six indices advance together.
            while(pixel < size) {
                int[] r = {0};
                int[] g = {0};
                int[] b = {0};
                convertYccPixel(offsetCorrection, ret, yData[yIndex++], cbData[cbIndex++], crData[crIndex++], r, g, b);
                yPixels[yPixelIndex++] = r[0];
                cbPixels[cbPixelIndex++] = g[0];
                crPixels[crPixelIndex++] = b[0];
                pixel++;
            }
        }

        // The converted planes replace the input arrays, so the components no longer reference
        // their Y, Cb and Cr data after this call.
        y.setBandSteps(yPixels);
        cb.setBandSteps(cbPixels);
        cr.setBandSteps(crPixels);
        // After upsampling, the chroma planes are full size, so they take luma's dimensions and
        // sampling values; in 4:4:4 they already match.
        if(formatType != 2) {
            cb.setTileX0(0xFFFFFFFFL & (long)width);
            cb.setCodeBlockSize(0xFFFFFFFFL & (long)height);
            cr.setTileX0(0xFFFFFFFFL & (long)width);
            cr.setCodeBlockSize(0xFFFFFFFFL & (long)height);
            cb.setTileY0(y.getTileY0());
            cr.setTileY0(y.getTileY0());
            cb.setTileY1(y.getTileY1());
            cr.setTileY1(y.getTileY1());
        }

    }
}
