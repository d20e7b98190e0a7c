/*
 * Builds, for each channel of a scan, a short-array filter chosen from the component's sampling
 * factors relative to the frame header's scaling and tile count. Each selector is an index into
 * the frame header's component array, and the filter is stored at the selector's position.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.exceptions.ProcessException;

public class UpsamplerTable {
    private final ShortArrayFilter[] upsamplers;

    public UpsamplerTable(int[] channelSelectors, FrameHeader frameHeader) {
        int scaling = frameHeader.getExtraBits();
        int scaledBlockCount = frameHeader.getTileCount();
        this.upsamplers = new ShortArrayFilter[channelSelectors.length];

        for(int i = 0; i < channelSelectors.length; ++i) {
            ScanComponent c = frameHeader.getComponents()[channelSelectors[i]];
            if ((c.getHorizontalSampling() & 255) == scaling && (c.getVerticalSampling() & 255) == scaledBlockCount) {
                this.upsamplers[i] = new NoOpShortFilter();
            } else if ((c.getHorizontalSampling() & 255) << 1 == scaling && (c.getVerticalSampling() & 255) == scaledBlockCount) {
                this.upsamplers[i] = new LiftingFilter();
            } else {
                // Only three layouts are accepted here; a component halved only vertically reaches
                // this exception.
                if ((c.getHorizontalSampling() & 255) << 1 != scaling || (c.getVerticalSampling() & 255) << 1 != scaledBlockCount) {
                    throw new ProcessException("Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
                }

                this.upsamplers[i] = new BoxDownsampler();
            }
        }

    }

    /**
     * The argument is a position in the constructor's channelSelectors array, not a selector
     * value.
     */
    public final ShortArrayFilter getUpsampler(int channelSelector) {
        return this.upsamplers[channelSelector];
    }
}
