package app.imaging.engine.image.raster.base.pixels;

import app.forms.imaging.core.NamedOption;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.ShapeAnchor;
import app.forms.imaging.psd.format.engine.blending.BlendMode;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import lib.internal.imaging.core.fileformats.psd.layers.PredictorRegistry;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;

import java.lang.reflect.Array;

/**
 * Has many converting functions to process PixelArrays
 */
public final class RasterOps {
    /**
     * Draws {@code Sprite} onto {@code ArgbPixels}
     * @param area Area in which sprite must be drawn.
     * @param sprite A sprite that would be drawed
     * @param pixels Pixels on which things would be drawn
     */
    public static void drawSprite(Rect2 area, ShapeAnchor sprite, int[] pixels) {
        // A sprite without data draws nothing and leaves the pixels untouched.
        if (sprite == null || sprite.getData() == null) {
            return;
        }
        Rect2 from = sprite.getBounds();
        // Works on a copy so the blend never holds the sprite's own bounds object.
        from = new Rect2(from.getX() , from.getTop(), from.getWidth(), from.getHeight());
        // A first flag of 8 replaces each pixel's alpha with the mask byte; any other value scales
        // the existing alpha by it instead.
        BlendOp op = sprite.getFlagA() == 8 ? new NormalBlender() :
                new AlphaScaleBlender();
        blendPixels(pixels, area, sprite.getData(), from,
                sprite.getFlagB(), op);
    }
    /**
     * Scales int's alpha part by an byte.
     * @param color An int with alpha part
     * @param modifier A byte by which alpha part will be multiplied
     * @return A scaled int with alpha
     */
    public static int scaleAlpha(int color, byte modifier) {
        // The new alpha is mask times old alpha over 255, so a mask of 255 keeps the alpha and 0
        // clears it; for example 128 and 200 give 100.
        return DecimalConverter.
                packArgb((byte) (color >> 16), (byte) (color >> 8),
                        (byte) (color), (byte) ((modifier & 255) * (color >>> 24) / 255));
    }
    /**
     * Copies data from one {@code Pixels} to another {@code Pixels}
     * @param source Source of pixels
     * @param from Area of source that is inclusive
     * @param destination Destination of pixels
     * @param into Area of destination that is inclusive
     */
    public static void copyRegion(int[] source, Rect2 from,
                                   int[] destination, Rect2 into) {
        // Every edge of the target area must lie inside the source area, otherwise the row copies
        // would read outside it.
        if (into.getX() < from.getX() || into.getTop() < from.getTop() ||
                into.getRight() > from.getRight() || into.getBottom() > from.getBottom())
            throw new ArgumentException("Destination area must be " +
                    "in bounds of SourceArea");
        // Destination rows are packed tightly at the target width, while source rows step by the
        // full source width.
        int offX = into.getX() - from.getX(), offY = into.getTop() - from.getTop(),
                stride = from.getWidth(),
                addWidth = into.getWidth(), addHeight = into.getHeight();
        for (int i = 0; i < addHeight; i++) {
            System.arraycopy(source, (i + offY) * stride + offX,
                    destination, i * addWidth, addWidth);
        }
    }

    @SuppressWarnings("unchecked") //Without this there's becomes compiler warnings
    private static <T> T cutRegion(Class type, T arr, Rect2 sourceArea, Rect2 cutArea) {
        // The same containment rule as copyRegion applies here, so each row copy stays inside the
        // source.
        if (cutArea.getX() < sourceArea.getX() || cutArea.getTop() < sourceArea.getTop() ||
                cutArea.getRight() > sourceArea.getRight() || cutArea.getBottom() > sourceArea.getBottom())
            throw new ArgumentException("CutArea must be in bounds of SourceArea");
        int addWidth = cutArea.getWidth();
        // Array.newInstance with a primitive class yields a primitive array, which is why int and
        // byte callers pass Integer.TYPE and Byte.TYPE.
        T destination = (T) Array.newInstance(type, addWidth * cutArea.getHeight());
        int offX = cutArea.getX() - sourceArea.getX(), offY = cutArea.getTop() - sourceArea.getTop(),
                stride = sourceArea.getWidth();
        for (int i = 0; i < cutArea.getHeight(); i++) {
            System.arraycopy(arr, (i + offY) * stride + offX,
                    destination, i * addWidth, addWidth);
        }
        return destination;
    }
    /**
     * Copies data from one {@code ArgbPixels} to another {@code ArgbPixels}.
     * If {@code source} pixels are out of {@code destination}, ignores them.
     * @param destination Destination of pixels
     * @param into Area of destination that is inclusive
     * @param source Source of pixels.
     * @param from Area of source that is inclusive
     */
    public static void pasteRegion(int[] destination, Rect2 into,
                                      int[] source, Rect2 from) {
        // Only the overlapping part is copied; its offsets are measured from each rectangle's own
        // corner, so both rectangles share one coordinate space.
        Rect2 part = Rect2.intersection(into, from);
        int stride = from.getWidth(),
                offset0 = (part.getX() - from.getX()) + (part.getTop() - from.getTop()) * stride,
        stride1 = into.getWidth(),
                offset1 = (part.getX() - into.getX()) + (part.getTop() - into.getTop()) * stride1,
                height = part.getHeight(),
                addWidth = part.getWidth();
        for (int i = 0; i < height; i++) {
            System.arraycopy(source, i * stride + offset0,
                    destination, i * stride1 + offset1, addWidth);
        }
    }
    abstract static class BlendOp extends NamedOption {
        public abstract int blend(int source, byte value);
    }

    /**
     * Blends {@code source} onto {@code destination}, using bytes from source as mask.
     * @param destination Destination
     * @param into Destination area
     * @param source Source
     * @param from Source area
     * @param modifier Fallback mask value; 0 and 255 blend over the combined area of both
     * @param op Function that will be used in blending process.
     */
    public static void blendPixels(int[] destination, Rect2 into,
                          byte[] source, Rect2 from, byte modifier,
                          BlendOp op) {
        int offX1 = into.getX(), offX2 = from.getX();
        int offY1 = into.getTop(), offY2 = from.getTop();
        int stride1 = into.getWidth(), stride2 = from.getWidth();
        int modifier1 = modifier & 255;
        // Mask values other than 0 and 255 blend in place over the intersection only; indexes
        // outside either array are skipped or fall back to the modifier.
        if (modifier1 != 0 && modifier1 != 255) {
            Rect2 inter = Rect2.union(into, from);
            int maxX = inter.getRight(), maxY = inter.getBottom();
            for (int x = inter.getX(); x < maxX; x++) {
                for (int y = inter.getTop(); y < maxY; y++) {
                    int i1 = (x - offX1) + (y - offY1) * stride1;
                    int i2 = (x - offX2) + (y - offY2) * stride2;
                    // Out-of-range source indexes use the modifier as the mask, so edges still
                    // blend.
                    byte mask = i2 >= 0 && i2 < source.length ? source[i2] : modifier;
                    if (i1 >= 0 && i1 < destination.length) {
                        destination[i1] = op.blend(destination[i1], mask);
                    }
                }
            }
        }
        // For 0 and 255 the result goes through a scratch buffer: with 255 untouched pixels keep
        // their old value, with 0 everything outside the blended area ends up cleared.
        if (modifier1 == 0 || modifier1 == 255) {
            int[] temp = new int[destination.length];
            if (modifier1 == 255) {
                System.arraycopy(destination, 0, temp, 0, destination.length);
            }
            Rect2 inter = Rect2.intersection(from, into);
            int maxX = inter.getRight(), maxY = inter.getBottom(), minY = inter.getTop();
            for (int x = inter.getX(); x < maxX; x++) {
                for (int y = minY; y < maxY; y++) {
                    int i1 = (x - offX1) + (y - offY1) * stride1;
                    // This branch has no bounds checks, so both rectangles must fit inside their
                    // arrays over the combined area.
                    temp[i1] = op.blend(destination[i1],
                            source[(x - offX2) + (y - offY2) * stride2]);
                }
            }
            System.arraycopy(temp, 0, destination, 0, destination.length);
        }
    }

    public static int[] renderRegion(Rect2 region, LayerGroup source) {
        // Region is in global coordinates; localBounds moves the combined area into the group's
        // own space before reading.
        Rect2 globalBounds = Rect2.intersection(region, new Rect2(source.getLeft(), source.getTop(),
                 source.getWidth(), source.getHeight()));
        Rect2 localBounds = new Rect2(globalBounds.getX() - source.getLeft(), globalBounds.getTop() - source.getTop(),
                globalBounds.getWidth(), globalBounds.getHeight());
        // When the read area matches the requested region the pixels are used directly, with no
        // extra copy.
        if (Rect2.sameBounds(localBounds, region)) {
            int[] argb = source.readIntRegion(localBounds);
            drawSprite(region, source.getBlendInfo(), argb);
            return argb;
        } else {
            int[] finalArgb = new int[region.getWidth() * region.getHeight()];
            // An area without positive size reads nothing and returns the transparent buffer.
            if (localBounds.hasPositiveArea()) {
                pasteRegion(finalArgb, region, source.readIntRegion(localBounds),
                        globalBounds);
                drawSprite(region, source.getBlendInfo(), finalArgb);
            }
            return finalArgb;
        }
    }

    public static int[] cutIntArray(int[] argb, Rect2 from, Rect2 to) {
        return cutRegion(Integer.TYPE, argb, from, to);
    }

    public static byte[] cutByteArray(byte[] argb, Rect2 from, Rect2 to) {
        return cutRegion(Byte.TYPE, argb, from, to);
    }

    public static void compositeSource(int[] backdrop, Rect2 backdropBounds,
                                int[] source, Rect2 sourceBounds, long mode, byte mask) {
        BlendMode blendMode = PredictorRegistry.getPredictor(mode);
        int maxX = sourceBounds.getRight(), maxY = sourceBounds.getBottom(), minY = sourceBounds.getTop();
        int offX1 = backdropBounds.getX(), offX2 = sourceBounds.getX();
        int offY1 = backdropBounds.getTop(), offY2 = sourceBounds.getTop();
        int stride1 = backdropBounds.getWidth(), stride2 = sourceBounds.getWidth();
        for (int x = offX2; x < maxX; x++) {
            for (int y = offY2; y < maxY; y++) {
                int i1 = (x - offX1) + (y - offY1) * stride1;
                int i2 = (x - offX2) + (y - minY) * stride2;
                // A zero backdrop pixel is fully transparent black and takes the source directly
                // instead of blending.
                if (backdrop[i1] == 0) {
                    // Empty backdrop pixel: take the source colour with its alpha scaled by the mask
                    int transparency = Conversions.
                            doubleToByteSafe(((mask & 255) * (source[i2] >>> 24)) / 255.0) & 255;
                    // A pixel that becomes fully transparent is stored as 0, not as colour with
                    // zero alpha.
                    if (transparency == 0) {
                        backdrop[i1] = 0;
                    } else {
                        backdrop[i1] = transparency << 24 |
                                (source[i2] >> 16 & 255) << 16 |
                                (source[i2] >> 8 & 255) << 8 | source[i2] & 255;
                    }
                } else {
                    // The same scaled alpha is passed to the blend mode as its strength.
                    byte trueMask = Conversions.
                            doubleToByteSafe(((mask & 255) * (source[i2] >>> 24)) / 255.0);
                    backdrop[i1] = blendMode.blendArgb(backdrop[i1], source[i2], trueMask);
                }
            }
        }
    }

    public static int setAlpha(int argb, byte transparency) {
        return DecimalConverter.packArgb((byte) (argb >> 16), (byte) (argb >> 8),
                (byte) argb, transparency);
    }
}
