/*
 * Curves adjustment layer that remaps pixel channels through lookup tables taken from a
 * DualTableChunk resource. The private constructor, reached through create, rejects the color
 * modes named in its error message, keeps the resource, and disposes the layer if anything fails.
 * processPixels then rewrites the bitmap in place, one packed pixel at a time, through unpackPixel
 * and packPixel.
 */
package app.forms.psd.layers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DualTableChunk;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.exceptions.LoadException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.layers.PsdResource;

public final class CurvesLayer2 extends AdjustmentLayer {

    public static CurvesLayer2 create(PsdHeader psdHeader, PsdResource[] psdResources) {
        return new CurvesLayer2(psdHeader, psdResources);
    }

    private CurvesLayer2(PsdHeader psdHeader, PsdResource[] psdResources) {
        super(psdHeader, null, psdResources);
        try {
            short colorMode = psdHeader.getColorMode();
            // These are the mode codes that the message lists as Bitmap, Indexed and Multichannel.
            if (colorMode == 0 || colorMode == 2 || colorMode == 7) {
                throw new LoadException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            }
            setChildren(psdResources);
            // There is no break here, so if several DualTableChunk resources are present, the last
            // one wins.
            for (PsdResource psdResource : psdResources) {
                if (psdResource instanceof DualTableChunk) {
                    this.levelsResource = (DualTableChunk) psdResource;
                }
            }
            if (this.levelsResource == null) {
                throw new LoadException("Can not create Curves Adjustment Layer without LevlResource");
            }
        } catch (Throwable th) {
            dispose();
            throw th;
        }
    }

    private DualTableChunk levelsResource;

    @Override
    public final Pair<int[], Rect2> processPixels(Rect2 rect2, int[] bitmap, Point2 point1, Point2 point2) {
        // Row 0 of the table set is used as the composite table, and rows 1 and up are per-channel
        // tables.
        byte[][] table = this.levelsResource.getTable().getTables();
        int channelCount = this.levelsResource.getTable().getChannelCount();
        byte[] channels = new byte[channelCount];
        for (int i = 0; i < bitmap.length; i++) {
            // The one-element holder lets unpackPixel fill or replace the channel array, which is
            // read back right after.
            byte[][] holder = {channels};
            unpackPixel(bitmap[i], holder);
            channels = holder[0];
            // Apply the per-channel table first, then the composite table
            for (int i2 = 0; i2 < channelCount - 1; i2++) {
                channels[i2] = table[i2 + 1][channels[i2] & 255];
                channels[i2] = table[0][channels[i2] & 255];
            }
            // The alpha byte is taken from the top 8 bits of the original pixel, so transparency
            // does not change.
            bitmap[i] = packPixel(channels, (byte) (bitmap[i] >>> 24));
        }
        // The same array is returned, modified in place, together with a copy of the rectangle.
        return new Pair<>(bitmap, rect2.copy());
    }
}
