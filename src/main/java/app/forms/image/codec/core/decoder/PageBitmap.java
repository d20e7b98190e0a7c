/*
 * Stores a page's width and height and a list of placement entries, each pointing at a child node,
 * and renders a region of the page into a new SampleSet. build clears the page and runs a fresh
 * ArithmeticRegionDecoder over it, which sets the size during decoding. addCursor appends entries
 * only for node indexes below getNodeCount(). createBitmap composites each entry's child bitmap at
 * its scaled offset, and createBitmapWithCallback also records which entries drew.
 */
package app.forms.image.codec.core.decoder;

import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.forms.util.data.common.lists.IntList;

public class PageBitmap extends ImageNode {
    private int width;
    private int height;
    /**
     * Entries in insertion order; the index addCursor returns is the position here.
     */
    private final ResizableList<PixelCursor> entries = new ResizableList<>();

    public ResizableList<PixelCursor> getEntries() {
        return this.entries;
    }

    /**
     * Region left and top are multiplied by scale, while width and height are used as given. Gray
     * levels are scale squared plus one, so scale 2 gives 5. Each entry is placed at x = getEnd()
     * - left and y = getStart() + shiftY - top; children with no getNext() bitmap are skipped.
     */
    public SampleSet createBitmap(Rect2 region, int scale, int alignment, int shiftY) {
        if (this.width != 0 && this.height != 0) {
            int left = region.getLeft() * scale;
            int top = region.getTop() * scale;
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            SampleSet bitmap = new SampleSet();
            // padding that rounds the row width up to a multiple of alignment
            bitmap.initialize(regionHeight, regionWidth, (alignment - 1 + regionWidth & ~(alignment - 1)) - regionWidth);
            bitmap.setGrayLevels(scale * scale + 1);

            for (int idx = 0; idx < this.entries.size(); ++idx) {
                PixelCursor entry = this.getEntry(idx);
                CodingLine child = this.getChild(entry.getNodeIndex());
                if (child.getNext() != null) {
                    bitmap.compositeScaled(child.getNext(), entry.getEnd() - left, entry.getStart() + shiftY - top, scale);
                }
            }

            return bitmap;
        } else {
            throw new SystemException("Image can not create bitmap");
        }
    }

    public SampleSet createBitmapWithCallback(Rect2 region, int scale, int alignment, int shiftY, IntList drawnEntries) {
        // A null list falls back to plain rendering. Otherwise an entry's index is added only when
        // compositeScaled returns true for it.
        if (drawnEntries == null) {
            return this.createBitmap(region, scale, alignment, shiftY);
        } else if (this.width != 0 && this.height != 0) {
            int left = region.getLeft() * scale;
            int top = region.getTop() * scale;
            int regionWidth = region.getWidth();
            int regionHeight = region.getHeight();
            SampleSet bitmap = new SampleSet();
            // padding that rounds the row width up to a multiple of alignment
            bitmap.initialize(regionHeight, regionWidth, (alignment - 1 + regionWidth & ~(alignment - 1)) - regionWidth);
            bitmap.setGrayLevels(scale * scale + 1);

            for (int idx = 0; idx < this.entries.size(); ++idx) {
                PixelCursor entry = this.getEntry(idx);
                CodingLine child = this.getChild(entry.getNodeIndex());
                if (child.getNext() != null && bitmap.compositeScaled(child.getNext(), entry.getEnd() - left, entry.getStart() + shiftY - top, scale)) {
                    drawnEntries.add(idx);
                }
            }

            return bitmap;
        } else {
            throw new SystemException("Image can not create bitmap");
        }
    }

    public void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
        }
    }

    @Override
    public void clear() {
        this.setHeight(0);
        this.setWidth(0);
        this.entries.clear();
        super.clear();
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    final int addCursor(PixelCursor entry) {
        // An entry must reference an existing node, so its index must be below getNodeCount().
        if (entry.getNodeIndex() >= this.getNodeCount()) {
            throw new ArgumentException("Image bad shape");
        } else {
            int index = this.entries.size();
            this.entries.add(entry);
            return index;
        }
    }

    public PixelCursor getEntry(int index) {
        return (PixelCursor)this.entries.getAt(index);
    }

    public void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
        }
    }

    @Override
    public void build(BinaryReader reader, ImageNode dictionary) {
        // Clearing first keeps a rebuild from appending to entries left by an earlier decode.
        this.clear();
        ArithmeticRegionDecoder decoder = new ArithmeticRegionDecoder();
        decoder.setSource(reader, dictionary);
        decoder.decodeImage(this);
    }
}
