/*
 * Builds the objects a band processor needs: a band coder that writes through the given writer and
 * uses the supplied rectangle as its handler, and a row-copy filter for each plane. Subclasses
 * implement process to run the encoding against a writer.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.lib.core.base.data.array.flat.FlatArray;
import imaging.sdk.core.graphics.jfif.Rectangle2;

public abstract class BandProcessor {
    protected static BandCoder createBandCoder(ShortBitWriter bw, ColorComponent colorComponent, Rectangle2 rectangle2) {
        AbstractRasterCodec bandDecoder = TrueTypeFont.createTraits(colorComponent);
        AlphaInfo alphaInfo = new AlphaInfo(bw);
        BandCoder bandEncoder = new BandCoder(bandDecoder, colorComponent, alphaInfo);
        bandEncoder.setHandler(rectangle2);
        return bandEncoder;
    }

    public static
    RawFilter createPlaneCoder(int colorComponent, FlatArray<Byte> plane, int stride, ColorComponent colorModel, int coefficient) {
        // Rounds the data width up to whole bytes, so a width of 12 gives (12 + 7) / 8 = 2. The
        // coefficient then scales that byte count into the starting offset handed to CopyRowTask.
        int rowBytes = (colorModel.getDataWidth() + 7) / 8;
        return new CopyRowTask(plane, stride, rowBytes, coefficient * rowBytes);
    }

    public abstract void process(ShortBitWriter p0);
}
