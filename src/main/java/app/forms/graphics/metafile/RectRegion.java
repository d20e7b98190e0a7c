/*
 * Holds a region as integer rectangles plus their union bounds and exposes it as a Java2D Shape
 * whose tests and path run over each rectangle. read parses a 32-byte header followed by 16 bytes
 * per rectangle, and write produces the same layout. doWork gives the byte count write will
 * produce, and exclusiveEnd controls the one-unit size adjustment on both paths.
 */
package app.forms.graphics.metafile;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

final class RectRegion implements Shape, Cloneable {
    /**
     * Points to this once the region is known to be simple and stays null otherwise; read leaves
     * it untouched.
     */
    RectRegion cached = null;
    Rectangle bounds;
    Rectangle[] rects;
    /**
     * Set by both constructors and by read when it reads a rectangle; write narrows sizes only
     * while it holds.
     */
    private boolean exclusiveEnd;

    RectRegion() {
    }

    RectRegion(Rectangle r) {
        bounds = r;
        rects = new Rectangle[]{r};
        cached = this;
        exclusiveEnd = true;
    }

    /**
     * Needs at least one rectangle, because the first is cloned to seed the union; the array is
     * kept by reference. Rectangles (0,0,5,5) and (10,0,5,5) give bounds (0,0,15,5).
     */
    RectRegion(Rectangle[] rs) {
        bounds = (Rectangle) rs[0].clone();
        rects = rs;
        for (int i = 1; i < rs.length; i++) {
            bounds = bounds.union(rs[i]);
        }
        getErrorHandler();
        exclusiveEnd = true;
    }

    // Marks the region as simple when its rectangles are non-empty, ordered by row and non-overlapping within a row.
    private void getErrorHandler() {
        if (cached == null) {
            Rectangle[] rectangleArr = rects;
            if (rectangleArr.length > 0) {
                Rectangle p1 = rectangleArr[0];
                if (p1.width <= 0 || p1.height <= 0) {
                    return;
                }
                for (int i = 1; i < rects.length; i++) {
                    Rectangle p2 = rects[i];
                    if (p2.y != p1.y) {
                        if (p2.y < p1.y || p2.width <= 0 || p2.height <= 0) {
                            return;
                        }
                    } else if (p2.height != p1.height || p2.x < p1.x + p1.width || p2.width <= 0 || p2.height <= 0) {
                        return;
                    }
                    p1 = p2;
                }
            }
            cached = this;
        }
    }

    final int write(byte[] bin, int offset) {
        // Header: the value 32, the constant 1, the rectangle count, then the data length at 16
        // bytes per rectangle.
        EmfMetafileReader.putInt(bin, offset, 32);
        int offset2 = offset + 4;
        EmfMetafileReader.putInt(bin, offset2, 1);
        int offset3 = offset2 + 4;
        EmfMetafileReader.putInt(bin, offset3, rects.length);
        int offset4 = offset3 + 4;
        EmfMetafileReader.putInt(bin, offset4, rects.length << 4);
        int offset5 = offset4 + 4;
        if (exclusiveEnd) {
            // Narrowing copies keeps the stored sizes intact, so a 10 by 10 rectangle is written
            // as 9 by 9.
            Rectangle bounds2 = (Rectangle) bounds.clone();
            bounds2.width--;
            bounds2.height--;
            EmfMetafileReader.putRectangleInt(bin, offset5, bounds2);
        } else {
            EmfMetafileReader.putRectangleInt(bin, offset5, bounds);
        }
        int offset6 = offset5 + 16;
        int i = 0;
        while (true) {
            Rectangle[] rectangleArr = rects;
            if (i >= rectangleArr.length) {
                return offset6;
            }
            Rectangle rect = (Rectangle) rectangleArr[i].clone();
            if (exclusiveEnd) {
                rect.width--;
                rect.height--;
            }
            EmfMetafileReader.putRectangleInt(bin, offset6, rect);
            offset6 += 16;
            i++;
        }
    }

    final int doWork() {
        Rectangle[] rectangleArr = rects;
        // A header of 32 plus 16 per rectangle, so 3 rectangles give 80; a null array counts as
        // none.
        return ((rectangleArr != null ? rectangleArr.length : 0) << 4) + 32;
    }

    final int read(byte[] bin, int bin_offset) {
        int offset = bin_offset;
        // A positive header size moves the rectangle data away from the fixed 32-byte start.
        int offset2 = EmfMetafileReader.readInt(bin, offset);
        int offset3 = offset + 4 + 4;
        int appendTo = EmfMetafileReader.readInt(bin, offset3);
        int i = offset3 + 4 + 4;
        bounds = EmfMetafileReader.readRectangleInt(bin, i);
        // Widening by one undoes write's narrowing, so reading then writing keeps the same values.
        bounds.width++;
        bounds.height++;
        int offset5 = i + 16;
        if (offset2 > 0) {
            offset5 = bin_offset + offset2;
        }
        // The count sets the array size; a count of 0 leaves rects empty and exclusiveEnd
        // unchanged.
        rects = new Rectangle[appendTo];
        int offset6 = offset5;
        int i2 = 0;
        while (i2 < appendTo) {
            rects[i2] = EmfMetafileReader.readRectangleInt(bin, offset6);
            rects[i2].width++;
            rects[i2].height++;
            exclusiveEnd = true;
            i2++;
            offset6 += 16;
        }
        // Bytes consumed: a header size of 32 with 2 rectangles gives 32 + 32 = 64.
        return offset6 - bin_offset;
    }

    @Override
    public Rectangle getBounds() {
        return (Rectangle) bounds.clone();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getBounds();
    }

    @Override
    public boolean contains(double x, double y) {
        for (Rectangle rect : rects) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        for (Rectangle rect : rects) {
            if (rect.intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        // True only when one rectangle alone holds the whole area; an area spread across two
        // touching rectangles gives false.
        for (Rectangle rect : rects) {
            if (rect.contains(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        Path2D.Float path = new Path2D.Float();
        for (Rectangle rect : rects) {
            // Each rectangle becomes its own closed subpath, unjoined to the others.
            path.append(rect, false);
        }
        return path.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    @Override
    public final Object clone() {
        RectRegion result = null;
        try {
            result = (RectRegion) super.clone();
            // Copying bounds and each rectangle keeps later changes to the clone out of this
            // region.
            result.bounds = (Rectangle) bounds.clone();
            result.rects = new Rectangle[result.rects.length];
            for (int i = 0; i < result.rects.length; i++) {
                Rectangle[] rectangleArr = result.rects;
                Rectangle[] rectangleArr2 = rects;
                rectangleArr[i] = (Rectangle) rectangleArr2[i].clone();
            }
            return result;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only if super.clone fails, which Cloneable rules out here, and null is returned
        // then.
        return result;
    }
}
