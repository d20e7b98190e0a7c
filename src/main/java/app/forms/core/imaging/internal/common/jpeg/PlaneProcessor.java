/*
 * Encodes one band made of separate byte planes. It creates a band coder for the component, builds
 * one row-copy filter per plane from that plane's buffer, stride and coefficient, and then encodes
 * every filter in one of two passes chosen by the component's width.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.runtime.core.system.InvalidOperationException;

public class PlaneProcessor extends BandProcessor {
    private final FlatArray<Byte>[] buffers;
    private final int[] strides;
    private final
    ColorComponent info;

    public PlaneProcessor(FlatArray<Byte>[] yBytes, int[] yStrides, ColorComponent yInfo) {
        this.buffers = yBytes;
        this.strides = yStrides;
        this.info = yInfo;
    }

    @Override
    public void process(ShortBitWriter bw) {
        TrueTypeFont bandEncoder = createBandCoder(bw, this.info, this.info.getHandler());
        int n = this.info.getCount();
        RawFilter[] rawFilters = new RawFilter[n];
        int[] pos = this.info.getCoefficients();
        // Filter i pairs buffer i, stride i and coefficient i, so all three arrays must hold at
        // least getCount entries.
        for (int i = 0; i < n; ++i) {
            rawFilters[i] = BandProcessor.createPlaneCoder(i, this.buffers[i], this.strides[i], this.info, pos[i]);
        }
        // A width of 1 selects single encoding and 2 selects double; any other width throws before
        // anything is encoded.
        switch (this.info.getWidth()) {
            case 1: {
                bandEncoder.encodeSingle(rawFilters);
                break;
            }
            case 2: {
                bandEncoder.encodeDouble(rawFilters);
                break;
            }
            default: {
                throw new InvalidOperationException();
            }
        }
    }
}
