/*
 * Exposure adjustment layer driven by a ColorAdjustBlock, whose first, second and third values
 * serve as exposure, offset and gamma. Construction keeps the last matching resource and disposes
 * the layer if none is found. For each pixel, processPixels unpacks ARGB and runs the three color
 * channels through exposure, offset and gamma steps, with clamping to 0 to 255. It then repacks
 * the pixel with its alpha channel left unchanged.
 */
package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ColorAdjustBlock;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.exceptions.LoadException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.layers.PsdResource;

public final class ExposureLayer extends AdjustmentLayer {

    private double gammaFactor;

    public static ExposureLayer create(PsdHeader psdHeader, PsdResource[] psdResources) {
        return new ExposureLayer(psdHeader, psdResources);
    }

    private ExposureLayer(PsdHeader psdHeader, PsdResource[] psdResources) {
        super(psdHeader, null, psdResources);
        setChildren(psdResources);
        for (PsdResource psdResource : psdResources) {
            // There is no break here, so when several ColorAdjustBlock resources are present, the
            // last one is used.
            if (Conversions.isInstanceOf(psdResource, ColorAdjustBlock.class)) {
                this.exposureResource = (ColorAdjustBlock) psdResource;
            }
        }
        if (this.exposureResource == null) {
            dispose();
            throw new LoadException("Can not create Exposure Adjustment Layer without ExpaResource");
        }
    }

    private ColorAdjustBlock exposureResource;

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] bitmap, Point2 point1, Point2 point2) {
        for (int i = 0; i < bitmap.length; i++) {
            // Each one-element array serves as an output slot for unpackArgb, and its value is
            // copied back into channels afterwards.
            byte[] channels = new byte[4];
            byte[] first = {channels[0]};
            byte[] second = {channels[1]};
            byte[] third = {channels[2]};
            byte[] fourth = {channels[3]};
            DecimalConverter.unpackArgb(bitmap[i], first, second, third, fourth);
            channels[0] = first[0];
            channels[1] = second[0];
            channels[2] = third[0];
            channels[3] = fourth[0];
            // The result is e divided by a base raised to (first value - 1). The base is 1.2 when
            // the first value is zero or positive, and 1.162 when it is negative. For a first
            // value of 1.0, the power is 1, so gammaFactor is about 2.718. This value is
            // recomputed for every pixel, even though it only depends on the resource.
            this.gammaFactor = 2.718281828459045d / MathUtils.power(this.exposureResource.getFirstValue() >= 0.0f ? 1.2d : 1.162d, this.exposureResource.getFirstValue() - 1.0f);
            // Only indexes 0 to 2 are adjusted, so the byte at index 3 passes through untouched.
            for (int i2 = 0; i2 < 3; i2++) {
                // Exposure
                byte b = channels[i2];
                // Each channel d becomes d + (d / gammaFactor) * first value, clamped to 0 to 255.
                // For example, with d = 100 and first value 1.0, the result is 100 + 100/2.718 ≈
                // 136.8.
                if (this.gammaFactor != 0.0d) {
                    double d = b & 255;
                    b = ByteStream.toByteFromDouble(MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, d + ((d / this.gammaFactor) * this.exposureResource.getFirstValue()))));
                }
                channels[i2] = b;
                // Offset
                byte b2 = channels[i2];
                // A negative offset is folded to 0.5 - |offset|, so an offset of -0.1 is treated
                // as 0.4.
                float absFloat = MathUtils.absFloat(this.exposureResource.getSecondValue());
                if (this.exposureResource.getSecondValue() < 0.0f) {
                    absFloat = 0.5f - absFloat;
                }
                double d2 = absFloat;
                // Offsets smaller than 1e-5 in size skip this step, which also keeps the log below
                // away from zero.
                if (!(d2 < 1.0E-5d)) {
                    // For an offset of 0.4, this gives (0.632 + 0.029) * 255 ≈ 168.7. When the
                    // offset is negative, the value is then shifted by (channel - 255) before the
                    // quadratic term is added.
                    double squareRoot = (MathUtils.squareRoot(d2) + 0.029d) * 255.0d;
                    if (this.exposureResource.getSecondValue() < 0.0f) {
                        squareRoot = squareRoot + (b2 & 255) - 255.0d;
                    }
                    b2 = ByteStream.toByteFromDouble(MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, squareRoot + (((b2 & 255) * (b2 & 255)) * (0.00166388d - (MathUtils.naturalLog(d2) * 6.29144E-4d))))));
                }
                channels[i2] = b2;
                // Gamma correction
                channels[i2] = (byte) MathUtils.minInt(255, Conversions.doubleToInt((MathUtils.power((channels[i2] & 255) / 255.0d, 1.0d / this.exposureResource.getThirdValue()) * 255.0d) + 0.5d));
            }
            // Bytes are repacked in the same order unpackArgb produced them.
            bitmap[i] = DecimalConverter.packArgb(channels[0], channels[1], channels[2], channels[3]);
        }
        return new Pair<>(bitmap, rect2.copy());
    }
}
