/*
 * Applies a brightness/contrast adjustment to a block of packed RGB pixels. The constructor picks
 * two resources out of the given array: a KeyedDescriptorMap, which is optional, and a
 * ShortPairResource, which is required. Brightness and contrast come from the map unless the map
 * is absent or flagged legacy; otherwise they come from the pair. processPixels first records the
 * region bounds and passes the pixels to processInts. It then either recomputes each channel in
 * place with curve formulas (map settings), or hands the values to the base class and returns what
 * readIntRegion gives back (legacy settings).
 */
package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.exceptions.LoadException;
import app.imaging.engine.image.raster.base.pixels.Pair;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.layers.PsdResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedDescriptorMap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ShortPairResource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * 亮度/对比度调整图层
 */
public final class BrightnessContrastLayer extends AdjustmentLayer {

    /**
     * Optional source of settings; if the array holds several resources of this type, the last one
     * is kept.
     */
    private KeyedDescriptorMap customResource;
    /**
     * Required fallback settings, with brightness as the first value and contrast as the second;
     * if several are present, the last one is kept.
     */
    private ShortPairResource defaultResource;

    private BrightnessContrastLayer(PsdHeader header, PsdResource[] arg) {
        super(header, null, arg);
        setChildren(arg);

        for (PsdResource resource : arg) {
            if (Conversions.isInstance(resource, KeyedDescriptorMap.class)) {
                customResource = (KeyedDescriptorMap)resource;
            }
            if (Conversions.isInstance(resource, ShortPairResource.class)) {
                defaultResource = (ShortPairResource) resource;
            }
        }
        // Without the pair resource there is no fallback for either value, so the partly built
        // layer is disposed before the LoadException leaves the constructor.
        if (defaultResource == null) {
            dispose();
            throw new LoadException("Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }

    /**
     * 是否使用默认资源（即是否忽略自定义资源中的设置）
     *
     * @return 是否使用默认资源
     */
    private boolean useDefaultResource() {
        KeyedDescriptorMap r = customResource;
        // The legacy flag forces the pair values even when a map is present.
        return r == null || r.isUseLegacy();
    }

    /**
     * 获取亮度值
     *
     * @return 亮度值
     */
    private int getBrightness() {
        if (useDefaultResource())
            return defaultResource.getFirstValue();
        return customResource.getBrightness();
    }

    /**
     * 获取对比度值
     *
     * @return 对比度值
     */
    private int getContrast() {
        if (useDefaultResource())
            return defaultResource.getSecondValue();
        return customResource.getContrast();
    }

    public static BrightnessContrastLayer create(PsdHeader arg0, PsdResource[] arg1) {
        return new BrightnessContrastLayer(arg0, arg1);
    }

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 arg1, int[] arg2, Point2 arg3, Point2 arg4) {
        setRight(arg4.getCoordX());
        setLeft(arg3.getCoordX());
        setTop(arg3.getCoordY());
        setBottom(arg4.getCoordY());
        processInts(arg1.copy(), arg2);

        // Map settings are applied pixel by pixel: each of the three channels goes through a
        // brightness curve and then a contrast blend, and the result is packed back into the same
        // array.
        if (!useDefaultResource()) {
            for (int i = 0; i < arg2.length; i++) {
                // Only the RGB part of the pixel is unpacked here, and the pixel is repacked
                // through rgbToInt.
                int pixel = arg2[i];
                int brightness = getBrightness();
                int contrast = getContrast();
                byte[] rgbArray = new byte[3];
                byte[] redByte = new byte[]{rgbArray[0]};
                byte[] greenByte = new byte[]{rgbArray[1]};
                byte[] blueByte = new byte[]{rgbArray[2]};
                DecimalConverter.unpackRgb(pixel, redByte, greenByte, blueByte);
                rgbArray[0] = redByte[0];
                rgbArray[1] = greenByte[0];
                rgbArray[2] = blueByte[0];
                for (int rgbLoopedIndex = 0; rgbLoopedIndex < 3; rgbLoopedIndex++) {
                    byte channelValue = rgbArray[rgbLoopedIndex];
                    double result;
                    // Non-negative brightness blends the original channel toward a target curve
                    // with weight brightness/100. Example: brightness 50 and channel 40 give
                    // effect 1.88*40 = 75.2, so result = 75.2*0.5 + 40*0.5 = 57.6.
                    if (brightness >= 0) {
                        if (((int) channelValue & 0xFF) <= 60) {
                            double effect = 1.88 * ((double) ((int) channelValue & 0xFF));
                            result = effect * (brightness / 100.0) + ((double) ((int) channelValue & 0xFF)) * (1.0 - brightness / 100.0);
                        } else {
                            // Above 60, the target comes from a quadratic in the channel mapped to
                            // about -1..1 around 128, then scaled back by 128.
                            double valn = (((int) channelValue & 0xFF) - 128.0) / 128.0;
                            double a = -0.6387;
                            double b = 1.0298;
                            double c = 0.6089;
                            double y = 1.0 * ((a * valn * valn) + (b * valn) + c);
                            double effect = ((y * 128.0) + 128);
                            result = effect * (brightness / 100.0) + ((double) ((int) channelValue & 0xFF)) * (1.0 - brightness / 100.0);
                        }
                    } else {
                        // Negative brightness uses its magnitude as the blend weight, and the
                        // original's weight 1-amount is floored at -0.4, which only matters below
                        // -140. Example: brightness -100 and channel 100 give 0.53495*100*1 +
                        // 100*0 = 53.5.
                        double amount = MathUtils.absDouble(brightness / 100.0);
                        if (((int) channelValue & 0xFF) <= 180) {
                            double effect = 0.53495 * ((double) ((int) channelValue & 0xFF));
                            result = effect * amount + ((double) ((int) channelValue & 0xFF)) * MathUtils.maxDouble(-0.4, 1 - amount);
                        } else {
                            double valn = (((int) channelValue & 0xFF) - 128.0) / 128.0;
                            double a = 2.3441;
                            double b = -1.6232;
                            double c = 0.0895;
                            double y = (a * valn * valn) + (b * valn) + c;
                            double effect = ((y * 128) + 128);
                            result = effect * amount + ((double) ((int) channelValue & 0xFF)) * MathUtils.maxDouble(-0.4, 1 - amount);
                        }
                    }
                    // Clamping to 0..255 before the cast keeps the byte valid for the contrast
                    // step, which reads it back as unsigned.
                    rgbArray[rgbLoopedIndex] = ByteStream.toByteFromDouble(MathUtils.minDouble(255.0, MathUtils.maxDouble(0.0, result)));
                    // The contrast target is a sigmoid of the brightened channel, later scaled to
                    // 0..255. Example: channel 128 makes the exponent 0, so v = 1.014/2.014 ≈
                    // 0.503 and a ≈ 128.4.
                    double v = 1.014 /
                            (1.014 +
                                    (MathUtils.power(2.45,
                                            (-(3.74 + (1.1 * MathUtils.power(((128 - ((double) ((int) rgbArray[rgbLoopedIndex] & 0xff))) / 128), 2.0))) * ((((int) rgbArray[rgbLoopedIndex] & 0xFF) - 128.0) / 128.0)))));
                    // The channel keeps weight (100-contrast)/100 and the sigmoid target gets the
                    // rest. Contrast 0 leaves the channel unchanged; contrast 50 on channel 128
                    // gives 128*0.5 + 128.4*0.5 ≈ 128.2.
                    double normalizedVal = 100 - contrast;
                    double normalizedContrast = normalizedVal / 100;
                    double fun = v;
                    double a = MathUtils.minDouble(1.0, MathUtils.maxDouble(0.0, fun)) * 255.0;
                    rgbArray[rgbLoopedIndex] = ByteStream.toByteFromDouble(MathUtils.minDouble(255.0, MathUtils.maxDouble(0.0, ((double) ((int) rgbArray[rgbLoopedIndex] & 0xFF)) * normalizedContrast + (1.0 - normalizedContrast) * a)));
                }
                arg2[i] = DecimalConverter.rgbToInt(rgbArray[0], rgbArray[1], rgbArray[2]);
            }
        } else {
            // Legacy settings are passed to the base class, and the returned pixels come from
            // readIntRegion instead of the input array.
            setBrightness(getBrightness());
            setContrast(getContrast());
            arg2 = readIntRegion(arg1.copy());
        }
        return new Pair<>(arg2, arg1.copy());
    }

}
