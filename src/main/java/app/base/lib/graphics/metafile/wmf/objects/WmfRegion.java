/*
 * Holds a region as a bounding rectangle plus a rectangle array, and converts it to and from two
 * binary layouts: a 32-bit one with a 32-byte header and 16-byte rectangles, and a 16-bit one that
 * groups rectangles into scans of equal top. The origin field gates the 16-bit path:
 * getWmfRecordSize and writeWmfRegion produce nothing while it is null, and the array constructor
 * and readWmfRegion set it to the instance itself. As a Shape, each query rebuilds an Area from
 * the current rectangles.
 */
package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Represents a WMF REGION record
 *
 */
public final class WmfRegion
        implements
        Shape,
        Cloneable {
    public Rectangle bounds;
    public Rectangle[] rectangles;
    public WmfRegion origin = null;

    public WmfRegion() {
    }

    public WmfRegion(
            Rectangle[] rectangles) {
        // Needs at least one rectangle; bounds starts as a copy of the first and grows by union,
        // while the caller's array is kept as is.
        bounds = (Rectangle) rectangles[0].clone();
        this.rectangles = rectangles;
        for (int i = 1; i < rectangles.length; i++) {
            bounds = bounds.union(rectangles[i]);
        }
        this.origin = this;
    }

    /**
     * Get required WMF record size
     */
    public final int getWmfRecordSize() {
        // Without an origin writeWmfRegion writes nothing, so the record needs no bytes.
        if (origin == null) {
            return 0;
        }
        int scanLines = 0;
        int j = 0;
        // Counts scans by grouping consecutive rectangles with the same y, so rectangles must be
        // ordered with equal y adjacent to share a scan.
        for (int i = 0; i < rectangles.length; i = j) {
            j = i;
            Rectangle r = rectangles[j];
            for (j++;
                    j < rectangles.length
                    && r.y == rectangles[j].y; j++);
            scanLines++;
        }
        // A 22-byte header, then per scan 8 bytes (count, top, bottom, repeated count) plus 4 per
        // rectangle; two scans holding three rectangles give 22 + 16 + 12 = 50 bytes.
        return 22 + (scanLines << 3) + (rectangles.length << 2);
    }

    public final int getByteSize() {
        // Matches writeRegion: a 16-byte header and 16-byte bounds, then 16 bytes per rectangle,
        // so two rectangles need 64 bytes.
        return 16 + 16 + (rectangles != null ? rectangles.length : 0) * 16;
    }

    /**
     * Write 32 bit Region to buffer
     */
    public final int writeRegion(
            byte[] dst,
            int off) {
        int _off = off;
        //Write header
        //1. Record size
        ByteCodec.putInt(dst, _off, 32);
        _off += 4;
        //2. type (always 1)
        ByteCodec.putInt(dst, _off, 1);
        _off += 4;
        //3. nCount (num of rectangles)
        ByteCodec.putInt(dst, _off, rectangles.length);
        _off += 4;
        //4. nRgnSize (size of data, not including header)
        ByteCodec.putInt(dst, _off, rectangles.length * 16);
        _off += 4;
        //5. rcBound (bounding rectangle)
        ByteCodec.putRectInts(dst, _off, bounds);
        _off += 16;
        //-------------------------------------------- End Header
        for (int i = 0; i < rectangles.length; i++) {
            ByteCodec.putRectInts(dst, _off, rectangles[i]);
            _off += 16;
        }
        return _off;
    }

    /**
     * Read 32 bit Region from buffer
     */
    public final int readRegion(
            byte[] src,
            int off) {
        int _off = off;
        //1. Record size
        int size = ByteCodec.readInt(src, _off);
        _off += 4;
        //2. type
        @SuppressWarnings("UnusedAssignment") int type = ByteCodec.readInt(src, _off);
        _off += 4;
        //3. nCount (num of rectangles)
        int count = ByteCodec.readInt(src, _off);
        _off += 4;
        //4. nRgnSize (size of data, not including header), skipped
        _off += 4;
        //5. rcBound (bounding rectangle)
        bounds = ByteCodec.readRectInt(src, _off);
        _off += 16;
        //-------------------------------------------- End Header
        _off = size > 0 ? off + size : _off;
        rectangles = new Rectangle[count];
        for (int i = 0; i < rectangles.length; i++) {
            rectangles[i] = ByteCodec.readRectInt(src, _off);
            _off += 16;
        }
        return _off - off;
    }

    /**
     * Read 16 bit Region from buffer
     */
    public final int readWmfRegion(
            byte[] buf,
            int off) throws ImagingException {
        // Eight bytes are skipped, then off+8 holds the region size, off+10 the scan count, off+12
        // a value read and discarded, and off+14 the bounds as four shorts, so scans start at
        // off+22 as writeWmfRegion lays them out.
        int _off = off + 8;//skip 8 header bytes
        int regSize = ByteCodec.readUnsignedShort(buf, _off);
        //HEADER
        _off += 2;
        int nCount = ByteCodec.readUnsignedShort(buf, _off);
        _off += 2;
        ByteCodec.readUnsignedShort(buf, _off);
        _off += 2;
        bounds = ByteCodec.readRectShort(buf, _off);
        _off += 8;
        //--------------------------------------------------
        //definitions and checks here
        int _offEnd = _off;
        int totalRectangles = 0;
        int rc;
        //check Rectangle records
        for (rc = 0; rc < nCount; rc++) {
            int nRcSize = ByteCodec.readUnsignedShort(buf, _offEnd);
            _offEnd += 2;
            // The count is in shorts, two per rectangle, so an odd count cannot describe whole
            // rectangles.
            if ((nRcSize & 1) == 1) {
                throw new ImagingException("Error reading WMF region");
            }
            totalRectangles += (nRcSize / 2);
            // Skips top and bottom (4 bytes) and the left/right pairs (nRcSize * 2 bytes) to reach
            // the trailing count, which must equal the leading one; a scan with 2 rectangles has
            // count 4 and spans 2 + 4 + 8 + 2 = 16 bytes.
            _offEnd += (4 + nRcSize * 2);
            if (nRcSize != ByteCodec.readUnsignedShort(
                    buf, _offEnd)) {
                throw new ImagingException("Error reading WMF region");
            }
            _offEnd += 2;
        }
        // The scans may not end past the size declared in the header, measured from off.
        if ((_offEnd - off) > regSize) {
            throw new ImagingException("Error reading WMF region");
        }
        rectangles = new Rectangle[totalRectangles];
        int r = 0;
        for (rc = 0; rc < nCount; rc++) {
            int nRcSize = ByteCodec.readUnsignedShort(buf, _off);
            _off += 2;
            int nRcCount = nRcSize / 2;
            short top = ByteCodec.readShort(buf, _off);
            _off += 2;
            short bot = ByteCodec.readShort(buf, _off);
            _off += 2;
            for (int i = 0; i < nRcCount; i++) {
                short left = ByteCodec.readShort(buf, _off);
                _off += 2;
                short right = ByteCodec.readShort(buf, _off);
                _off += 2;
                // Left and right come from the entry, top and bottom from its scan, so every
                // rectangle of a scan shares one vertical span.
                rectangles[r] = new Rectangle(
                        left,
                        top,
                        right - left,
                        bot - top);
                r++;
            }
            _off += 2;
        }
        this.origin = this;
        // Reports at least the declared size, so bytes after the last scan are consumed as well.
        return Math.max(_off - off, regSize);
    }

    @Override
    @SuppressWarnings("CloneDeclaresCloneNotSupported")
    public final
    Object clone() {
        WmfRegion obj = null;
        try {
            // super.clone copies origin as a reference, so the clone keeps pointing at the same
            // origin; bounds and each rectangle are copied, and both must be non-null here.
            obj = (WmfRegion) super.clone();
            obj.bounds = (Rectangle) bounds.clone();
            obj.rectangles = new Rectangle[obj.rectangles.length];
            for (int i = 0; i < obj.rectangles.length; i++) {
                obj.rectangles[i] = (Rectangle) rectangles[i].clone();
            }
        } catch (CloneNotSupportedException ex) {
        }
        return obj;
    }

    /**
     * Write 16 bit Region to buffer
     */
    public final int writeWmfRegion(
            byte[] dst,
            int off) {
        int _off = off;
        if (origin == null) {
            return _off;
        }
        //HEADER
        //1. Region size, set at the end
        ByteCodec.putShort(dst, _off, (short) 0);
        ByteCodec.putShort(dst, _off + 2, (short) 6);
        //3. rectangle count
        ByteCodec.putInt(dst, _off + 4, origin.rectangles.length);
        //bounding rect
        ByteCodec.putRectXY(dst, _off + 14, origin.bounds);
        //==================================
        //scan records
        _off += 22;
        int region_scans = 0;
        int max_scans = 0;
        // A run of consecutive rectangles with equal y becomes one scan whose top and bottom come
        // from the run's first rectangle.
        for (int i = 0, j; i < this.rectangles.length; i = j) {
            Rectangle r = this.rectangles[i];
            for (j = i + 1; j < this.rectangles.length && r.y == this.rectangles[j].y; j++);
            int nRcCnt = j - i;
            if (max_scans < nRcCnt) {
                max_scans = nRcCnt;
            }
            region_scans++;
            // The scan's count in shorts, two per rectangle, is written before and after its
            // entries so readWmfRegion can check both ends.
            short tmp = (short) (nRcCnt * 2);
            ByteCodec.putShort(dst, _off, tmp);
            _off += 2;
            //Scan Top&Bot
            ByteCodec.putShort(dst, _off, (short) r.y);
            _off += 2;
            ByteCodec.putShort(dst, _off, (short) (r.y + r.height));
            _off += 2;
            //rectangle records
            for (; i < j; i++) {
                int nleft = this.rectangles[i].x;
                int nright = nleft + this.rectangles[i].width;
                ByteCodec.putShort(dst, _off, (short) nleft);
                _off += 2;
                ByteCodec.putShort(dst, _off, (short) nright);
                _off += 2;
            }
            //Repeat size
            ByteCodec.putShort(dst, _off, tmp);
            _off += 2;
        }
        //Set Headers
        ByteCodec.putShort(dst, off + 8, (short) (_off - off));
        ByteCodec.putShort(dst, off + 10, (short) region_scans);
        ByteCodec.putShort(dst, off + 12, (short) (max_scans * 2));
        //==========================================================
        return _off;
    }

    /**
     * Area covered by all rectangles of this region
     */
    private Area toArea() {
        // A null array gives an empty Area.
        Area area = new Area();
        if (rectangles != null) {
            for (Rectangle r : rectangles) {
                area.add(new Area(r));
            }
        }
        return area;
    }

    @Override
    public Rectangle getBounds() {
        // Returns the field itself, so changing the result changes this region's bounds.
        return bounds;
    }

    @Override
    public Rectangle2D getBounds2D() {
        return bounds;
    }

    @Override
    public boolean contains(
            double x,
            double y) {
        return toArea().contains(x, y);
    }

    @Override
    public boolean contains(
            Point2D p) {
        return toArea().contains(p);
    }

    @Override
    public boolean intersects(
            double x,
            double y,
            double w,
            double h) {
        return toArea().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(
            Rectangle2D r) {
        return toArea().intersects(r);
    }

    @Override
    public boolean contains(
            double x,
            double y,
            double w,
            double h) {
        return toArea().contains(x, y, w, h);
    }

    @Override
    public boolean contains(
            Rectangle2D r) {
        return toArea().contains(r);
    }

    @Override
    public PathIterator getPathIterator(
            AffineTransform at) {
        return toArea().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(
            AffineTransform at,
            double flatness) {
        return toArea().getPathIterator(at, flatness);
    }
}
