/*
 * Converts pixels between two color profiles with an ICC ColorTransform and memoizes each distinct
 * source pixel, so repeated colors skip the transform. setConverter must run first: it builds the
 * transform and empties the cache, and both conversion paths throw while no transform is set. Both
 * paths scale bytes to 0 to 1, pass each pixel through convertPixel and scale the result back to
 * bytes; convertLine reads interleaved source bytes, and interleavePlanes reads one array per
 * component.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ObjectMap;

/**
 * Provides a color transform that caches each process transformed pixel.
 */
public class CachedColorTransform extends ColorConverter{

    private ColorTransform converter;

    /**
     * Keys are copies of the normalized source components and values are copies of the converted
     * components; the map grows with each distinct color and is emptied only by setConverter.
     */
    private final ObjectMap<CacheKey, double[]> cache = new ObjectMap<>();

    /**
     * The stored output is a copy because callers reuse one target buffer for every pixel; storing
     * target itself would let the next pixel overwrite the cached entry.
     */
    protected final void convertPixel(double[] source, double[] target) {
        // Cache the source value.
        CacheKey key = new CacheKey(source);
        double[][] getted = new double[1][];
        if (cache.tryGetValue(key, getted)) {
            // Copy the cached target.
            System.arraycopy(getted[0], 0, target, 0, getted[0].length);
        } else {
            // Convert the pixel values.
            converter.convertPixelDouble(source, target);
            // Cache the transformed value with a copy of the source value.
            cache.put(key, ArrayCopies.copyDoubles(target));
        }
    }

    @Override
    protected void convertLine(byte[] source, int offsetSource, int x, int width, int height, byte[] target,
            int offsetTarget, int lineSize) {
        if (converter == null)
            throw new ArgumentNullException("converter");

        // Each pixel reads nSrc consecutive source bytes and writes nTar consecutive target bytes,
        // so a 3-component source and a 4-component target advance pos0 by 3 and pos1 by 4.
        int nSrc = sourceFormat.getComponentCount();
        int nTar = pixelFormat.getComponentCount();
        double[] _source = new double[nSrc];
        double[] _target = new double[nTar];
        int pos0;
        int pos1;

        for (int h = 0; h < height; h++) {
            // Each row restarts from that row's base offsets, which advance by the two line sizes
            // at the end of the loop, so any bytes past width pixels are skipped.
            pos0 = offsetSource;
            pos1 = offsetTarget;

            for (int i = 0; i < width; i++) {
                // Load the source values
                for (int dim = 0; dim < nSrc;)
                    _source[dim++] = (source[pos0++] & 0xff) / 255.0;

                // Convert the pixel values.
                convertPixel(_source, _target);

                // Copy targets to the target pixels.
                for (int dim = 0; dim < nTar;)
                    target[pos1++] = Conversions.doubleToByteSafe(255.0 * _target[dim++]);
            }

            offsetSource += sourceLineSize;
            offsetTarget += lineSize;
        }
    }

    @Override
    protected void interleavePlanes(Rect2 bounds, byte[][] source, int offsetSource, int x, int width, int height,
            byte[] target, int offsetTarget, int targetLineSize, int sourceLineSize) {
        if (converter == null)
            throw new ArgumentNullException("The converter is null");

        int nSrc = sourceFormat.getComponentCount();
        int nTar = pixelFormat.getComponentCount();

        double[] _source = new double[nSrc];
        double[] _target = new double[nTar];

        // Columns run from bounds.getX() up to but not including bounds.getRight(), so the pixel
        // count per row comes from bounds, and the same index src selects this pixel in every
        // plane.
        int col = bounds.getRight();
        for (int h = 0; h < height; h++) {
            int i = bounds.getX();
            int offsetTarget2 = offsetTarget;
            while (i < col) {
                int src = offsetSource + i;

                for (int dim = 0; dim < nSrc; dim++)
                    _source[dim] = (source[dim][src] & 0xff) / 255.0; // Unsigned byte to double [0.0-1.0] scaled domain.

                // Convert the pixel values.
                convertPixel(_source, _target);

                for (int dim = 0; dim < nTar; dim++) {
                    // Back to 0-255 bytes scale.
                    target[offsetTarget2++] = Conversions.doubleToByteSafe(255.0 * _target[dim]);
                }
                i++;
            }
            // The sourceLineSize parameter hides the field of the same name, so planar rows
            // advance by the caller's stride.
            offsetSource += sourceLineSize;
            offsetTarget += targetLineSize;
        }
    }

    public void setConverter(PixelStreamWrapper inputStream, PixelStreamWrapper outputStream, boolean absolute, boolean blackpoint) {
        // A new transform replaces any earlier one, and the cache is cleared, so cached values from
        // the earlier transform are not reused.
        converter = new ColorTransform(true, absolute, blackpoint);
        cache.clear();

        // The input profile is added first and the output profile second; a ChunkException from
        // either stream is replaced by a profile loaded from ColorProfiles.
        try {
            converter.addProfile(inputStream.getWrappedStream());
        } catch (ChunkException ex) {

            // The SWOP CMYK profile is attached by default.
        	converter.addProfile(ColorProfiles.loadSwopProfile().getStream());
        }

        try {
            converter.addProfile(outputStream.getWrappedStream());
        } catch (ChunkException ex) {

            // The sRGB profile is attached by default.
            converter.addProfile(ColorProfiles.loadSrgbProfile().getStream());
        }
    }

    /**
     * The cache key class.
     */
    static final class CacheKey{
        private double[] values;

        /** Creates a valid cache key.*/
        public CacheKey(double[] values) {
            // Copying keeps the key fixed even though the conversion loops keep refilling the same
            // source buffer.
            this.values = ArrayCopies.copyDoubles(values);
        }

        @Override
        public final boolean equals(Object o) {

            if (this == o)
                return true;

            if (!(o instanceof CacheKey))
                return false;

            CacheKey key = (CacheKey) o;
            double[] v1 = values;
            double[] v2 = key.values;
            if (v1 != v2) {

                if (v1 == null || v2 == null || v1.length != v2.length)
                    return false;

                int n = v1.length;
                for (int i = 0; i < n; i++) {
                    // Components are compared by their DoubleUtils.hashDouble values, the same
                    // values hashCode combines, so equal keys always hash alike.
                    if (DoubleUtils.hashDouble(v1[i]) != DoubleUtils.hashDouble(v2[i]))
                        return false;
                }
            }

            return true;
        }

        @Override
        public final int hashCode() {
            int hc = 1;
            double[] tmp = values;

            if (tmp == null)
                return 0;

            int n = tmp.length;
            for (int i = 0; i < n; i++) {
                long value = DoubleUtils.hashDouble(tmp[i]);
                // Each long hash is cut to its low 32 bits; for two components with hashes h0 and
                // h1 the result is (31 + h0) * 31 + h1.
                hc = hc * 31 + (int)value;
            }

            return hc;
        }
    }
}
