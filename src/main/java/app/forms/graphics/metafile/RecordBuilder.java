/*
 * Assembles a list of metafile records and turns it into an EmfMetafile. The constructor seeds a
 * header, a pen size and a stretch mode record; appendShape walks a Shape's path, groups
 * consecutive segments of the same kind and emits each run as one curve, polyline or move record.
 * Curve and polyline runs choose a 16-bit or 32-bit record from their bounding box. build writes
 * the handle count into the header, so the header must stay at index 0.
 */
package app.forms.graphics.metafile;

import app.engine.core.pdf.io.FileIO;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class RecordBuilder extends BezierPath {

    /**
     * Emits a point record and updates the current position, which later runs use as the start of
     * their bounds.
     */
    final void moveTo(int x, int y) {
        this.addRecord(new PointRecord(x, y));
        this.setCurrent(x, y);
    }

    @Override
    final void setRegion(RectRegion region) {
        this.addRecord(new ModeRecord(region));
    }

    @Override
    final void setMode(int mode) {
        this.addRecord(new SetIntRecord(mode));
    }

    @Override
    final void emitCurve(Point[] points) {
        // An empty run emits nothing and leaves the current position as it was.
        if (0 == points.length) {
            return;
        }

        // Bounds start at the current position because the curve begins there; e.g. current (0,0)
        // with points (5,-3),(10,2) gives x=0, y=-3, width 10, height 5.
        int minX = this.getCurrentX(),
                maxX = minX,
                minY = this.getCurrentY(),
                maxY = minY;

        for (int i = 0; i < points.length; i++) {

            final Point point = points[i];

            if (minX > point.x) {
                minX = point.x;
            } else if (maxX < point.x) {
                maxX = point.x;
            }

            if (minY > point.y) {
                minY = point.y;
            } else if (maxY < point.y) {
                maxY = point.y;
            }
        }

        // If every bound fits in a signed short PolygonOp is used, otherwise EmfPolygonRecord;
        // e.g. maxX = 40000 selects EmfPolygonRecord.
        this.addRecord((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE && Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)
                ? new PolygonOp(points, new Rectangle(minX, minY, maxX - minX, maxY - minY))
                : new EmfPolygonRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));

        // The run's last point is handed to moveTo so the next run's bounds start from it.
        this.moveTo(points[points.length - 1]);
    }

    @Override
    final void reorderNodes() {
        // Drops every PaletteRecord3, advancing i only when nothing was removed so adjacent
        // entries are not skipped, then appends a single one at the end.
        for (int i = 0; i < this.records.size(); ) {
            if (this.records.get(i) instanceof PaletteRecord3) {
                this.records.remove(i);
                continue;
            }

            i++;
        }

        this.addRecord(new PaletteRecord3());
        super.reorderNodes();
    }

    /**
     * Records in emission order; index 0 is the header that build casts and updates.
     */
    private java.util.ArrayList records = new ArrayList<AbstractRecord>();

    private Rectangle bounds;

    public RecordBuilder(Rectangle bounds, FileIO logical, FileIO pixel) {
        final EmfHeaderRecord header = new EmfHeaderRecord();
        header.bounds = bounds;
        header.sourceImage = logical;
        header.targetImage = pixel;
        this.addRecord(header);
        this.addRecord(new PenSizeRecord(1));
        this.addRecord(new SetStretchModeRecord(24));
    }

    @Override
    public final void appendShape(Shape shape) {
        final java.util.ArrayList points = new ArrayList();
        this.addRecord(new PathBeginOp());

        final PathIterator iterator = shape.getPathIterator(null);
        float[] coordinates;
        // Starts at -1 so the first segment never triggers a flush.
        int currentSegment = -1;
        while (!iterator.isDone()) {

            coordinates = new float[6];
            final int segment = iterator.currentSegment(coordinates);

            // A change of segment kind flushes the buffered run as one record; e.g. three LINETO
            // points followed by a CUBICTO become one polyline before the cubic points are
            // buffered.
            if (currentSegment != segment && points.size() > 0) {

                switch (currentSegment) {
                    case PathIterator.SEG_CUBICTO:
                        this.emitCurve((Point[]) points.toArray(new Point[0]));
                        break;
                    case PathIterator.SEG_QUADTO:
                        this.addCurve((Point[]) points.toArray(new Point[0]));
                        break;
                    case PathIterator.SEG_LINETO:
                        // A run of one line point goes through moveTo instead of a polyline
                        // record.
                        if (1 == points.size()) {
                            final Point point = (Point) points.get(0);
                            this.moveTo(point.x, point.y);
                        } else {
                            this.addPolyline((Point[]) points.toArray(new Point[0]));
                        }
                        break;
                }

                points.clear();
            }

            // SEG_CLOSE and SEG_MOVETO emit their records at once, after any run buffered before
            // them was flushed above.
            switch (segment) {
                case PathIterator.SEG_CLOSE:
                    this.addRecord(new ClosePathRecord());
                    break;
                case PathIterator.SEG_CUBICTO:
                    // Coordinates are rounded to the nearest int; a cubic adds its two control
                    // points and end point.
                    points.add(new Point(Math.round(coordinates[0]), Math.round(coordinates[1])));
                    points.add(new Point(Math.round(coordinates[2]), Math.round(coordinates[3])));
                    points.add(new Point(Math.round(coordinates[4]), Math.round(coordinates[5])));
                    break;
                case PathIterator.SEG_QUADTO:
                    points.add(new Point(Math.round(coordinates[0]), Math.round(coordinates[1])));
                    final Point p3 = new Point(Math.round(coordinates[2]), Math.round(coordinates[3]));
                    points.add(p3);
                    break;
                case PathIterator.SEG_LINETO:
                    final Point p2 = new Point(Math.round(coordinates[0]), Math.round(coordinates[1]));
                    points.add(p2);
                    break;
                case PathIterator.SEG_MOVETO:
                    final int x = Math.round(coordinates[0]),
                            y = Math.round(coordinates[1]);
                    // A move uses PointRecord5 and sets the current position directly rather than
                    // going through moveTo.
                    this.addRecord(new PointRecord5(x, y));
                    this.setCurrent(x, y);
                    break;
            }

            iterator.next();
            currentSegment = segment;
        }

        // Flushes the run still buffered when the iterator ends.
        if (points.size() > 0) {

            switch (currentSegment) {
                case PathIterator.SEG_CUBICTO:
                    this.emitCurve((Point[]) points.toArray(new Point[0]));
                    break;
                case PathIterator.SEG_QUADTO:
                    this.addCurve((Point[]) points.toArray(new Point[0]));
                    break;
                case PathIterator.SEG_LINETO:
                    if (1 == points.size()) {
                        final Point point = (Point) points.get(0);
                        this.moveTo(point.x, point.y);
                    } else {
                        this.addPolyline((Point[]) points.toArray(new Point[0]));
                    }
                    break;
            }
        }

        // The closing record follows the path begun by PathBeginOp, and the shape's integer bounds
        // are kept.
        this.addRecord(new DisableFlagRecord());
        this.bounds = shape.getBounds();
    }

    @Override
    final void endShape() {
        this.addRecord(new ClipPathRecord(5));
    }

    final EmfMetafile build() {
        ((EmfHeaderRecord) this.records.get(0)).handleCount = (short) (this.subpaths.size() + 1);
        return new EmfMetafile((AbstractRecord[]) this.records.toArray(new AbstractRecord[0]));
    }

    @Override
    final void reset() {
        this.addRecord(new ModeRecord(null));
    }

    @Override
    final void placeNode(int index, int value) {
        // Inserts at index and shifts later records; index 0 would push the header out of the slot
        // build reads.
        this.records.add(index, new IntRecord(value));
    }

    private AffineTransform transform = new AffineTransform();

    @Override
    final void setTransform(AffineTransform matrix) {
        // A null matrix is treated as the identity.
        if (null == matrix) {
            matrix = new AffineTransform();
        }

        // A transform equal to the last one emitted adds no record.
        if (this.transform.equals(matrix)) {
            return;
        }

        // A clone is kept so later changes to the caller's matrix do not alter the comparison.
        this.transform = (AffineTransform) matrix.clone();
        this.addRecord(new SetWorldTransformRecord(matrix));
    }

    @Override
    final void setFillMode(int mode) {
        this.addRecord(new SetPenRecord(mode));
    }

    @Override
    final void drawImage(BufferedImage image, Rectangle source, Rectangle destination) {
        final int[] to = new int[1];

        final BmpImage bitmap = new BmpImage(image, false, to);
        this.addRecord(new ShapeRecord(bitmap, source, destination));
    }

    @Override
    final void applyOrder(int[] mapping) {
        // Each record renumbers its own indices through the same mapping.
        for (int i = 0, size = this.records.size(); i < size; i++) {
            ((AbstractRecord) this.records.get(i)).setCounts(mapping);
        }
    }

    private void addRecord(AbstractRecord record) {
        this.records.add(record);
    }

    final void addPolyline(Point[] points) {
        // Works like emitCurve, but chooses between PolygonRecord and PolygonBoundsRecord by the
        // same signed-short bounds test.
        if (0 == points.length) {
            return;
        }

        int minX = this.getCurrentX(),
                maxX = minX,
                minY = this.getCurrentY(),
                maxY = minY;

        for (int i = 0; i < points.length; i++) {

            final Point point = points[i];

            if (minX > point.x) {
                minX = point.x;
            } else if (maxX < point.x) {
                maxX = point.x;
            }

            if (minY > point.y) {
                minY = point.y;
            } else if (maxY < point.y) {
                maxY = point.y;
            }
        }

        this.addRecord((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE && Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)
                ? new PolygonRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY))
                : new PolygonBoundsRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));

        // The run's last point is handed to moveTo so the next run's bounds start from it.
        this.moveTo(points[points.length - 1]);
    }
}
