/*
 * Holds per-glyph values (advance, depth, index, scale, glyph data) together with an outline root
 * obtained from a RootFactory source. The lazy values form a chain: getXMin or getYMax calls
 * getBounds, which calls getPath, which may call the source's createRoot, so the first call to
 * either getter can build the outline and scan all its points. The setters for xMin, yMax and the
 * bounds cache override computed values, and within an instance a box already cached is replaced
 * only through setBoundsCache.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import java.util.Iterator;

/**
 * Metrics for one glyph. Bounds, xMin and yMax are computed lazily from the glyph set of
 * getPath(), each behind its own lock with a double-checked null or sentinel test.
 */
public class GlyphMetrics implements app.forms.runtime.core.system.ValueSupplier {
    /**
     * The lowest double marks a value not yet computed; setting xMin or yMax back to it makes the
     * next getter derive it from the bounds again.
     */
    private double xMin = -1.7976931348623157E+308;
    private double yMax = -1.7976931348623157E+308;

    private double advance;
    private int depth;
    private int index;
    private Object xMinLock;
    private Object yMaxLock;
    private double scale;
    private Object boundsLock;
    /**
     * Volatile so that a thread reading a non-null box outside the lock sees its filled corners.
     */
    private volatile BoundingBox boundsCache;
    private GlyphData glyphData;
    RootFactory source;
    /**
     * True once createRoot has run for the current source; setSource clears it.
     */
    private boolean sourceLoaded;
    /**
     * Starts as an empty provider, which getPath returns for as long as no source is set.
     */
    private GlyphSetProvider root;
    private GlyphMap outlines;
    private Object treeLock;

    public double getScale() {
        return this.scale;
    }

    public void setScale(double n) {
        this.scale = n;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int n) {
        this.depth = n;
    }

    final GlyphData getGlyphData() {
        return this.glyphData;
    }

    final void setGlyphData(GlyphData val) {
        this.glyphData = val;
    }

    public BoundingBox getBounds() {
        if (this.boundsCache == null) {
            synchronized (this.boundsLock) {
                if (this.boundsCache == null) {
                    final BoundingBox boundingBox = new BoundingBox();
                    // The box is published into the cache only after its corners are filled.
                    if (boundingBox != null) {
                        // An empty glyph set gives a box with all four corners at zero.
                        final int size = this.getPath().getGlyphSet().size();
                        double minX = 0.0;
                        double minY;
                        double maxX;
                        double maxY;
                        if (size == 0) {
                            minY = 0.0;
                            maxX = 0.0;
                            maxY = 0.0;
                        } else {
                            final Iterator iterator = this.getPath().getGlyphSet().iterator();
                            // Minimums start at the largest double and maximums at the lowest, so
                            // the first usable point sets all four.
                            minX = Double.MAX_VALUE;
                            maxX = -1.7976931348623157E+308;
                            maxY = -1.7976931348623157E+308;
                            minY = Double.MAX_VALUE;
                            while (iterator.hasNext()) {
                                // Three point kinds are recognised, and a BoundingBox2 item
                                // contributes its getX3 and getY3 corner; any other item gets a
                                // marker value so that it is left out.
                                final MutablePoint item = (MutablePoint) iterator.next();
                                final DoublePoint2 doublePoint = Coercions.castOrNull(item, DoublePoint2.class);
                                double x;
                                double y;
                                if (doublePoint != null) {
                                    x = doublePoint.getX();
                                    y = doublePoint.getY();
                                } else {
                                    final MutablePoint2 mutablePoint = Coercions.castOrNull(item, MutablePoint2.class);
                                    if (mutablePoint != null) {
                                        x = mutablePoint.getX();
                                        y = mutablePoint.getY();
                                    } else {
                                        final BoundingBox2 box = Coercions.castOrNull(item, BoundingBox2.class);
                                        if (box != null) {
                                            x = box.getX3();
                                            y = box.getY3();
                                        } else {
                                            // item without coordinates
                                            y = -2.147483648E9;
                                            x = -2.147483648E9;
                                        }
                                    }
                                }
                                // A point is skipped if either coordinate equals the marker,
                                // including a real point whose coordinate has that value. Example:
                                // points (1, 5) and (3, -2) give llx 1, urx 3, lly -2, ury 5. If
                                // every item is skipped, the box keeps its start values, with llx
                                // above urx.
                                if (x != -2.147483648E9 && y != -2.147483648E9) {
                                    if (x < minX) {
                                        minX = x;
                                    }
                                    if (x > maxX) {
                                        maxX = x;
                                    }
                                    if (y < minY) {
                                        minY = y;
                                    }
                                    if (y > maxY) {
                                        maxY = y;
                                    }
                                }
                            }
                        }
                        boundingBox.llx = minX;
                        boundingBox.urx = maxX;
                        boundingBox.lly = minY;
                        boundingBox.ury = maxY;
                    }
                    this.boundsCache = boundingBox;
                }
            }
        }
        return this.boundsCache;
    }

    RootFactory getSource() {
        return this.source;
    }

    /**
     * Clearing the flag makes the next getPath call build a new root from this source.
     */
    void setSource(RootFactory source) {
        this.source = source;
        this.sourceLoaded = false;
    }

    final GlyphMap getOutlines() {
        return this.outlines;
    }

    public GlyphSetProvider getPath() {
        // With no source this skips the lock and returns the root made in the constructor.
        if (this.getSource() != null && !this.sourceLoaded) {
            synchronized (this.treeLock) {
                if (!this.sourceLoaded) {
                    // Runs at most once after each setSource call, because the flag is checked
                    // again under the lock.
                    this.root = this.source.createRoot();
                    this.sourceLoaded = true;
                }
            }
        }
        return this.root;
    }

    public double getXMin() {
        if (this.xMin == -1.7976931348623157E+308) {
            synchronized (this.xMinLock) {
                if (this.xMin == -1.7976931348623157E+308) {
                    // Takes the lower-left x of the bounds, so this call may compute the bounds
                    // and load the outline first.
                    this.xMin = this.getBounds().llx;
                }
            }
        }
        return this.xMin;
    }

    public void setXMin(double n) {
        this.xMin = n;
    }

    public double getYMax() {
        if (this.yMax == -1.7976931348623157E+308) {
            synchronized (this.yMaxLock) {
                if (this.yMax == -1.7976931348623157E+308) {
                    // Takes the upper-right y of the bounds, through the same lazy chain as
                    // getXMin.
                    this.yMax = this.getBounds().ury;
                }
            }
        }
        return this.yMax;
    }

    public void setYMax(double n) {
        this.yMax = n;
    }

    public double getAdvance() {
        return this.advance;
    }

    public void setAdvance(double n) {
        this.advance = n;
    }

    public GlyphMetrics() {
        this.xMinLock = new Object();
        this.yMaxLock = new Object();
        this.boundsLock = new Object();
        // Each new instance starts with the shared EMPTY glyph data rather than null.
        this.glyphData = GlyphData.EMPTY;
        this.sourceLoaded = false;
        this.treeLock = new Object();
        this.setIndex(0);
        this.outlines = new GlyphMap();
        this.root = new GlyphSetProvider();
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int n) {
        this.index = n;
    }

    /**
     * Passing null makes the next getBounds scan the outline again.
     */
    public void setBoundsCache(BoundingBox val) {
        this.boundsCache = val;
    }

    /**
     * A copy with its own glyph data, outline points and outline lists; the bounds are computed
     * again on first use and the source, if any, is shared.
     */
    @Override
    public Object deepClone() {
        final GlyphMetrics copy = new GlyphMetrics();
        copy.advance = this.advance;
        copy.depth = this.depth;
        copy.index = this.index;
        copy.scale = this.scale;
        copy.glyphData = (GlyphData) this.glyphData.deepClone();
        copy.source = this.source;
        // Because the flag is copied, a copy of a loaded instance keeps its cloned root and does
        // not call createRoot again. xMin and yMax are not copied, so the copy derives them from
        // its own bounds even if they were set here.
        copy.sourceLoaded = this.sourceLoaded;
        copy.root = (GlyphSetProvider) this.root.deepClone();
        copy.outlines = (GlyphMap) this.outlines.deepClone();
        return copy;
    }

    /**
     * Raw glyph bytes kept with a parser frame and a metrics value; getSource returns the frame.
     */
    static final class GlyphData implements app.forms.runtime.core.system.ValueSupplier
    {
        public static GlyphData EMPTY;
        private ParserFrame header;
        private ValueNode metrics;
        private byte[] bytes;
        
        public final ValueNode getMetrics() {
            return this.metrics;
        }
        
        public final ParserFrame getSource() {
            return this.header;
        }
        
        public final byte[] getBytes() {
            return this.bytes;
        }
        
        /** A copy with its own byte array; the frame and the metrics value are shared. */
        @Override
        public Object deepClone() {
            return new GlyphData(this.header, this.metrics, this.bytes == null ? null : this.bytes.clone());
        }

        public GlyphData(final ParserFrame header, final ValueNode metrics, final byte[] bytes) {
            this.bytes = bytes;
            this.header = header;
            this.metrics = metrics;
        }
        
        static {
            // Shared default with no frame, no bytes and a zero metrics value; its deepClone
            // yields a separate instance with the same null fields.
            GlyphData.EMPTY = new GlyphData(null, NumberValue.ZERO, null);
        }
    }
}
