/*
 * Photo Filter adjustment layer that tints pixels with a filter color taken from a BaseResource.
 * processPixels first records bounds from the two points and calls processInts. It then multiplies
 * each pixel by the filter color. When the resource is enabled, it shifts each tinted pixel back
 * to the original luminance and redistributes any overflow. Finally it blends the original and
 * tinted pixels by the effective opacity times the resource limit, writing the result into the
 * input bitmap.
 */
package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.common.runtime.interop.system.core.MathUtils;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BaseResource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.exceptions.LoadException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.layers.PsdResource;

public final class PhotoFilterLayer extends AdjustmentLayer {

    private PhotoFilterLayer(PsdHeader psdHeader, PsdResource[] firstPassChildren) {
        super(psdHeader, null, firstPassChildren);

        setChildren(firstPassChildren);
        // There is no break here, so the last BaseResource in the array becomes the filter
        // resource.
        for (PsdResource psdResource : firstPassChildren) {
            if (Conversions.isInstanceOf(psdResource, BaseResource.class)) {
                this.filterResource = (BaseResource) psdResource;
            }
        }
        if (this.filterResource == null) {
            dispose();
            throw new LoadException("Can not create PhotoFilter Adjustment Layer without PhflResource");
        }
    }

    public static PhotoFilterLayer create(PsdHeader psdHeader, PsdResource[] decodedPsdResourceList) {
        return new PhotoFilterLayer(psdHeader, decodedPsdResourceList);
    }

    // Splits a pixel into its red, green and blue bytes
    private static void splitRgb(int i, byte[] red, byte[] green, byte[] blue) {
        // Only bytes 2, 1 and 0 are taken. The alpha byte in the top 8 bits is ignored.
        red[0] = (byte) (i >> 16);
        green[0] = (byte) (i >> 8);
        blue[0] = (byte) i;
    }

    private BaseResource filterResource;
    // Channel weights used when restoring the original luminance
    private final double[] lumaWeights = {0.297361d, 0.627355d, 0.075285d};

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] bitmap, Point2 point1, Point2 point2) {
        // The layer bounds are taken from the two points before any pixel work.
        setLeft(point1.getCoordX());
        setTop(point1.getCoordY());
        setRight(point2.getCoordX());
        setBottom(point2.getCoordY());

        processInts(rect2, bitmap);

        Color2 paletteColor = this.filterResource.getPalette();
        int version = paletteColor.getRed();
        // The filter color is packed as an opaque ARGB int, with red in bits 16 to 23, green in
        // bits 8 to 15 and the full alpha mask on top.
        int cS = ((version & 255) << 16) | (-16777216) | ((paletteColor.getGreen() & 255) << 8);
        int normalizeValue = cS | (paletteColor.getBlue() & 255);
        int[] filtered = new int[bitmap.length];
        // The blend weight is opacity/255 times limit/100. For example, opacity 255 and limit 25
        // give 0.25.
        double bf = ((getEffectiveOpacity() & 255) / 255.0d) * (((double) this.filterResource.getLimit()) / 100.0d);

        // Multiply each pixel with the filter color
        for (int i = 0; i < bitmap.length; i++) {
            int i2 = bitmap[i];
            int b = ((byte) (i2 >> 16)) & 255;
            int b2 = ((byte) (i2 >> 8)) & 255;
            int b3 = ((byte) i2) & 255;
            // The original alpha is kept as is, and only the three color bytes are multiplied.
            int clearColor = (i2 & (-16777216));
            int b4 = ((byte) (normalizeValue >> 16)) & 255;
            int b5 = ((byte) (normalizeValue >> 8)) & 255;
            int b6 = ((byte) normalizeValue) & 255;
            // Each channel becomes channel * filter / 255 using integer division. For example, red
            // 200 with a filter red of 128 gives 25600 / 255 = 100.
            filtered[i] = ((((byte) (b * b4 / 255)) & 255) << 16) | clearColor | ((((byte) (b2 * b5 / 255)) & 255) << 8) | (((byte) (b3 * b6 / 255)) & 255);
        }
        if (this.filterResource.isEnabled()) {
            // Shift the filtered color back to the original luminance, spreading clipped overflow over the other channels
            for (int i3 = 0; i3 < bitmap.length; i3++) {
                byte[] red = {0};
                byte[] green = {0};
                byte[] blue = {0};
                splitRgb(bitmap[i3], red, green, blue);
                // The luminance target is computed from the original, unfiltered pixel.
                double luminance = (((red[0] & 255) * 0.299d) + ((green[0] & 255) * 0.587d) + ((blue[0] & 255) * 0.114d));
                int i4 = filtered[i3];
                byte[] filteredRed = {0};
                byte[] filteredGreen = {0};
                byte[] filteredBlue = {0};
                splitRgb(i4, filteredRed, filteredGreen, filteredBlue);
                double[] rgb = {filteredRed[0] & 255, filteredGreen[0] & 255, filteredBlue[0] & 255};
                double[] weights = this.lumaWeights;
                double weighted = (weights[0] * rgb[0]) + (weights[1] * rgb[1]) + (weights[2] * rgb[2]);
                // The same shift is added to all three channels, so that their weighted sum under
                // lumaWeights equals the original luminance.
                double shift = luminance - weighted;
                rgb[0] = rgb[0] + shift;
                rgb[1] = rgb[1] + shift;
                rgb[2] = rgb[2] + shift;
                // The overflow is the amount by which each channel exceeds 255, weighted by
                // lumaWeights and summed.
                double overflow = ((MathUtils.maxDouble(0.0d, rgb[0] - 255.0d) * this.lumaWeights[0]) + (MathUtils.maxDouble(0.0d, rgb[1] - 255.0d) * this.lumaWeights[1])) + (MathUtils.maxDouble(0.0d, rgb[2] - 255.0d) * this.lumaWeights[2]);
                int i5 = 0;
                while (true) {
                    // At most three passes are made, and an overflow of 1 or less is left alone.
                    if (i5 >= 3 || overflow <= 1.0d) {
                        break;
                    }
                    double openChannels = 3.0d;
                    for (int i6 = 0; i6 < 3; i6++) {
                        if (rgb[i6] >= 255.0d) {
                            openChannels -= 1.0d;
                        }
                    }
                    // The overflow is split evenly across the channels still below 255. Each share
                    // is divided by that channel's weight, so the weighted gain matches the share.
                    // For example, (300, 100, 50) gives an overflow of 45 * 0.297 ≈ 13.4, a share
                    // of 6.69, green +10.7 and blue +88.9, after which the remaining overflow is
                    // about 0.
                    double share = overflow / openChannels;
                    for (int i7 = 0; i7 < 3; i7++) {
                        if (rgb[i7] < 255.0d) {
                            double d8 = rgb[i7];
                            double d9 = share / this.lumaWeights[i7];
                            double d10 = d8 + d9;
                            rgb[i7] = d10;
                            overflow -= this.lumaWeights[i7] * (d9 - MathUtils.maxDouble(0.0d, d10 - 255.0d));
                        }
                    }
                    i5++;
                }
                // The channels are clamped to 0 to 255 and packed with full alpha. The blend below
                // takes alpha from the original pixel anyway.
                filtered[i3] = ((ByteStream.toByteFromDouble(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, rgb[0]))) & 255) << 16) | (-16777216) | ((ByteStream.toByteFromDouble(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, rgb[1]))) & 255) << 8) | (ByteStream.toByteFromDouble(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, rgb[2]))) & 255);
            }
        }
        // Blend the original and the filtered pixels by the effective density
        for (int i8 = 0; i8 < bitmap.length; i8++) {
            int pixel = bitmap[i8];
            int filteredPixel = filtered[i8];
            // With a weight of 0.25, an original red of 200 and a filtered red of 100, the result
            // is 200 * 0.75 + 100 * 0.25 = 175.
            double keep = 1.0d - bf;
            byte b = Conversions.doubleToByteSafe((((byte) (pixel >> 16)) & 255) * keep + (((byte) (filteredPixel >> 16)) & 255) * bf);
            byte b1 = Conversions.doubleToByteSafe((((byte) (pixel >> 8)) & 255) * keep + (((byte) (filteredPixel >> 8)) & 255) * bf);
            // The original pixel's alpha is written back unchanged.
            bitmap[i8] = (Conversions.doubleToByteSafe((((byte) pixel) & 255) * keep + (((byte) filteredPixel) & 255) * bf) & 255) | ((b & 255) << 16) | (pixel & (-16777216)) | ((b1 & 255) << 8);
        }
        return new Pair<>(bitmap, rect2.copy());
    }
}
