package app.core.lib.imaging.codec.impl.regions;

import java.util.ArrayList;
import java.util.List;

/** A bilevel page mask: its size, the shapes it uses and where each is placed, in order. */
public class RegionMap {
    private final int width;
    private final int height;
    private final List<RegionLayer> shapes = new ArrayList<RegionLayer>();
    private final List<RegionRecord> entries = new ArrayList<RegionRecord>();

    public RegionMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Adds a shape and returns its number. */
    public int addShape(RegionLayer shape) {
        shapes.add(shape);
        return shapes.size() - 1;
    }

    /** Places shape number shape with its left edge at left and bottom edge at bottom. */
    public void addEntry(int left, int bottom, int shape) {
        if (shape < 0 || shape >= shapes.size()) {
            throw new IndexOutOfBoundsException("no shape " + shape);
        }
        entries.add(new RegionRecord(left, bottom, shape));
    }

    /** The placements in the order they were added. */
    public List<RegionRecord> getEntries() {
        return entries;
    }

    /** The shape of the given number. */
    public RegionLayer getEntry(int shape) {
        return shapes.get(shape);
    }
}
