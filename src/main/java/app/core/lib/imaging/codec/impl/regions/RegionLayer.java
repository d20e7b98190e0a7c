package app.core.lib.imaging.codec.impl.regions;

import app.core.lib.imaging.codec.impl.raster.SampleBuffer;

/** One shape of a bilevel mask: its bitmap and the shape it refines (-1 for none). */
public class RegionLayer {
    private final SampleBuffer palette;
    private final int parent;

    public RegionLayer(SampleBuffer palette, int parent) {
        this.palette = palette;
        this.parent = parent;
    }

    /** The shape's bitmap (non-zero cells are set). */
    public SampleBuffer getPalette() {
        return palette;
    }

    public int getParent() {
        return parent;
    }
}
