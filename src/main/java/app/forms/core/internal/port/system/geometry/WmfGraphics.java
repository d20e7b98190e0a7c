/*
 * Records drawing calls as metafile records written into a MetafileImage instead of painting
 * pixels. Most draw and fill entry points truncate their float arguments to ints and funnel into a
 * few private writers. Each writer writes an object record, selects it through selectNewObject,
 * writes the shape records and releases it through deleteLastObject, so objectIndex behaves like a
 * stack of slots. Fills wrap an outline writer between a brush select, a background color change
 * and a default-brush restore. Clipping is kept as a list of rectangles combined per mode and
 * rewritten as a region after each change, while translate and scale are both written as records
 * and mirrored in an AffineTransform.
 */
package app.forms.core.internal.port.system.geometry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import app.forms.core.collections.ResizableList;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.base.lib.graphics.metafile.wmf.objects.BorderStyle;
import app.base.lib.graphics.metafile.wmf.objects.FontRecord;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.core.graphics.metafile.wmf.records.ArcRecord;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.core.imaging.metafile.wmf.gdi.TextRecord;
import app.forms.core.imaging.metafile.wmf.records.AbstractElement;
import app.forms.core.imaging.metafile.wmf.records.BlockCopier;
import app.forms.core.imaging.metafile.wmf.records.ColorSpace2;
import app.forms.core.imaging.metafile.wmf.records.DctTransform;
import app.forms.core.imaging.metafile.wmf.records.DictInitializer;
import app.forms.core.imaging.metafile.wmf.records.EmfPlusPathCodec;
import app.forms.core.imaging.metafile.wmf.records.EncodingSourceBase;
import app.forms.core.imaging.metafile.wmf.shapes.ArcSegmentRecord;
import app.forms.core.imaging.metafile.wmf.shapes.LineToRecord;
import app.forms.core.imaging.metafile.wmf.shapes.PolygonDrawRecord;
import app.forms.imaging.codec.core.wmf.RegionBox;
import app.imaging.core.formats.internal.shared.records.BitmapRecord;
import app.imaging.core.formats.internal.shared.records.ColorBlock;
import app.imaging.core.formats.internal.shared.records.ColorRecord;
import app.imaging.core.formats.internal.shared.records.PaletteRecord;
import app.imaging.core.formats.internal.shared.records.PathInfoBlock;
import app.imaging.core.formats.internal.shared.records.RegionRecord;
import lib.toolkit.render.imaging.formats.common.records.ColoredFillOp;
import lib.toolkit.render.imaging.formats.common.records.ElementContext;
import app.imaging.core.formats.internal.shared.records.WrappedBlock;
import java.nio.charset.StandardCharsets;
import app.forms.core.graphics.metafile.wmf.records.EllipseRecord;
import app.forms.core.graphics.metafile.wmf.records.RectangleRecord;
import app.forms.core.graphics.metafile.wmf.records.TextOutRecord;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.ObjectHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.drawing.core.image.MetafileImage;

class WmfGraphics extends RenderContext {
    /**
     * Current clip area as a list of rectangles. It starts as the whole metafile and is replaced
     * or rebuilt by combineClipRect and saveState.
     */
    private ResizableList<IntRectangle> clipRegions;
    /**
     * Sink for every record this class writes; its width and height also give the default clip and
     * the area covered by clear, and dispose flushes it.
     */
    private MetafileImage metafile;
    /**
     * Last value accepted by setCompositingMode, 0 or 1; reading it back writes nothing.
     */
    private int compositeMode;
    /**
     * Next free object slot. selectNewObject uses it and then adds one, deleteLastObject subtracts
     * one and then uses it, so a select followed by a delete leaves it unchanged.
     */
    private int objectIndex;
    /**
     * Slot taken by the latest clip region record.
     */
    private int clipIndex;
    /**
     * The page unit that getPageUnit returns and that drawImageRectF converts source rectangles
     * into. setPageUnit rejects 0.
     */
    private int pageUnit;
    /**
     * Mirrors the translations and scales written by translateTransform, scaleTransform and
     * resetTransform, so getAffineTransform can report them without reading the metafile.
     */
    private AffineTransform transform;
    /**
     * Background color last written by setBackground and reset to white by resetBackground;
     * restoreDefaultBrush builds its brush from it.
     */
    private Color color;
    
    public WmfGraphics(final MetafileImage metafileImage) {
        super();
        this.compositeMode = 0;
        this.transform = new AffineTransform();
        // The page unit starts at 2; drawImageScaled passes this same value, so its source
        // rectangle is used without conversion.
        this.pageUnit = 2;
        this.clipRegions = new ResizableList<IntRectangle>();
        this.objectIndex = 0;
        // -1 marks that no clip region object has been written yet; the constructor itself writes
        // no records.
        this.clipIndex = -1;
        this.color = Color.WHITE;
        this.metafile = metafileImage;
        // The initial clip covers the whole metafile, so drawing is unclipped until combineClipRect is
        // called.
        this.clipRegions.add(new IntRectangle(0, 0, metafileImage.getWidth(), metafileImage.getHeight()));
    }
    
    /**
     * Releases the most recently selected slot: the index is decremented before the PathInfoBlock
     * is built, so after slot 3 was selected (objectIndex 4) the record names 3 and objectIndex
     * returns to 3.
     */
    private void deleteLastObject() {
        this.metafile.writeRecord(new PathInfoBlock(--this.objectIndex));
    }
    
    /**
     * Writes a ColorRecord from the current background color and selects it, taking a new slot
     * that is not released here, so objectIndex stays one higher afterwards.
     */
    private void restoreDefaultBrush() {
        this.metafile.writeRecord(new ColorRecord(new BorderStyle(this.color)));
        this.selectNewObject();
    }
    
    private static Rectangle[] convertRectangles(final FloatRectangle[] array) {
        final Rectangle[] array2 = new Rectangle[array.length];
        int n = 0;
        while (n < array.length) {
            // Each float field is cast toward zero, so (1.9, -0.5, 10.7, 3.2) becomes (1, 0, 10,
            // 3); the result keeps the input's length and order.
            array2[n] = new Rectangle((int)array[n].getX(), (int)array[n].getY(), (int)array[n].getWidth(), (int)array[n].getHeight());
            ++n;
        }
        return array2;
    }
    
    /**
     * Writes the pen, selects it, writes one RectangleRecord per rectangle under that pen and
     * releases it; an empty array still writes and releases the pen.
     */
    private void writeRectangles(final ColorBlock penRecord, final Rectangle[] array) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        for (int i = 0; i < array.length; ++i) {
            this.metafile.writeRecord(new RectangleRecord(array[i]));
        }
        this.deleteLastObject();
    }
    
    /**
     * Same pen select-and-release pattern as writeRectangles, around a single PolygonDrawRecord
     * holding every point.
     */
    private void writePolygon(final ColorBlock penRecord, final Point[] array) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new PolygonDrawRecord(array));
        this.deleteLastObject();
    }
    
    private static Point[] toAwtPoints(final FloatPoint[] array) {
        final Point[] array2 = new Point[array.length];
        int n = 0;
        while (n < array.length) {
            // Each coordinate is truncated toward zero, so (2.7, -1.2) becomes (2, -1).
            array2[n] = new Point((int)array[n].getX(), (int)array[n].getY());
            ++n;
        }
        return array2;
    }
    
    /**
     * Brush and pen nest: starting at objectIndex k, the brush takes slot k, writeRectangles
     * selects the pen at k+1 and releases it, then slot k is released and restoreDefaultBrush
     * selects a fresh default brush at k. The background color is the brush color only while the
     * rectangle records are written and is white again before the default brush is built.
     */
    private void fillRectangles(final ColorRecord brushRecord, final Rectangle[] array) {
        this.metafile.writeRecord(brushRecord);
        this.selectNewObject();
        this.setBackground(brushRecord.getColor());
        this.writeRectangles(brushRecord.toBrushRecord(), array);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    /**
     * Works on a copy so the caller's path is not flattened. Curves are flattened with tolerance
     * 25. An empty path writes nothing, not even the pen.
     */
    private void writePath(final ColorBlock penRecord, final GlyphPath path) {
        final GlyphPath flattened = (GlyphPath)path.copy();
        flattened.strokeTo(null, 25.0f);
        if (flattened.hasContent()) {
            this.metafile.writeRecord(penRecord);
            this.selectNewObject();
            // Every flattened point, across all figures of the path, goes into one
            // PolygonDrawRecord, with coordinates truncated toward zero.
            final FloatPoint[] points = flattened.getPoints();
            final Point[] array = new Point[points.length];
            for (int i = 0; i < points.length; ++i) {
                array[i] = new Point((int)points[i].getX(), (int)points[i].getY());
            }
            this.metafile.writeRecord(new PolygonDrawRecord(array));
            this.deleteLastObject();
        }
    }
    
    private void writePolyline(final ColorBlock penRecord, final Point[] array) {
        // Fewer than two points throw before anything is written, so no pen is left selected.
        if (array.length < 2) {
            throw new ArgumentException("Need more points");
        }
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        // The first point is written as an ElementContext record and each later point as a
        // LineToRecord; three points give one ElementContext and two LineToRecord records.
        this.metafile.writeRecord(new ElementContext(array[0].x, array[0].y));
        for (int i = 1; i < array.length; ++i) {
            this.metafile.writeRecord(new LineToRecord(array[i].x, array[i].y));
        }
        this.deleteLastObject();
    }
    
    private void writeEllipse(final ColorBlock penRecord, final int n, final int n2, final int n3, final int n4) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        // The rectangle is x n, y n2, width n3 and height n4, passed unchanged into the
        // EllipseRecord under the selected pen.
        this.metafile.writeRecord(new EllipseRecord(new Rectangle(n, n2, n3, n4)));
        this.deleteLastObject();
    }
    
    private void resetBackground() {
        // Every fill calls this after its shape records, so the next restoreDefaultBrush builds
        // its brush from white.
        this.metafile.writeRecord(new EncodingSourceBase(1));
        this.color = Color.WHITE;
    }
    
    private void setBackground(final Color color) {
        // A null color writes nothing and leaves the field as it was; otherwise two records are
        // written, EncodingSourceBase(2) followed by the color itself.
        if (color != null) {
            this.metafile.writeRecord(new EncodingSourceBase(2));
            this.metafile.writeRecord(new DictInitializer(color));
            this.color = color;
        }
    }
    
    private void selectNewObject() {
        // The RegionRecord gets the current slot and the counter then advances, so the object
        // record written just before this call and the slot number line up in creation order.
        this.metafile.writeRecord(new RegionRecord(this.objectIndex++));
    }
    
    // Start and end points of an arc on the ellipse inscribed in the given bounds; angles are in degrees.
    private static Point[] computeArcPoints(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final float n7 = n3 / 2.0f;
        final float n8 = n + n7;
        final float n9 = n4 / 2.0f;
        final double n10 = n2 + n9;
        // Both points use the smaller half-axis as the radius: bounds (0, 0, 100, 50) give center
        // (50, 25) and radius 25.
        final double min = Math.min(n7, n9);
        float n11;
        float n12;
        // A negative sweep is normalized so n12 is always the larger angle and n11 the smaller:
        // start 90 with sweep -90 gives the same pair as start 0 with sweep 90.
        if (n6 < 0.0f) {
            n11 = n5 + n6;
            n12 = n5;
        }
        else {
            n12 = n5 + n6;
            n11 = n5;
        }
        // The first point is at the larger angle and the second at the smaller. For bounds (0, 0,
        // 100, 50), start 0 and sweep 90, the first point is (50, 50) at 90 degrees and the second
        // (75, 25) at 0 degrees, after truncation.
        return new Point[] { new Point((int)(n8 + min * Math.cos(n12 * 3.141592653589793 / 180.0)), (int)(n10 + min * Math.sin(n12 * 3.141592653589793 / 180.0))), new Point((int)(n8 + min * Math.cos(n11 * 3.141592653589793 / 180.0)), (int)(n10 + min * Math.sin(n11 * 3.141592653589793 / 180.0))) };
    }
    
    // Removes the given rectangle from every rectangle of the list, splitting the overlapped ones into up to eight parts.
    private static ResizableList<IntRectangle> subtract(final IntRectangle intRectangle, final ResizableList<IntRectangle> list) {
        // Builds a new list; the input list and its rectangles are left unchanged, since the
        // intersection is computed on a copy.
        final ResizableList<IntRectangle> list2 = new ResizableList<IntRectangle>();
        final Iterator<IntRectangle> iterator = list.iterator();
        while (iterator.hasNext()) {
            final IntRectangle intRectangle2 = iterator.next();
            final IntRectangle copy = intRectangle2.copy();
            copy.intersectWith(intRectangle);
            // Rectangles the removed one does not touch are kept whole.
            if (copy.isEmpty()) {
                addIfNotContained(list2, intRectangle2);
            }
            else {
                // The eight pieces are the 3x3 grid around the overlap minus its center. Removing
                // a 2x2 square from the middle of a 10x10 rectangle keeps all eight; a hole
                // touching an edge yields zero-width or zero-height pieces that the size check
                // drops.
                final IntRectangle[] array = new IntRectangle[8];
                array[0] = new IntRectangle(intRectangle2.getMinX(), intRectangle2.getMinY(), copy.getMinX() - intRectangle2.getMinX(), copy.getMinY() - intRectangle2.getMinY());
                array[1] = new IntRectangle(copy.getMinX(), intRectangle2.getMinY(), copy.getWidth(), copy.getMinY() - intRectangle2.getMinY());
                array[2] = new IntRectangle(copy.getMaxX(), intRectangle2.getMinY(), intRectangle2.getMaxX() - copy.getMaxX(), copy.getMinY() - intRectangle2.getMinY());
                array[3] = new IntRectangle(intRectangle2.getMinX(), copy.getMinY(), copy.getMinX() - intRectangle2.getMinX(), copy.getHeight());
                array[4] = new IntRectangle(copy.getMaxX(), copy.getMinY(), intRectangle2.getMaxX() - copy.getMaxX(), copy.getHeight());
                array[5] = new IntRectangle(intRectangle2.getMinX(), copy.getMaxY(), copy.getMinX() - intRectangle2.getMinX(), intRectangle2.getMaxY() - copy.getMaxY());
                array[6] = new IntRectangle(copy.getMinX(), copy.getMaxY(), copy.getWidth(), intRectangle2.getMaxY() - copy.getMaxY());
                array[7] = new IntRectangle(copy.getMaxX(), copy.getMaxY(), intRectangle2.getMaxX() - copy.getMaxX(), intRectangle2.getMaxY() - copy.getMaxY());
                for (int i = 0; i < 8; ++i) {
                    if (array[i].getWidth() > 0 && array[i].getHeight() > 0) {
                        addIfNotContained(list2, array[i]);
                    }
                }
            }
        }
        return list2;
    }
    
    private void writeArc(final ColorBlock penRecord, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        final Rectangle awtRectangle = new Rectangle(n, n2, n3, n4);
        // The bounds and angles arrive as ints and are widened back to float for computeArcPoints;
        // the rectangle and both computed points go into one ArcSegmentRecord under the pen.
        final Point[] arcPoints = computeArcPoints(n, n2, n3, n4, n5, n6);
        this.metafile.writeRecord(new ArcSegmentRecord(awtRectangle, arcPoints[0], arcPoints[1]));
        this.deleteLastObject();
    }
    
    private void writePie(final ColorBlock penRecord, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        // Unlike writeArc, bounds and angles keep their float values for computeArcPoints and only
        // the bounding rectangle is truncated; the two points go into an ArcRecord under the given
        // pen.
        final Rectangle awtRectangle = new Rectangle((int)n, (int)n2, (int)n3, (int)n4);
        final Point[] arcPoints = computeArcPoints(n, n2, n3, n4, n5, n6);
        this.metafile.writeRecord(new ArcRecord(awtRectangle, arcPoints[0], arcPoints[1]));
        this.deleteLastObject();
    }
    
    private static void addIfNotContained(final ResizableList<IntRectangle> list, final IntRectangle intRectangle) {
        // Appends the rectangle unless equalsIntersectionOf returns true for a rectangle already
        // in the list; the list is scanned from the start on every call.
        final Iterator<IntRectangle> iterator = list.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().equalsIntersectionOf(intRectangle)) {
                b = true;
                break;
            }
        }
        if (!b) {
            list.addItem(intRectangle);
        }
    }
    
    private static Rectangle[] convertClipRectangles(final IntRectangle[] array) {
        final Rectangle[] array2 = new Rectangle[array.length];
        for (int i = 0; i < array.length; ++i) {
            // Each clip rectangle is converted with IntRectangle.toAwtRectangle, keeping the list
            // order.
            array2[i] = IntRectangle.toAwtRectangle(array[i]);
        }
        return array2;
    }
    
    private void writeFilledPolygon(final ColorRecord brushRecord, final Point[] array) {
        // Polygon counterpart of fillRectangles, with the same brush, pen, background and
        // default-brush sequence.
        this.metafile.writeRecord(brushRecord);
        this.selectNewObject();
        this.setBackground(brushRecord.getColor());
        this.writePolygon(brushRecord.toBrushRecord(), array);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    private static Color2 getBrushColor(final TransformablePaint brush) {
        // Text color source: ArithmeticDecoder gives its brush data, RawFilter its foreground, and
        // any other paint, null included, falls back to Color2.getPaletteColor35().
        Color2 color = Color2.getPaletteColor35();
        if (brush instanceof ArithmeticDecoder) {
            color = ((ArithmeticDecoder)brush).getBrushData();
        }
        else if (brush instanceof RawFilter) {
            color = ((RawFilter)brush).getForeground();
        }
        return color;
    }
    
    private void writeFilledPolygonWithMode(final ColorRecord brushRecord, final Point[] array, final int n) {
        // Fill mode 0 writes AbstractElement(1) and mode 1 writes AbstractElement(2); any other
        // value writes no mode record before the polygon.
        if (n == 0) {
            this.metafile.writeRecord(new AbstractElement(1));
        }
        else if (n == 1) {
            this.metafile.writeRecord(new AbstractElement(2));
        }
        this.writeFilledPolygon(brushRecord, array);
        this.restoreDefaultBrush();
    }
    
    /**
     * The image of the encoder's current frame as a device-independent bitmap, uncompressed.
     */
    private static BmpCodec toDib(final AbstractImageEncoder abstractImageEncoder) {
        return new BmpCodec((BufferedImage)abstractImageEncoder.getCurrentFrame().getImage(), false, null);
    }

    /**
     * Text alignment flags for the format: near, center and far give TA_LEFT (0), TA_CENTER (6)
     * and TA_RIGHT (2); a right-to-left format swaps near and far. Text is placed by its top (0).
     */
    private static int textAlign(final StringFormat stringFormat) {
        int align = stringFormat.getAlignment();
        if (stringFormat.isDirectionRightToLeft() && align != 1) {
            align = 2 - align;
        }
        return align == 1 ? 6 : (align == 2 ? 2 : 0);
    }

    @Override
    public int getPageUnit() {
        return this.pageUnit;
    }
    
    @Override
    public int getCompositingMode() {
        return this.compositeMode;
    }
    
    @Override
    public void drawLine(final DashedStroke rawFilter, final FloatPoint floatPoint, final FloatPoint floatPoint2) {
        // Draws the segment through drawLineCoordinates, which truncates both endpoints to int.
        this.drawLineCoordinates(rawFilter, floatPoint.getX(), floatPoint.getY(), floatPoint2.getX(), floatPoint2.getY());
    }
    
    @Override
    public void drawImageAt(final DashedStroke rawFilter, final FloatRectangle floatRectangle, final float n, final float n2) {
        // Draws an arc, not an image: the rectangle bounds and the two angles go to writeArcShape.
        this.writeArcShape(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), n, n2);
    }
    
    @Override
    public FloatSize measureString(final String s, final FontSpec fontSpec) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public ObjectHolder beginContainer() {
        // Containers are not tracked: this returns null and endContainer ignores whatever it
        // receives.
        return null;
    }
    
    @Override
    public void endContainer(final ObjectHolder objectHolder) {
    }
    
    @Override
    public void resetTransform() {
        // Undoes the translation and then the scale; each step is written as a record before being
        // applied to the tracked transform, so the two stay in step. Translation values are
        // truncated to int, so a translation of 10.6 is written as -10.
        this.metafile.writeRecord(new EmfPlusPathCodec((int)-this.transform.getTranslateX(), (int)-this.transform.getTranslateY()));
        this.transform.translate((int)(-this.transform.getTranslateX()), (int)(-this.transform.getTranslateY()));
        // The scale factors are read after the translation step; translation does not change them,
        // so a scale of 2 is undone with 0.5.
        this.metafile.writeRecord(new DctTransform(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY()));
        this.transform.scale(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY());
    }
    
    @Override
    public void drawImagePoints(final AbstractImageEncoder abstractImageEncoder, final FloatPoint[] array, final FloatRectangle floatRectangle, final int n) {
        throw new NotImplementedException();
    }
    
    public void combineClipRect(final IntRectangle item, final int n) {
        // Mode 0 replaces, 1 intersects each rectangle with item, 2 appends, 3 keeps the parts
        // covered by only one of item and the list, 4 removes item from the list, and 5 keeps the
        // part of item outside the list. Unknown modes throw before any record is written.
        switch (n) {
            case 0: {
                this.clipRegions.clear();
                this.clipRegions.addItem(item);
                break;
            }
            case 1: {
                final ResizableList<IntRectangle> intersected = new ResizableList<IntRectangle>();
                final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
                while (iterator.hasNext()) {
                    final IntRectangle intRectangle = iterator.next();
                    // intersectWith changes the listed rectangle itself, and every rectangle is
                    // added back whether or not it overlaps item.
                    intRectangle.intersectWith(item);
                    intersected.addItem(intRectangle);
                }
                this.clipRegions = intersected;
                break;
            }
            case 2: {
                // Union only appends: overlaps between item and the existing rectangles are not
                // merged.
                this.clipRegions.addItem(item);
                break;
            }
            case 3: {
                // With the clip list {(0, 0, 10, 10)} and item (5, 0, 10, 10), the list minus item
                // is (0, 0, 5, 10) and item minus the list is (10, 0, 5, 10); both are kept.
                final ResizableList<IntRectangle> remaining = subtract(item, this.clipRegions);
                ResizableList<IntRectangle> list = new ResizableList<IntRectangle>();
                list.addItem(item);
                final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
                while (iterator.hasNext()) {
                    // Subtracting each clip rectangle in turn from the shrinking piece list leaves
                    // the parts of item that no clip rectangle covers.
                    list = subtract(iterator.next(), list);
                }
                this.clipRegions = remaining;
                this.clipRegions.addAllEnumerable(list);
                break;
            }
            case 4: {
                this.clipRegions = subtract(item, this.clipRegions);
                break;
            }
            case 5: {
                ResizableList<IntRectangle> list2 = new ResizableList<IntRectangle>();
                list2.addItem(item);
                final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
                while (iterator.hasNext()) {
                    list2 = subtract(iterator.next(), list2);
                }
                this.clipRegions = list2;
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("combineMode");
            }
        }
        // After every mode the whole list is rewritten as one region record, its slot is stored in
        // clipIndex and selected, then PaletteRecord names that slot. No deleteLastObject follows,
        // so the region keeps its slot and objectIndex stays one higher.
        this.metafile.writeRecord(new BitmapRecord(new WmfRegion(convertClipRectangles(this.clipRegions.toArray(new IntRectangle[0])))));
        this.clipIndex = this.objectIndex;
        this.selectNewObject();
        this.metafile.writeRecord(new PaletteRecord(this.clipIndex));
    }
    
    @Override
    public Annotation2 getClip() {
        final Annotation2 annotation2 = new Annotation2();
        final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
        while (iterator.hasNext()) {
            // The result is the union of the clip rectangles, each converted with
            // FloatRectangle.fromRect.
            annotation2.unionRect(FloatRectangle.fromRect(iterator.next()));
        }
        return annotation2;
    }
    
    @Override
    public void setRenderingOrigin(final Position intPoint) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void fillPieRect(final TransformablePaint brush, final IntRectangle intRectangle, final float n, final float n2) {
        // Integer rectangle overload; widens the bounds to float and passes the angles through to
        // fillPie.
        this.fillPie(brush, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight(), n, n2);
    }
    
    @Override
    public void setClipPath(final GlyphPath path, final int n) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }
    
    @Override
    public void resetClip() {
        // Replaces the list with one rectangle covering the whole metafile and writes it with the
        // same region, select and PaletteRecord sequence as combineClipRect, taking another slot.
        this.clipRegions = new ResizableList<IntRectangle>();
        this.clipRegions.add(new IntRectangle(0, 0, this.metafile.getWidth(), this.metafile.getHeight()));
        this.metafile.writeRecord(new BitmapRecord(new WmfRegion(convertClipRectangles(this.clipRegions.toArray(new IntRectangle[0])))));
        this.clipIndex = this.objectIndex;
        this.selectNewObject();
        this.metafile.writeRecord(new PaletteRecord(this.clipIndex));
    }
    
    @Override
    public void fillPath(final TransformablePaint paint, final GlyphPath path) {
        final ColorRecord fromPaint = ColorRecord.fromPaint(paint);
        ((GlyphPath)path.copy()).closeIfNotEmpty();
        // Same brush, background and default-brush sequence as fillRectangles, with writePath
        // outlining the path under the brush-derived pen. An empty path still selects and releases
        // the brush, although writePath writes nothing for it.
        this.metafile.writeRecord(fromPaint);
        this.selectNewObject();
        this.setBackground(fromPaint.getColor());
        this.writePath(fromPaint.toBrushRecord(), path);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    @Override
    public float getDpiY() {
        return this.metafile.getDpiY();
    }
    
    @Override
    public void drawImageRectRect(final AbstractImageEncoder abstractImageEncoder, final IntRectangle intRectangle, final IntRectangle intRectangle2, final int n) {
        // Both integer rectangles become float rectangles; n is the unit of the source rectangle
        // and is passed through unchanged.
        this.drawImageRectF(abstractImageEncoder, FloatRectangle.fromRect(intRectangle), FloatRectangle.fromRect(intRectangle2), n);
    }
    
    @Override
    public FloatSize measureString(final String s, final FontSpec fontSpec, final FloatSize floatSize, final StringFormat stringFormat) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void scaleTransform(final float n, final float n2, final int n3) {
        // Order value 1 throws; any other order writes a DctTransform with both factors and scales
        // the tracked transform the same way.
        if (n3 == 1) {
            throw new NotImplementedException();
        }
        this.metafile.writeRecord(new DctTransform(n, n2));
        this.transform.scale(n, n2);
    }
    
    @Override
    public void fillPolygon(final DashedStroke rawFilter, final FloatPoint[] array, final float n, final int n2) {
        // Takes a pen, not a brush: it builds a closed spline path through the points using n, on
        // a path created with n2, and outlines it through drawPath.
        final GlyphPath path = new GlyphPath(n2);
        path.appendClosedSplinePoints(array, n);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public Position getRenderingOrigin() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawPolygon(final DashedStroke rawFilter, final FloatPoint[] array) {
        // Draws the polygon outline with every point truncated to int.
        this.writePolygon(new ColorBlock(rawFilter), toAwtPoints(array));
    }
    
    @Override
    public void fillRectangle(final TransformablePaint paint, final float n, final float n2, final float n3, final float n4) {
        // All four values are truncated toward zero, so (0.9, 1.5, 10.2, 4.8) fills (0, 1, 10, 4).
        this.fillRectangle(paint, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void setTransform(final AffineMatrix affineMatrix) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    public void writeArcShape(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        // Every argument, the start and sweep angles included, is truncated to int before
        // writeArc, so an angle of 45.9 degrees becomes 45.
        this.writeArc(new ColorBlock(rawFilter), (int)n, (int)n2, (int)n3, (int)n4, (int)n5, (int)n6);
    }
    
    @Override
    public int getTextContrast() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawString(final String s, final FontSpec fontSpec, final TransformablePaint paint, final FloatPoint floatPoint) {
        // Unformatted text passes a null StringFormat, so no alignment record is written.
        this.drawStringFormatted(s, fontSpec, paint, floatPoint, null);
    }
    
    @Override
    public void drawImageRectF(final AbstractImageEncoder abstractImageEncoder, final FloatRectangle floatRectangle, final FloatRectangle sourceRect, final int n) {
        FloatRectangle floatRectangle2 = sourceRect;
        // The source rectangle is converted only when n differs from the page unit;
        // drawImageScaled passes the page unit itself, so its rectangle is used as is.
        if (n != this.getPageUnit()) {
            floatRectangle2 = DrawingUnits.convertRectangle(n, this.getPageUnit(), sourceRect);
        }
        // Source values are rounded, while the destination rectangle below is truncated.
        int n2 = Math.round(floatRectangle2.getX());
        int n3 = Math.round(floatRectangle2.getY());
        int n4 = Math.round(floatRectangle2.getWidth());
        int n5 = Math.round(floatRectangle2.getHeight());
        // Width and height are cut so the source ends inside the image: x 80 with width 40 on a
        // 100-pixel-wide image becomes width 20. Negative x or y values are left as they are.
        if (n2 + n4 > abstractImageEncoder.getWidth()) {
            n4 = abstractImageEncoder.getWidth() - n2;
        }
        if (n3 + n5 > abstractImageEncoder.getHeight()) {
            n5 = abstractImageEncoder.getHeight() - n3;
        }
        // Bitmap rows are stored bottom-up
        n3 = abstractImageEncoder.getHeight() - (n3 + n5);
        // With the flip above, y 10 and height 30 on a 100-pixel-high image become y 60; the
        // record pairs the frame's bitmap with that source and the truncated destination.
        final RegionBox stretchRecord = new RegionBox(toDib(abstractImageEncoder), new Rectangle(n2, n3, n4, n5), new Rectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public void fillRectangleRect(final TransformablePaint brush, final FloatRectangle floatRectangle) {
        this.fillRectangle(brush, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void drawCurve(final DashedStroke rawFilter, final FloatPoint[] array, final float n) {
        if (array == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        // The whole array is drawn as one segment from index 0 to the last index; null is rejected
        // before any path is built.
        this.drawCurveSegment(rawFilter, array, 0, array.length - 1, n);
    }
    
    @Override
    public void multiplyTransformDefault(final AffineMatrix affineMatrix) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void setTextContrast(final int n) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setInterpolationMode(final int n) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawLines(final DashedStroke rawFilter, final FloatPoint[] array) {
        // Draws an open polyline; fewer than two points make writePolyline throw.
        this.writePolyline(new ColorBlock(rawFilter), toAwtPoints(array));
    }
    
    @Override
    public void fillRectangle(final TransformablePaint paint, final int n, final int n2, final int n3, final int n4) {
        // A single rectangle still goes through fillRectangles, so it takes and restores the brush
        // slots like a batch.
        this.fillRectangles(ColorRecord.fromPaint(paint), new Rectangle[] { new Rectangle(n, n2, n3, n4) });
    }
    
    @Override
    public void fillRectangleIntRect(final TransformablePaint brush, final IntRectangle intRectangle) {
        this.fillRectangle(brush, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight());
    }
    
    @Override
    public void fillRectangles(final TransformablePaint paint, final FloatRectangle[] array) {
        // Each rectangle is truncated to int, and all of them are drawn under one brush and one
        // pen.
        this.fillRectangles(ColorRecord.fromPaint(paint), convertRectangles(array));
    }
    
    public void fillRect(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4) {
        // Truncates the bounds and hands them to writeRect, which writes an ellipse outline.
        this.writeRect(rawFilter, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void drawImageTransformed(final AbstractImageEncoder abstractImageEncoder, final AffineMatrix affineMatrix) {
        throw new NotSupportedException();
    }
    
    @Override
    public void fillClosedCurve(final TransformablePaint brush, final FloatPoint[] array, final int n, final float n2) {
        final GlyphPath path = new GlyphPath(n);
        path.appendClosedSplinePoints(array, n2);
        this.fillPath(brush, path);
    }
    
    @Override
    public float getDpiX() {
        return this.metafile.getDpiX();
    }
    
    public void writeClipRect(final TransformablePaint paint, final int n, final int n2, final int n3, final int n4) {
        // Fills an ellipse with the paint's brush, using the same brush, background and
        // default-brush sequence as fillRectangles; the clip list is not touched.
        final ColorRecord fromPaint = ColorRecord.fromPaint(paint);
        this.metafile.writeRecord(fromPaint);
        this.selectNewObject();
        this.setBackground(fromPaint.getColor());
        this.writeEllipse(fromPaint.toBrushRecord(), n, n2, n3, n4);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    @Override
    public void fillEllipseRect(final TransformablePaint brush, final FloatRectangle floatRectangle) {
        // Fills an ellipse: clipRect truncates the bounds and writeClipRect writes the filled
        // ellipse.
        this.clipRect(brush, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void drawEffect(final AbstractImageEncoder abstractImageEncoder, final IntRectangle intRectangle, final int n, final int n2, final int n3, final int n4, final int n5, final app.forms.imaging.drawing.core.image.RenderContext effectContext) {
        throw new NotImplementedException();
    }
    
    @Override
    public void rotateTransform(final float n, final int n2) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void drawBeziers(final DashedStroke rawFilter, final FloatPoint[] array) {
        final GlyphPath path = new GlyphPath();
        // The points are appended as cubic Bezier data and outlined through drawPath, which
        // flattens the curves.
        path.appendCubicPathPoints(array);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void dispose() {
        // Only flushes the metafile's stream; the clip list, transform and object slots are left
        // as they are.
        this.metafile.flushToStream();
    }
    
    @Override
    public void drawStringInRect(final String s, final FontSpec fontSpec, final TransformablePaint brush, final FloatRectangle floatRectangle) {
        this.drawStringInRectFormatted(s, fontSpec, brush, floatRectangle, null);
    }
    
    @Override
    public void drawStringFormatted(final String s, final FontSpec fontSpec, final TransformablePaint brush, final FloatPoint floatPoint, final StringFormat stringFormat) {
        // The font is written as an object and selected, the text color and optional alignment are
        // written as plain records, then the string is written as UTF-16LE at the truncated point
        // before the font slot is released.
        final FontRecord fontData = new FontRecord(FontSpec.toAwtFont(fontSpec));
        final WrappedBlock fontRecord = new WrappedBlock(fontData);
        this.metafile.writeRecord(fontRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new ColoredFillOp(Color2.toAwtColor(getBrushColor(brush))));
        if (stringFormat != null) {
            this.metafile.writeRecord(new ColorSpace2(textAlign(stringFormat)));
        }
        this.metafile.writeRecord(new TextOutRecord(new TextRecord(s, StandardCharsets.UTF_16LE, new Point((int)floatPoint.getX(), (int)floatPoint.getY()))));
        this.deleteLastObject();
    }
    
    @Override
    public void multiplyTransform(final AffineMatrix affineMatrix, final int n) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void clear(final Color2 color2) {
        // Covers the whole metafile by filling from one unit outside the top-left corner; for a
        // 100 x 50 metafile the rectangle is (-1, -1, 101, 51).
        this.fillRectangle(new ArithmeticDecoder(color2), -1, -1, this.metafile.getWidth() + 1, this.metafile.getHeight() + 1);
    }
    
    @Override
    public void setCompositingMode(final int n) {
        // Only 0 and 1 are accepted and nothing is written for other values; mode 1 writes
        // BlockCopier(13) and mode 0 writes BlockCopier(15).
        if (n < 0 || n > 1) {
            throw new ArgumentException("invalid compositing mode");
        }
        this.compositeMode = n;
        short n2 = 15;
        if (n == 1) {
            n2 = 13;
        }
        this.metafile.writeRecord(new BlockCopier(n2));
    }
    
    @Override
    public void setClipRegion(final Annotation2 region) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }
    
    @Override
    public void drawEllipseRect(final DashedStroke rawFilter, final FloatRectangle floatRectangle) {
        // Draws an ellipse outline: fillRect truncates the bounds and writeRect writes the ellipse
        // under the pen.
        this.fillRect(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void fillPolygon(final TransformablePaint paint, final FloatPoint[] array, final int n) {
        // Fills with an explicit fill mode; writeFilledPolygonWithMode decides which mode record,
        // if any, precedes the polygon.
        this.writeFilledPolygonWithMode(ColorRecord.fromPaint(paint), toAwtPoints(array), n);
    }
    
    @Override
    public ObjectHolder beginContainerScaled(final FloatRectangle floatRectangle, final FloatRectangle floatRectangle2, final int n) {
        return null;
    }
    
    @Override
    public float getPageScale() {
        return 0.0f;
    }
    
    public void writeImage(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2, final int n3, final int n4) {
        // The whole image is the source and (n, n2, n3, n4) the destination, so the image is
        // stretched to fit; unlike drawImageRectF, no y flip or clamping is applied.
        final RegionBox stretchRecord = new RegionBox(toDib(abstractImageEncoder), new Rectangle(0, 0, abstractImageEncoder.getWidth(), abstractImageEncoder.getHeight()), new Rectangle(n, n2, n3, n4));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public void translate(final float n, final float n2) {
        // Writes a translation by the truncated arguments.
        this.translateTransform(n, n2, 0);
    }
    
    @Override
    public int getInterpolationMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setCompositingQuality(final int n) {
    }
    
    public void drawPie(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        this.writePie(new ColorBlock(rawFilter), n, n2, n3, n4, n5, n6);
    }
    
    public void writeLine(final DashedStroke rawFilter, final int n, final int n2, final int n3, final int n4) {
        // A line is written as a two-point polyline, so it always passes writePolyline's length
        // check.
        final Point[] points = { new Point(n, n2), new Point(n3, n4) };
        this.writePolyline(new ColorBlock(rawFilter), points);
    }
    
    @Override
    public void drawStringInRectFormatted(final String s, final FontSpec fontSpec, final TransformablePaint brush, final FloatRectangle floatRectangle, final StringFormat stringFormat) {
        final FontRecord fontData = new FontRecord(FontSpec.toAwtFont(fontSpec));
        final WrappedBlock fontRecord = new WrappedBlock(fontData);
        this.metafile.writeRecord(fontRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new ColoredFillOp(Color2.toAwtColor(getBrushColor(brush))));
        if (stringFormat != null) {
            this.metafile.writeRecord(new ColorSpace2(textAlign(stringFormat)));
        }
        // Same font, color and alignment sequence as drawStringFormatted, but the TextRecord gets
        // the truncated layout rectangle instead of a point.
        this.metafile.writeRecord(new TextOutRecord(new TextRecord(s, StandardCharsets.UTF_16LE, new Rectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()))));
        this.deleteLastObject();
    }
    
    @Override
    public void setPageScale(final float n) {
    }
    
    @Override
    public void drawImageAtPoint(final AbstractImageEncoder abstractImageEncoder, final Position intPoint) {
        // Integer position overload; draws the whole image at its own size through drawImageXY.
        this.drawImageXY(abstractImageEncoder, intPoint.getX(), intPoint.getY());
    }
    
    @Override
    public void fillPolygonDefault(final TransformablePaint paint, final FloatPoint[] array) {
        this.writeFilledPolygon(ColorRecord.fromPaint(paint), toAwtPoints(array));
    }
    
    @Override
    public void drawPieRect(final DashedStroke rawFilter, final FloatRectangle floatRectangle, final float n, final float n2) {
        // Pie outline: bounds and angles keep their float values down to writePie.
        this.drawPie(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), n, n2);
    }
    
    public void clipRect(final TransformablePaint brush, final float n, final float n2, final float n3, final float n4) {
        this.writeClipRect(brush, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    public void drawLineCoordinates(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4) {
        this.writeLine(rawFilter, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void drawImageScaled(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2, final int n3, final int n4) {
        // Draws the whole image stretched to width n3 and height n4 at (n, n2); the source
        // rectangle is given in the page unit, so drawImageRectF does not convert it.
        this.drawImageRectRect(abstractImageEncoder, new IntRectangle(n, n2, n3, n4), new IntRectangle(0, 0, abstractImageEncoder.getWidth(), abstractImageEncoder.getHeight()), this.getPageUnit());
    }
    
    @Override
    public int getCompositingQuality() {
        return 0;
    }
    
    @Override
    public void scale(final float n, final float n2) {
        this.scaleTransform(n, n2, 0);
    }
    
    @Override
    public void fillRegion(final TransformablePaint brush, final Annotation2 region) {
    }
    
    public void writeRect(final DashedStroke rawFilter, final int n, final int n2, final int n3, final int n4) {
        this.writeEllipse(new ColorBlock(rawFilter), n, n2, n3, n4);
    }
    
    @Override
    public void setClipRegionMode(final Annotation2 region, final int n) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }
    
    @Override
    public int getPixelOffsetMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawImageUnscaledAndClipped(final AbstractImageEncoder abstractImageEncoder, final IntRectangle intRectangle) {
        int width = intRectangle.getWidth();
        int height = intRectangle.getHeight();
        // The source size is the destination size clamped to the image, while the destination
        // keeps its full size: a 150 x 50 destination on a 100 x 100 image takes 100 x 50 of the
        // image, and sourceY becomes 100 - 50 = 50.
        if (width > abstractImageEncoder.getWidth()) {
            width = abstractImageEncoder.getWidth();
        }
        if (height > abstractImageEncoder.getHeight()) {
            height = abstractImageEncoder.getHeight();
        }
        // Bitmap rows are stored bottom-up
        final int sourceY = abstractImageEncoder.getHeight() - height;
        final RegionBox stretchRecord = new RegionBox(toDib(abstractImageEncoder), new Rectangle(0, sourceY, width, height), new Rectangle(intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight()));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public AffineMatrix getAffineTransform() {
        // Wraps the tracked transform, which changes only through translateTransform,
        // scaleTransform and resetTransform.
        return AffineMatrix.wrap(this.transform);
    }
    
    @Override
    public void drawImageXY(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2) {
        this.drawImageScaled(abstractImageEncoder, n, n2, abstractImageEncoder.getWidth(), abstractImageEncoder.getHeight());
    }
    
    @Override
    public void drawBezierPoints(final DashedStroke rawFilter, final FloatPoint floatPoint, final FloatPoint floatPoint2, final FloatPoint floatPoint3, final FloatPoint floatPoint4) {
        final GlyphPath path = new GlyphPath();
        path.cubicTo(floatPoint, floatPoint2, floatPoint3, floatPoint4);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void setClipRect(final FloatRectangle floatRectangle, final int n) {
        // The float rectangle is truncated to int, and n picks the combine mode handled by
        // combineClipRect.
        this.combineClipRect(new IntRectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()), n);
    }
    
    @Override
    public void drawImageUnscaled(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2) {
        // Draws the image at its own size with writeImage, so the source is never clamped or
        // flipped.
        this.writeImage(abstractImageEncoder, n, n2, abstractImageEncoder.getWidth(), abstractImageEncoder.getHeight());
    }
    
    @Override
    public GraphicsState save() {
        // State saving is not tracked: save returns null and restore ignores its argument.
        return null;
    }
    
    @Override
    public void drawPathWithEffect(final AbstractImageEncoder abstractImageEncoder, final FloatPoint[] array, final FloatRectangle floatRectangle, final int n, final app.forms.imaging.drawing.core.image.RenderContext effectContext) {
        throw new NotImplementedException();
    }
    
    @Override
    public void restore(final GraphicsState graphicsSettings) {
    }
    
    @Override
    public void drawRectangleRect(final DashedStroke rawFilter, final IntRectangle intRectangle) {
        this.drawRectangleInt(rawFilter, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight());
    }
    
    @Override
    public void drawImageAtRect(final AbstractImageEncoder abstractImageEncoder, final IntRectangle intRectangle) {
        this.writeImage(abstractImageEncoder, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight());
    }
    
    @Override
    public int getTextRenderingHint() {
        return 0;
    }
    
    @Override
    public void drawRectangleInt(final DashedStroke rawFilter, final int n, final int n2, final int n3, final int n4) {
        // Outlines one rectangle through writeRectangles with a pen built from the stroke.
        this.writeRectangles(new ColorBlock(rawFilter), new Rectangle[] { new Rectangle(n, n2, n3, n4) });
    }
    
    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }
    
    @Override
    public void setPageUnit(final int n) {
        // 0 is rejected because drawImageRectF converts rectangles into this unit.
        if (n == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.pageUnit = n;
    }
    
    @Override
    public int getSmoothingMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void translateTransform(final float n, final float n2, final int n3) {
        // Order value 1 throws before anything is written; offsets are truncated toward zero, so
        // translating by (2.9, -1.5) writes and applies (2, -1).
        if (n3 == 1) {
            throw new NotImplementedException();
        }
        final int n4 = (int)n;
        final int n5 = (int)n2;
        this.metafile.writeRecord(new EmfPlusPathCodec(n4, n5));
        this.transform.translate(n4, n5);
    }
    
    @Override
    public void fillPie(final TransformablePaint paint, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        // Same brush sequence as fillRectangles, with writePie drawing the pie under the
        // brush-derived pen.
        final ColorRecord fromPaint = ColorRecord.fromPaint(paint);
        this.metafile.writeRecord(fromPaint);
        this.selectNewObject();
        this.setBackground(fromPaint.getColor());
        this.writePie(fromPaint.toBrushRecord(), n, n2, n3, n4, n5, n6);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    @Override
    public void setSmoothingMode(final int n) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setTextRenderingHint(final int n) {
    }
    
    @Override
    public void setPixelOffsetMode(final int n) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawPath(final DashedStroke rawFilter, final GlyphPath path) {
        // Every path outline, including curves, Beziers and closed splines from the other
        // overloads, ends here and goes through writePath's flattening.
        this.writePath(new ColorBlock(rawFilter), path);
    }
    
    @Override
    public void drawImageF(final AbstractImageEncoder abstractImageEncoder, final float n, final float n2) {
        // The float position is truncated toward zero before drawImageXY.
        this.drawImageXY(abstractImageEncoder, (int)n, (int)n2);
    }
    
    @Override
    public void drawCurveSegment(final DashedStroke rawFilter, final FloatPoint[] array, final int n, final int n2, final float n3) {
        final GlyphPath path = new GlyphPath();
        // Adds the points from index n to index n2 as a spline using n3, then outlines the result
        // through drawPath.
        path.appendSplineRange(array, n, n2, n3);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void drawRectangles(final DashedStroke rawFilter, final FloatRectangle[] array) {
        // Each rectangle is truncated to int, and all of them are outlined under one pen.
        this.writeRectangles(new ColorBlock(rawFilter), convertRectangles(array));
    }
    
    @Override
    public void drawImageAtPoint(final AbstractImageEncoder abstractImageEncoder, final FloatPoint floatPoint) {
        this.drawImageF(abstractImageEncoder, floatPoint.getX(), floatPoint.getY());
    }
}
