package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.I1.Pair;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LIiiILi.ColorConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lIlIl.DefaultTileFilter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.MathUtils;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28iIli1.PsdHeader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.iiIIiu4e2811.PsdResource;
import app.forms.imaging.drawing.Point2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.lu4e28Li1LL.Rect2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.u4e28iliu4e28.MapEntry;
import app.forms.core.collections.ObjectMap;

/**
 * 通道混合调整图层：每个输出通道（1-3）由输入 RGB 通道加权求和并加上常量得到。
 */
public final class CurvesLayer extends ChannelMixerLayer {

    /**
     * Keys must be exactly 0, 1 and 2: processPixels looks readers up with get(i) for i below
     * size(), so a gap or extra key would miss a reader or return null.
     */
    ObjectMap<Integer, ShortHeaderReader> channels2 = new ObjectMap<>();

    private CurvesLayer(PsdHeader arg1, PsdResource[] arg2) {
        super(arg1, arg2);

        // One reader per output channel, each wrapping that channel's bytes from the mixer
        // settings and reporting its edits back through onChannelChanged.
        for (int i = 0; i < 3; i++) {
            ShortHeaderReader reader = new ShortHeaderReader(getMixerSettings().getChannelData(i));
            channels2.put(i, reader);
            reader.observable.add5(new ChannelListenerAdapter(this));
        }
    }

    /**
     * 某个通道数据变化时，将其写回设置；单色模式下同时同步到其他通道。
     */
    static void onChannelChanged(CurvesLayer layer, Object sender, DefaultTileFilter args) {
        // Stays null if no entry matches the sender; the monochrome pass below then hands that
        // same null to the other channels.
        byte[] data = null;
        ObjectMap.MapIterator iterator = layer.channels2.iterator();
        try {
            while (iterator.hasNext()) {
                MapEntry entry = (MapEntry) iterator.next();
                // Matched by reference, because the reader itself is the event sender.
                if (entry.getValue() == sender) {
                    data = layer.channels2.get((Integer) entry.getKey()).getData();
                    layer.getMixerSettings().setChannelData((Integer) entry.getKey(), data);
                    break;
                }
            }
        } finally {
            // The iterator is disposed in finally, so an exception during the copy cannot leave it
            // open.
            if (Conversions.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        // In monochrome mode all three channels share one definition, so the edited array is
        // pushed to the other readers and settings. They then hold the same array reference, not
        // copies.
        if (layer.isMonochrome()) {
            ObjectMap.MapIterator otherIterator = layer.channels2.iterator();
            try {
                while (otherIterator.hasNext()) {
                    MapEntry entry = (MapEntry) otherIterator.next();
                    if (entry.getValue() != sender) {
                        ((ShortHeaderReader) entry.getValue()).setData(data);
                        layer.getMixerSettings().setChannelData((Integer) entry.getKey(), data);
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
        copyPixels(arg1.copy(), arg2);

        // Each output channel is (constant*255 + r*R + g*G + b*B) * 0.01, with weights in percent,
        // clamped to 0..255. Example: r=100, g=0, b=0, constant 0 and R=200 give 200. Constant 10
        // with every weight 0 gives 25.5. Alpha is unpacked and packed back unchanged.
        for (int loopedPixelIndex = 0; loopedPixelIndex < arg2.length; loopedPixelIndex++) {
            byte[] redByte = new byte[]{0};
            byte[] greenByte = new byte[]{0};
            byte[] blueByte = new byte[]{0};
            byte[] alphaByte = new byte[]{0};
            ColorConverter.unpackArgb(arg2[loopedPixelIndex], redByte, greenByte, blueByte, alphaByte);
            byte[] rgbArray = new byte[]{redByte[0], greenByte[0], blueByte[0]};
            // The result goes into a new array, so every channel is computed from the original R,
            // G and B rather than from a channel already rewritten in this pixel.
            for (int i = 0; i < channels2.size(); i++) {
                ShortHeaderReader reader = channels2.get(i);
                double multiply = ((reader.readHeaderShort() * 255) + reader.readShort0() * (((int) redByte[0]) & 0xFF) + reader.readShort1() * (((int) greenByte[0]) & 0xFF) + reader.readShort2() * (((int) blueByte[0]) & 0xFF)) * 0.01;
                rgbArray[i] = ByteStream.toByteFromDouble(MathUtils.minDouble(255.0, MathUtils.maxDouble(0.0, multiply)));
            }
            arg2[loopedPixelIndex] = ColorConverter.packArgb(rgbArray[0], rgbArray[1], rgbArray[2], alphaByte[0]);
        }
        // The monochrome pass turns each mixed pixel gray using the largest of its three channels.
        // For example, (30, 200, 90) becomes (200, 200, 200).
        if (isMonochrome()) {

            for (int loopedPixelIndex = 0; loopedPixelIndex < arg2.length; loopedPixelIndex++) {
                byte[] redByte = new byte[]{0};
                byte[] greenByte = new byte[]{0};
                byte[] blueByte = new byte[]{0};
                ColorConverter.unpackRgb(arg2[loopedPixelIndex], redByte, greenByte, blueByte);
                byte maxByte = MathUtils.maxByte(redByte[0], MathUtils.maxByte(greenByte[0], blueByte[0]));
                arg2[loopedPixelIndex] = ColorConverter.rgbToInt(maxByte, maxByte, maxByte);
            }
        }
        return new Pair<>(arg2, arg1.copy());
    }

}
