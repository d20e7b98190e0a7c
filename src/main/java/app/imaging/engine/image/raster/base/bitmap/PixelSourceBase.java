/*
 * Turns a raw byte buffer into packed 32-bit ARGB pixels for a GlyphRenderer. drawRegion passes
 * the requested rectangle and a RowDecoder to InterlacedTiler.process. The decoder's visit clips
 * each rectangle it receives to that region and unpacks the overlapping bytes in the layout that
 * getHeight selects. It then hands the int array to the renderer. Subclasses supply the buffer,
 * width and height through the three abstract getters, and render and getFill always throw
 * NotImplementedException.
 */
package app.imaging.engine.image.raster.base.bitmap;

import app.forms.imaging.drawing.CacheFactory;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.ImageAlignUtil;

/**
 * Frame source over a raw byte buffer. Only drawRegion is implemented; render and getFill
 * throw.
 */
public abstract class PixelSourceBase implements FrameSource {
    public abstract byte[] getPixels();

    @Override 
    public RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override 
    public boolean isDone() {
        // Reports unfinished in every case.
        return false;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    @Override 
    public void render(Rect2 rect2, RenderSettings renderSettings, PixelConverter pixelConverter) {
        throw new NotImplementedException();
    }

    @Override 
    public void drawRegion(Rect2 rect2, GlyphRenderer glyphRenderer) {
        // Each call builds its own decoder, so clipping uses the rectangle passed to this call.
        InterlacedTiler.process(rect2, new RowDecoder(this, rect2.copy(), glyphRenderer));
    }

    static final class RowDecoder implements Visitor {
        /**
         * Clip rectangle; the constructor fills it through copyTo, so this empty Rect2 only serves
         * as the copy target.
         */
        private Rect2 region = new Rect2();
        private PixelSourceBase source;
        private GlyphRenderer sink;

        /** Rounds a scaled channel value and clamps it to 0..255. */
        private static int scaleChannel(double value) {
            return (int) Math.min(255L, Math.max(0L, Math.round(value)));
        }

        RowDecoder(PixelSourceBase pixelSourceBase, Rect2 rect2, GlyphRenderer glyphRenderer) {
            this.source = pixelSourceBase;
            this.sink = glyphRenderer;
            rect2.copyTo(this.region);
        }

        @Override 
        public final void visit(Rect2 rect2) {
            // Nothing reaches the sink when the overlapping rectangle is empty.
            Rect2 rect22 = Rect2.intersection(this.region, rect2);
            if (rect22.isEmpty()) {
                return;
            }
            // Byte distance between the starts of successive rows, taken from
            // ImageAlignUtil.alignStride of the source width and height; each clip row r starts
            // reading at alignStride * r.
            int alignStride = ImageAlignUtil.alignStride(this.source.getWidth(), this.source.getHeight());
            // One int per pixel of the clipped area, filled row by row from left to right.
            int[] iArr = (int[]) AllocatorFactory.forType(0).allocateObject(int.class, rect22.getWidth() * rect22.getHeight());
            int bottom = rect22.getBottom();
            int right = rect22.getRight();
            int left = rect22.getX();
            byte[] pixels = this.source.getPixels();
            int i = 0;
            int i2 = 0;
            // The value of getHeight() picks the sample layout. 1 means one byte mapped through
            // the byte-sample Segmented, 2 means 5-5-5 channels, 3 means three bytes and 4 means
            // four bytes. Any other value leaves the array unfilled.
            switch (this.source.getHeight()) {
                case 1:
                    Segmented segmented = CacheFactory.forByteSamples();
                    int top = rect22.getTop();
                    while (top < bottom) {
                        int i3 = rect22.getLeft();
                        int i4 = alignStride * top;
                        while (i3 < right) {
                            // Each byte, read unsigned, is replaced by what Segmented.getSize
                            // returns for it.
                            iArr[i2] = segmented.getSize(pixels[i4] & 255);
                            i3++;
                            i2++;
                            i4++;
                        }
                        top++;
                    }
                    break;
                case 2:
                    int top2 = rect22.getTop();
                    while (top2 < bottom) {
                        int i5 = left;
                        int i6 = alignStride * top2;
                        while (i5 < right) {
                            // Little-endian 16-bit sample: the first byte supplies the low eight
                            // bits.
                            int i7 = (pixels[i6] & 255) | ((pixels[i6 + 1] & 255) << 8);
                            i6 += 2;
                            // 5-bit channels are scaled up to 0..255
                            int scaleChannel = scaleChannel(((i7 & 31744) >> 10) * 8.225806451612904d);
                            int scaleChannel2 = scaleChannel(((i7 & 992) >> 5) * 8.225806451612904d);
                            // Bits 10-14 move to bits 16-23, bits 5-9 to bits 8-15 and bits 0-4 to
                            // bits 0-7, with alpha forced to 255. For example, a channel of 16
                            // becomes round(131.6) = 132, and 31 becomes 255.
                            iArr[i] = scaleChannel((i7 & 31) * 8.225806451612904d) | (-16777216) | (scaleChannel << 16) | (scaleChannel2 << 8);
                            i5++;
                            i++;
                        }
                        top2++;
                    }
                    break;
                case 3:
                    for (int i8 = rect22.getTop(); i8 < bottom; i8++) {
                        int i9 = i8 * alignStride;
                        int i10 = left;
                        while (i10 < right) {
                            int i11 = pixels[i9] & 255;
                            // The first byte of each triple becomes bits 0-7, the second bits 8-15
                            // and the third bits 16-23; alpha is fixed at 255.
                            iArr[i2] = ((pixels[i9 + 1] & 255) << 8) | (-16777216) | i11 | ((pixels[i9 + 2] & 255) << 16);
                            i9 += 3;
                            i10++;
                            i2++;
                        }
                    }
                    break;
                case 4:
                    int i12 = 0;
                    int i13 = 0;
                    // Four bytes per pixel are packed little-endian, so the fourth byte supplies
                    // bits 24-31 in place of a fixed alpha.
                    while (i13 < iArr.length) {
                        int i14 = i12 + 1;
                        int i15 = pixels[i12] & 255;
                        int i16 = i14 + 1;
                        int i17 = pixels[i14] & 255;
                        int i18 = i16 + 1;
                        iArr[i2] = i15 | (i17 << 8) | ((pixels[i16] & 255) << 16) | ((pixels[i18] & 255) << 24);
                        i13++;
                        i12 = i18 + 1;
                        i2++;
                    }
                    break;
            }
            // The renderer receives the clipped rectangle, the pixels, its top-left point and the
            // exclusive bottom-right corner (right, bottom) that bounded the loops.
            this.sink.renderGlyphs(rect22, iArr, rect22.getLocation(), new Point2(right, bottom));
        }
}
}
