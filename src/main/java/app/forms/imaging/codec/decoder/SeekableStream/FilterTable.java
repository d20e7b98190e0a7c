/*
 * Maps each scan component to a byte upsampler, keyed by its selection byte read unsigned. The
 * upsampler is chosen once, from how the component's sampling factors compare with the frame
 * maximums. The constructor fills the table, and getFilter looks a component up by the same masked
 * key.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.collections.ObjectMap;

public class FilterTable {
    private ObjectMap<Integer, ByteUpsampler> filters = new ObjectMap<>();

    public FilterTable(ScanComponent[] scanComponents, int maxHorizontalSampling, int maxVerticalSampling) {
        for (int i = 0; i < scanComponents.length; i++) {
            ScanComponent item = scanComponents[i];
            // Branches are tested in order: full size, then half width, then half width and
            // height, and only then any other whole-number ratio, which would also match the half
            // cases. For example, 1x1 under a 2x2 maximum takes the third branch.
            if((item.getHorizontalSampling() & 0xFF) == maxHorizontalSampling && (item.getVerticalSampling() & 0xFF) == maxVerticalSampling) {
                filters.put(item.getSelection() & 0xFF, new PassThroughUpsampler());
            } else if(((item.getHorizontalSampling() & 0xFF) << 1) == maxHorizontalSampling && (item.getVerticalSampling() & 0xFF) == maxVerticalSampling) {
                // A start offset below 2 picks the plain variant; otherwise the smoothing variant
                // is used.
                if(item.getStartOffset() < 2) {
                    filters.put(item.getSelection() & 0xFF, new NearestUpsampler(item, i));
                } else {
                    filters.put(item.getSelection() & 0xFF, new InterpolatingUpsampler(item, i, maxVerticalSampling));
                }
            } else if(((item.getHorizontalSampling() & 0xFF) << 1) == maxHorizontalSampling && ((item.getVerticalSampling() & 0xFF) << 1) == maxVerticalSampling) {
                if(item.getStartOffset() < 2) {
                    filters.put(item.getSelection() & 0xFF, new RowPairFancyUpsampler(item, i));
                } else {
                    filters.put(item.getSelection() & 0xFF, new FancyUpsampler2x2(item, i, maxVerticalSampling));
                }
            } else if(maxHorizontalSampling % (item.getHorizontalSampling() & 0xFF) == 0 && maxVerticalSampling % (item.getVerticalSampling() & 0xFF) == 0) {
                filters.put(item.getSelection() & 0xFF, new ReplicatingUpsampler(item, i, maxHorizontalSampling, maxVerticalSampling));
            }
        }
    }

    public ByteUpsampler getFilter(ScanComponent component) {
        return filters.get(component.getSelection() & 0xFF);
    }
}
