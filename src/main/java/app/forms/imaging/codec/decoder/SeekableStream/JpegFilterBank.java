/*
 * Picks a step for each component of the current scan that averages neighbouring 16-bit samples of
 * a flat plane in place. The choice follows how the component's sampling factors compare with the
 * entropy coder's maximums. The decoder state must already hold the current scan header and the
 * component table before construction. The steps then read the row width from that same state on
 * every call, so it has to stay fixed while they run. An unsupported ratio makes construction
 * throw, so no partial bank is returned.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.exceptions.ProcessException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.core.collections.ObjectMap;

public class JpegFilterBank {
    private final ObjectMap<Integer, ShortPlaneStep> filters = new ObjectMap<>();

    public JpegFilterBank(DecoderState context) {
        // Only the header at currentIndex is read, so the bank serves that one scan.
        ScanHeader header = context.getCache().get(context.currentIndex);
        int[] component = header.componentIds;

        for (int scanIndex = 0; scanIndex < component.length; scanIndex++) {
            int componentID = component[scanIndex];
            // Component ids index directly into the entropy coder's component array.
            ScanComponent item = context.getEntropyCoder().getComponents()[componentID];

            int horizontalSampling = item.getHorizontalSampling() & 0xFF;
            int verticalSampling = item.getVerticalSampling() & 0xFF;
            // Four cases are accepted: equal, half width, half height, or half both. For example,
            // 1x2 under a 2x2 maximum counts as half width and gets HalfAverageStep, while a
            // factor of one third of the maximum throws.
            if (horizontalSampling == context.getEntropyCoder().getMaxHorizontalSampling() && verticalSampling == context.getEntropyCoder().getMaxVerticalSampling()) {
                filters.put(item.getSelection() & 0xFF, new NoOpStep());
            } else if ((horizontalSampling << 1) == context.getEntropyCoder().getMaxHorizontalSampling() && verticalSampling == context.getEntropyCoder().getMaxVerticalSampling()) {
                filters.put(item.getSelection() & 0xFF, new HalfAverageStep(context));
            } else if (horizontalSampling == context.getEntropyCoder().getMaxHorizontalSampling() && (verticalSampling << 1) == context.getEntropyCoder().getMaxVerticalSampling()) {
                filters.put(item.getSelection() & 0xFF, new Average2Step(context));
            } else if ((horizontalSampling << 1) == context.getEntropyCoder().getMaxHorizontalSampling() && (verticalSampling << 1) == context.getEntropyCoder().getMaxVerticalSampling()) {
                filters.put(item.getSelection() & 0xFF, new Average4Step(context));
            } else {
                throw new ProcessException("Component configuration",
                        new NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * Callers must pass the selection already read unsigned to match the stored keys.
     */
    public ShortPlaneStep getFilter(int componentSelection) {
        return filters.get(componentSelection);
    }

    /**
     * Chosen at full resolution; it leaves the plane untouched.
     */
    static final class NoOpStep implements ShortPlaneStep {

        @Override
        public final void apply(FlatArray<Short> visitor, int offset, int filterParameter) {
        }
    }

    /**
     * Averages horizontal pairs on two consecutive rows and overwrites the left sample of each
     * pair.
     */
    static final class HalfAverageStep implements ShortPlaneStep {
        private DecoderState context;

        HalfAverageStep(DecoderState context) {
            this.context = context;
        }

        @Override
        public final void apply(FlatArray<Short> visitor, int offset, int filterParameter) {
            // The value from getRestartInterval serves as the row width; filterParameter selects
            // the row and offset selects the column.
            int width = context.getRestartInterval();
            int idx = filterParameter * width + offset;
            int idy = idx + width;

            // For example, 7 and 8 give 15 >> 1 = 7; the arithmetic shift floors, so -3 and -2
            // give -3.
            visitor.set(idx, (short) ((((Short) visitor.get(idx)) + ((Short) visitor.get(idx + 1))) >> 1));
            visitor.set(idy, (short) ((((Short) visitor.get(idy)) + ((Short) visitor.get(idy + 1))) >> 1));
        }
    }

    /**
     * Averages vertical pairs for two adjacent columns and writes each result into the upper row.
     */
    static final class Average2Step implements ShortPlaneStep {
        private DecoderState context;

        Average2Step(DecoderState context) {
            this.context = context;
        }

        @Override
        public final void apply(FlatArray<Short> visitor, int offset, int filterParameter) {
            int width = context.getRestartInterval();
            int idx = filterParameter * width + offset;
            int idx2 = idx + 1;
            int idy = idx + width;

            visitor.set(idx, (short) ((((Short) visitor.get(idx)) + ((Short) visitor.get(idy))) >> 1));
            visitor.set(idx2, (short) ((((Short) visitor.get(idx2)) + ((Short) visitor.get(idy + 1))) >> 1));
        }
    }

    /**
     * Replaces the top-left sample of a 2x2 block with the block's floored mean.
     */
    static final class Average4Step implements ShortPlaneStep {
        private DecoderState context;

        Average4Step(DecoderState context) {
            this.context = context;
        }

        @Override
        public final void apply(FlatArray<Short> visitor, int offset, int filterParameter) {
            int width = context.getRestartInterval();
            int idx = filterParameter * width + offset;
            int idy = idx + width;

            // The sum is formed in int, so four shorts cannot overflow before the shift. For
            // example, 10, 11, 12 and 13 sum to 46, and 46 >> 2 gives 11. Only idx is written.
            visitor.set(idx, (short) ((((Short) visitor.get(idx)) + ((Short) visitor.get(idx + 1)) + ((Short) visitor.get(idy)) + ((Short) visitor.get(idy + 1))) >> 2));
        }
    }
}
