package app.forms.metafile.records;

import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.imaging.records.BaseRecord;

/**
 * Header record of an enhanced metafile: the bounds of the picture in device units, its frame in
 * 0.01 mm, and the size of the reference device in pixels and in millimetres.
 */
public class CompoundTerm extends BaseRecord {
    /**
     * Both rectangles are final and are handed out live. Callers fill them through setEdges on the
     * getter's result.
     */
    private final EdgeRect boundsRect = new EdgeRect();
    private final EdgeRect frameRect = new EdgeRect();
    private Dimension deviceSize = new Dimension();
    private Dimension millimeterSize = new Dimension();

    /**
     * A header rectangle given by its four edges; right and bottom are inclusive, as the file
     * stores them.
     */
    public static final class EdgeRect {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public void setEdges(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /** Brings the edges into order, so that left <= right and top <= bottom. */
        public void reset() {
            // Each axis is swapped on its own. Example: left 10, right 2 becomes left 2, right 10,
            // and top and bottom stay as they are.
            if (left > right) {
                int t = left;
                left = right;
                right = t;
            }
            if (top > bottom) {
                int t = top;
                top = bottom;
                bottom = t;
            }
        }

        /** Moves the rectangle back so that its top-left corner is at the origin. */
        public void rewind() {
            // right and bottom must be shifted before left and top are zeroed. Example: left 5,
            // right 14 gives left 0, right 9, still ten units when counted inclusive.
            right -= left;
            bottom -= top;
            left = 0;
            top = 0;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    public final EdgeRect getBoundsRect() {
        // The returned rectangle is the header's own, not a copy.
        return boundsRect;
    }

    public final EdgeRect getFrameRect() {
        return frameRect;
    }

    public final Dimension getDeviceSize() {
        return deviceSize;
    }

    /**
     * The Dimension is stored as given; later changes to it show through getDeviceSize.
     */
    public final void setDeviceSize(Dimension value) {
        deviceSize = value;
    }

    public final Dimension getMillimeterSize() {
        return millimeterSize;
    }

    public final void setMillimeterSize(Dimension value) {
        millimeterSize = value;
    }
}
