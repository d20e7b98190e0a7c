/*
 * Chooses, for each colour-space component, a filter that spreads one subsampled sample across a
 * 2x2 cell of a flat short plane. The constructor reads the scaling, tile count and aligned width
 * from the encoder state. It then matches each component id to its scan component and stores a
 * filter keyed by that id, which getUpsampler returns. Every filter addresses the plane as row y
 * times the aligned width plus column x.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.lib.core.base.data.array.flat.FlatArray;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.core.collections.ObjectMap;
import app.forms.core.exceptions.ProcessException;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;

public class ComponentUpsamplers {
    /**
     * Maps a colour-space component id to the filter chosen for it. It is filled in the
     * constructor and afterwards only read.
     */
    private final ObjectMap<Integer, ShortPlaneFilter> upsamplers = new ObjectMap<>();

    public ComponentUpsamplers(EncoderState encoderState) {
        int scaling = encoderState.getQuantTable().getExtraBits();
        // The width, masked to unsigned 16 bits and aligned up to the scaling value, is the row
        // stride each filter uses to reach the next row.
        int alignHeight = IntMath.alignUp(encoderState.getQuantTable().getWidth() & 0xffff, scaling);
        ScanComponent[] componentArray = encoderState.getQuantTable().getComponents();
        int[] componentIds = encoderState.getColorSpace().componentIds;

        for(int i = 0; i < componentIds.length; ++i) {
            int componentId = componentIds[i];
            ScanComponent selectedComponent = null;

            for(int j = 0; j < componentArray.length; ++j) {
                // Only the low byte of the selection is compared, and the first scan component
                // that matches is used.
                if ((componentArray[j].getSelection() & 255) == componentId) {
                    selectedComponent = componentArray[j];
                    break;
                }
            }

            // A colour-space id with no matching scan component stops construction with an
            // exception.
            if (selectedComponent == null) {
                throw new XmpException(StringUtils2.EMPTY, new PdfFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            // The component's sampling factors decide whether it is copied into one, two or four positions.
            int sh = selectedComponent.getHorizontalSampling() & 255;
            int scaledBlockCount = encoderState.getQuantTable().getTileCount();
            int sv = selectedComponent.getVerticalSampling() & 255;
            // A factor equal to scaling or the tile count in a direction means the component is
            // already full size there. A factor of exactly half means the filter must copy along
            // that direction. Any other ratio, such as a quarter, falls through to the final
            // exception.
            if (sh == scaling && sv == scaledBlockCount) {
                ObjectMap<Integer, ShortPlaneFilter> target = this.upsamplers;
                Integer key = componentId;
                ShortPlaneFilter upsampler = new NoOpUpsampler();
                target.put(key, upsampler);
            } else if (sh << 1 == scaling && sv == scaledBlockCount) {
                ObjectMap<Integer, ShortPlaneFilter> target = this.upsamplers;
                Integer key = componentId;
                ShortPlaneFilter upsampler = new ColumnCopyUpsampler(alignHeight);
                target.put(key, upsampler);
            } else if (sh == scaling && sv << 1 == scaledBlockCount) {
                ObjectMap<Integer, ShortPlaneFilter> target = this.upsamplers;
                Integer key = componentId;
                ShortPlaneFilter upsampler = new RowCopyUpsampler(alignHeight);
                target.put(key, upsampler);
            } else if (sh << 1 == scaling && sv << 1 == scaledBlockCount) {
                ObjectMap<Integer, ShortPlaneFilter> target = this.upsamplers;
                Integer key = componentId;
                ShortPlaneFilter upsampler = new BlockFillUpsampler(alignHeight);
                target.put(key, upsampler);
            } else {
                throw new ProcessException("Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
            }
        }

    }

    /**
     * Lookup is by colour-space component id, not by position in the scan.
     */
    public ShortPlaneFilter getUpsampler(int componentId) {
        return this.upsamplers.get(componentId);
    }

    /**
     * Used when both factors are half; copies the sample at (x, y) to its right, lower and
     * lower-right neighbours. With an aligned width of 16, x 4 and y 2, index 36 is copied to 37,
     * 52 and 53.
     */
    static final class BlockFillUpsampler implements ShortPlaneFilter {
        private final int scale;

        public BlockFillUpsampler(int scale) {
            this.scale = scale;
        }

        @Override
        public final void apply(FlatArray<Short> data, int x, int y) {
            int index = this.scale * y + x;
            int a = index + 1;
            int c = index + this.scale;
            int d = c + 1;
            Short val = (Short) data.get(index);
            data.set(a, val);
            data.set(c, val);
            data.set(d, val);
        }
    }

    /**
     * Used when only the vertical factor is half; copies the samples at (x, y) and (x+1, y) into
     * the row below.
     */
    static final class RowCopyUpsampler implements ShortPlaneFilter {
        private final int scale;

        public RowCopyUpsampler(int scale) {
            this.scale = scale;
        }

        @Override
        public final void apply(FlatArray<Short> data, int x, int y) {
            int index = this.scale * y + x;
            int offset = index + this.scale;
            data.set(offset, (Short) data.get(index));
            data.set(offset + 1, (Short) data.get(index + 1));
        }
    }

    /**
     * Used when only the horizontal factor is half; the samples at (x, y) and (x, y+1) are each
     * copied one column to the right.
     */
    static final class ColumnCopyUpsampler implements ShortPlaneFilter {
        private final int scale;

        public ColumnCopyUpsampler(int scale) {
            this.scale = scale;
        }

        @Override
        public final void apply(FlatArray<Short> data, int x, int y) {
            int index = this.scale * y + x;
            int offset = index + this.scale;
            data.set(index + 1, (Short) data.get(index));
            data.set(offset + 1, (Short) data.get(offset));
        }
    }

    /**
     * Chosen for fully sampled components; leaves the plane unchanged.
     */
    static final class NoOpUpsampler implements ShortPlaneFilter {
        @Override
        public final void apply(FlatArray<Short> data, int x, int y) {
        }
    }
}
