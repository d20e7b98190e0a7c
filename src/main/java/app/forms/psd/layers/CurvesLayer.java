/*
 * Mixes colour channels on top of ChannelMixerLayer. One reader per output channel 0..2 wraps that
 * channel's data from the mixer resource. Each reader's change notification ends in
 * onChannelChanged, which writes the data back into the mixer resource and, when isMixerEnabled is
 * true, copies it to every other channel. processPixels computes each output channel as a weighted
 * sum of input red, green and blue plus a constant. When the mixer flag is set, it then turns
 * every pixel gray using its largest channel.
 */
package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.raster.base.pixels.Pair;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

/**
 * 通道混合调整图层：每个输出通道（1-3）由输入 RGB 通道加权求和并加上常量得到。
 */
public final class CurvesLayer extends ChannelMixerLayer {

    /**
     * Keyed by channel index; processPixels looks readers up by 0..size-1, so the keys must stay
     * contiguous from 0.
     */
    ObjectMap<Integer, ShortHeaderReader> channels2 = new ObjectMap<>();

    private CurvesLayer(PsdHeader arg1, PsdResource[] arg2) {
        super(arg1, arg2);

        // Exactly three output channels are wrapped, matching the length of rgbArray in
        // processPixels.
        for (int i = 0; i < 3; i++) {
            ShortHeaderReader reader = new ShortHeaderReader(getMixerResource().getChannel(i));
            channels2.put(i, reader);
            reader.observable.add(new ChannelListenerAdapter(this));
        }
    }

    /**
     * 某个通道数据变化时，将其写回设置；单色模式下同时同步到其他通道。
     */
    static void onChannelChanged(CurvesLayer layer, Object sender, DefaultInstance args) {
        byte[] data = null;
        // The sender is matched by reference against the stored readers, and its key tells which
        // mixer channel to overwrite.
        ObjectMap.MapIterator iterator = layer.channels2.iterator();
        try {
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (entry.getValue() == sender) {
                    data = layer.channels2.get((Integer) entry.getKey()).getData();
                    layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    break;
                }
            }
        } finally {
            // The iterator is disposed only if it implements Disposable2, and the finally block
            // runs even when setChannel throws.
            if (Conversions.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        // With the flag set, every other reader and its mixer channel receive the same array
        // reference, which keeps all three channels identical.
        if (layer.isMixerEnabled()) {
            ObjectMap.MapIterator otherIterator = layer.channels2.iterator();
            try {
                while (otherIterator.hasNext()) {
                    Entry entry = otherIterator.next();
                    if (entry.getValue() != sender) {
                        ((ShortHeaderReader) entry.getValue()).setData(data);
                        layer.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    }
                }
            } finally {
                if (Conversions.isInstance(otherIterator, Disposable2.class)) {
                    otherIterator.dispose();
                }
            }
        }
    }

    public static CurvesLayer create(PsdHeader arg0, PsdResource[] arg1) {
        return new CurvesLayer(arg0, arg1);
    }


    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 arg1, int[] arg2, Point2 arg3, Point2 arg4) {
        setRight(arg4.getCoordX());
        setLeft(arg3.getCoordX());
        setTop(arg3.getCoordY());
        setBottom(arg4.getCoordY());
        processInts(arg1.copy(), arg2);

        for (int loopedPixelIndex = 0; loopedPixelIndex < arg2.length; loopedPixelIndex++) {
            byte[] redByte = new byte[]{0};
            byte[] greenByte = new byte[]{0};
            byte[] blueByte = new byte[]{0};
            byte[] alphaByte = new byte[]{0};
            DecimalConverter.unpackArgb(arg2[loopedPixelIndex], redByte, greenByte, blueByte, alphaByte);
            byte[] rgbArray = new byte[]{redByte[0], greenByte[0], blueByte[0]};
            // Each output reads the untouched redByte, greenByte and blueByte, so writing
            // rgbArray[i] does not change the inputs of later channels.
            for (int i = 0; i < channels2.size(); i++) {
                ShortHeaderReader reader = channels2.get(i);
                // Coefficients act as percentages: the sum is multiplied by 0.01, and the constant
                // is scaled by 255 first. Example: coefficients 40, 40, 20 with constant 0 on
                // pixel (200, 100, 0) give (8000 + 4000 + 0) * 0.01 = 120; a constant of 10 adds
                // 25.5.
                double multiply = ((reader.readHeaderShort() * 255) + reader.getFirstValue() * (((int) redByte[0]) & 0xFF) + reader.getSecondValue() * (((int) greenByte[0]) & 0xFF) + reader.getThirdValue() * (((int) blueByte[0]) & 0xFF)) * 0.01;
                rgbArray[i] = ByteStream.toByteFromDouble(MathUtils.minDouble(255.0, MathUtils.maxDouble(0.0, multiply)));
            }
            // Alpha is carried through unchanged from the unpacked pixel.
            arg2[loopedPixelIndex] = DecimalConverter.packArgb(rgbArray[0], rgbArray[1], rgbArray[2], alphaByte[0]);
        }
        if (isMixerEnabled()) {

            // A second pass replaces each pixel with a gray whose three channels all equal the
            // largest channel, as chosen by MathUtils.maxByte.
            for (int loopedPixelIndex = 0; loopedPixelIndex < arg2.length; loopedPixelIndex++) {
                byte[] redByte = new byte[]{0};
                byte[] greenByte = new byte[]{0};
                byte[] blueByte = new byte[]{0};
                DecimalConverter.unpackRgb(arg2[loopedPixelIndex], redByte, greenByte, blueByte);
                byte maxByte = MathUtils.maxByte(redByte[0], MathUtils.maxByte(greenByte[0], blueByte[0]));
                arg2[loopedPixelIndex] = DecimalConverter.rgbToInt(maxByte, maxByte, maxByte);
            }
        }
        return new Pair<>(arg2, arg1.copy());
    }

}
