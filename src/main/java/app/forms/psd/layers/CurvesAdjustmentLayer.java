/*
 * Remaps pixel colors through a four-channel linear mix. Each pixel's RGB is converted to CMYK
 * percentages, and each of four channel readers combines a constant with weighted C, M, Y and K
 * values into an output clamped to 0–100. The outputs are turned back into RGB or, when the mixer
 * flag is on, into a gray level taken from the fourth output alone. The constructor builds one
 * HeaderReader per mixer channel and registers a change handler on each. onChannelChanged writes
 * an edited reader's data back to the mixer resource and, with the flag on, copies it to the other
 * readers.
 */
package app.forms.psd.layers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.Conversions;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Adjustment layer that mixes the CMYK channels of each pixel.
 */
public final class CurvesAdjustmentLayer extends ChannelMixerLayer {
    /**
     * Keys 0 to 3 are the mixer channel indexes; processPixels looks readers up by loop index up
     * to the map size, so it relies on these contiguous integer keys.
     */
    ObjectMap<Integer, HeaderReader> channelMap = new ObjectMap<>();

    private CurvesAdjustmentLayer(lib.imaging.core.image.formats.internal.sections.PsdHeader header, app.forms.imaging.layers.PsdResource[] resources) {
        super(header, resources);
        for (int i = 0; i < 4; i++) {
            // Each reader is seeded from the matching mixer channel, and the handler added next
            // ties its edits back to this layer.
            HeaderReader curve = new HeaderReader(this.getMixerResource().getChannel(i));
            channelMap.put(i, curve);
            (curve).observable.add(new LayerChangeHandler(this));
        }

    }

    /**
     * Writes the changed channel back to the mixer settings; in monochrome mode
     * the other channels are set to the same data.
     */
    void onChannelChanged(Object sender, DefaultInstance args) {
        // Stays null if the sender is not one of the mapped readers, and that null is then what
        // the second loop hands to the other channels.
        byte[] data = null;
        ObjectMap.MapIterator iterator = this.channelMap.iterator();
        try {
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                // Matching is by reference, so only the exact reader instance that raised the
                // event is found.
                if (entry.getValue() == sender) {
                    data = this.channelMap.get(entry.getKey()).getData();
                    this.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    break;
                }
            }
        } finally {
            // Disposal sits in finally so the iterator is released even if copying throws, and
            // only when it implements Disposable2.
            if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        // With the flag on, every reader other than the sender, and its mixer channel, receives
        // the same bytes, so all channels end up identical.
        if (this.isMixerEnabled()) {
            ObjectMap.MapIterator otherIterator = this.channelMap.iterator();
            try {
                while (otherIterator.hasNext()) {
                    Entry entry = otherIterator.next();
                    if (entry.getValue() != sender) {
                        ((HeaderReader) entry.getValue()).setData(data);
                        this.getMixerResource().setChannel((Integer) entry.getKey(), data);
                    }
                }
            } finally {
                if (Conversions.isInstanceOf(otherIterator, Disposable2.class)) {
                    otherIterator.dispose();
                }
            }
        }
    }

    /**
     * Initializes a new instance of the Curve Adjustment Layer class.
     *
     * @param header    The PSD Header
     * @param resources Source layer resources.
     */
    public static CurvesAdjustmentLayer create(lib.imaging.core.image.formats.internal.sections.PsdHeader header, app.forms.imaging.layers.PsdResource[] resources) {
        return new CurvesAdjustmentLayer(header, resources);
    }

    /// <summary>
    /// Apply all effects
    /// </summary>
    /// <returns>Color array</returns>
    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 graphicsPath,
                                                  int[] pixels, Point2 backgroundColor, Point2 fullRect) {
        // Bounds come from the two points as given: left and top from the first point, right and
        // bottom from the second.
        this.setRight(fullRect.getCoordX());
        this.setLeft(backgroundColor.getCoordX());
        this.setTop(backgroundColor.getCoordY());
        this.setBottom(fullRect.getCoordY());
        this.processInts(graphicsPath.copy(), pixels);
        for (int p = 0; p < pixels.length; p++) {
            // Single-element arrays serve as out parameters for the unpack and conversion calls.
            byte[] r = new byte[]{0};
            byte[] g = new byte[]{0};
            byte[] b = new byte[]{0};
            byte[] a = new byte[]{0};
            DecimalConverter.unpackArgb(pixels[p], r, g, b, a);
            byte red = r[0];
            byte green = g[0];
            byte blue = b[0];
            byte alpha = a[0];
            double[] cyanOut = new double[]{0};
            double[] magentaOut = new double[]{0};
            double[] yellowOut = new double[]{0};
            double[] blackOut = new double[]{0};
            DecimalConverter.rgbToCmykPercent(red, green, blue, cyanOut, magentaOut, yellowOut, blackOut);
            double c = cyanOut[0];
            double m = magentaOut[0];
            double y = yellowOut[0];
            double k = blackOut[0];
            double[] outputs = new double[4];
            for (int j = 0; j < this.channelMap.size(); j++) {
                HeaderReader curve = this.channelMap.get(j);
                // Each output is (100 × constant + C×w1 + M×w2 + Y×w3 + K×w4) × 0.01, clamped to
                // 0–100; for example constant 0, first weight 100 and C = 40 gives 4000 × 0.01 =
                // 40.
                outputs[j] = MathUtils.minDouble(100.0, MathUtils.maxDouble(0.0, (100 * curve.readHeaderShort() + c * curve.getFirstValue() + m * curve.getSecondValue()
                        + y * curve.getThirdValue() + k * curve.getFourthValue()) * 0.01));
            }
            if (isMixerEnabled()) {
                // Only the fourth output is used: K = 25 gives gray 0.75 and 191.25 before byte
                // conversion, written to all three color components.
                double gray = 1 - (outputs[3] / 100d);
                byte dot = ByteStream.toByteFromDouble(gray * 255.0);
                pixels[p] = DecimalConverter.rgbToInt(dot, dot, dot);
            } else {
                // The pixel's own color bytes go back into the out arrays before cmykToRgb fills
                // them, and the unpacked alpha is packed back unchanged.
                r[0] = red;
                g[0] = green;
                b[0] = blue;
                DecimalConverter.cmykToRgb(outputs[0], outputs[1], outputs[2], outputs[3], r, g, b);
                pixels[p] = DecimalConverter.packArgb(r[0], g[0], b[0], alpha);
            }
        }
        return new Pair<int[], Rect2>(pixels, graphicsPath.copy());
    }
}
