package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import app.forms.core.collections.ResizableList;
import imaging.core.internal.graphics.metafile.common.bitmaps.StretchBltRecord;
import imaging.core.internal.graphics.metafile.common.content.DibImage;
import imaging.core.internal.graphics.metafile.common.content.TextOut;
import imaging.core.internal.graphics.metafile.common.data.BrushData;
import imaging.core.internal.graphics.metafile.common.data.FontData;
import imaging.core.internal.graphics.metafile.common.data.RegionData;
import imaging.core.internal.graphics.metafile.common.drawing.ChordRecord;
import app.forms.core.graphics.metafile.wmf.records.EllipseRecord;
import imaging.core.internal.graphics.metafile.common.drawing.EmfPlusIntArrayCodec;
import imaging.core.internal.graphics.metafile.common.drawing.PathPolygonRecord;
import imaging.core.internal.graphics.metafile.common.drawing.PieRecord;
import imaging.core.internal.graphics.metafile.common.drawing.PolygonPointsRecord;
import app.forms.core.graphics.metafile.wmf.records.RectangleRecord;
import imaging.core.internal.graphics.metafile.common.drawing.SelectClipRegionRecord;
import app.forms.core.graphics.metafile.wmf.records.TextOutRecord;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import imaging.core.internal.graphics.metafile.common.drawing2d.GraphicsPath;
import imaging.core.internal.graphics.metafile.common.drawing2d.GraphicsSettings;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.ObjectHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.core.internal.graphics.metafile.common.objects.BrushRecord;
import imaging.core.internal.graphics.metafile.common.objects.CreateFontRecord;
import imaging.core.internal.graphics.metafile.common.objects.CreatePenRecord;
import imaging.core.internal.graphics.metafile.common.objects.CreateRegionRecord;
import imaging.core.internal.graphics.metafile.common.objects.DeleteObjectRecord;
import imaging.core.internal.graphics.metafile.common.objects.SelectObjectRecord;
import imaging.core.internal.graphics.metafile.common.state.BackgroundColorRecord;
import imaging.core.internal.graphics.metafile.common.state.BackgroundModeRecord;
import imaging.core.internal.graphics.metafile.common.state.CompositeModeOp;
import imaging.core.internal.graphics.metafile.common.state.FloatScaleOp;
import imaging.core.internal.graphics.metafile.common.state.IntTranslateOp;
import imaging.core.internal.graphics.metafile.common.state.MoveToRecord;
import imaging.core.internal.graphics.metafile.common.state.PolyFillModeRecord;
import imaging.core.internal.graphics.metafile.common.state.TextAlignRecord;
import imaging.core.internal.graphics.metafile.common.state.TextColorRecord;
import imaging.core.internal.graphics.metafile.common.text.TextEncoding;
import imaging.core.internal.graphics.metafile.common.units.UnitConverter;
import imaging.core.internal.graphics.metafile.common.writer.EffectContext;
import app.forms.imaging.drawing.core.image.MetafileImage;

/**
 * Writes drawing calls as WMF records into a metafile. Every object record (pen, brush, font,
 * region) is followed by a select, and the index it gets comes from objectIndex. Select and delete
 * must stay paired in stack order, or later records will point at the wrong slots.
 */
class WmfGraphics extends RenderContext {
    /**
     * Current clip area as a list of rectangles. It starts as the whole metafile and is replaced
     * or rebuilt by setClip3 and saveState.
     */
    private ResizableList<IntRectangle> clipRegions;
    private MetafileImage metafile;
    private int compositeMode;
    /**
     * Next object slot. selectNewObject uses it and then increments it; deleteLastObject
     * decrements it first and then deletes that slot. So a delete always releases the most recent
     * select.
     */
    private int objectIndex;
    /**
     * Slot of the region selected as clip. -1 means no region has been written yet.
     */
    private int clipIndex;
    /**
     * Despite its name, this is the unit that getStrokeCap returns and that drawGlyphs converts
     * source rectangles into. setStrokeCap rejects 0.
     */
    private int lineWidth;
    private AffineTransform transform;
    /**
     * Background color last set by setBackground. restoreDefaultBrush builds its brush from it,
     * and resetBackground puts it back to white.
     */
    private Color color;
    
    public WmfGraphics(final MetafileImage metafileImage) {
        super();
        this.compositeMode = 0;
        this.transform = new AffineTransform();
        this.lineWidth = 2;
        this.clipRegions = new ResizableList<IntRectangle>();
        this.objectIndex = 0;
        this.clipIndex = -1;
        this.color = Color.WHITE;
        this.metafile = metafileImage;
        // The initial clip covers the whole metafile, so drawing is unclipped until setClip3 is
        // called.
        this.clipRegions.add(new IntRectangle(0, 0, metafileImage.getWidth5(), metafileImage.getHeight3()));
    }
    
    /**
     * Predecrement so the slot released is the one selectNewObject used last. Calling this without
     * a matching select moves the index below the live objects.
     */
    private void deleteLastObject() {
        this.metafile.writeRecord(new DeleteObjectRecord(--this.objectIndex));
    }
    
    /**
     * Creates and selects a solid brush in the current background color, and never deletes it.
     * Each fill helper that calls this leaves one more object slot in use than before it ran.
     */
    private void restoreDefaultBrush() {
        this.metafile.writeRecord(new BrushRecord(new BrushData(this.color)));
        this.selectNewObject();
    }
    
    /**
     * Casts truncate toward zero, so fractions are dropped. For example, x 2.9 becomes 2 and width
     * 10.7 becomes 10.
     */
    private static Rectangle[] convertRectangles(final FloatRectangle[] array) {
        final Rectangle[] array2 = new Rectangle[array.length];
        int n = 0;
        while (n < array.length) {
            array2[n] = new Rectangle((int)array[n].getX(), (int)array[n].getY(), (int)array[n].getWidth(), (int)array[n].getHeight());
            ++n;
        }
        return array2;
    }
    
    /**
     * Selects the pen and draws all rectangles with it, then releases the pen. An empty array
     * still writes the pen, select and delete records.
     */
    private void writeRectangles(final CreatePenRecord penRecord, final Rectangle[] array) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        for (int i = 0; i < array.length; ++i) {
            this.metafile.writeRecord(new RectangleRecord(array[i]));
        }
        this.deleteLastObject();
    }
    
    /**
     * Same pen bracket as writeRectangles, around a single polygon record.
     */
    private void writePolygon(final CreatePenRecord penRecord, final Point[] array) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new PolygonPointsRecord(array));
        this.deleteLastObject();
    }
    
    /**
     * Truncating cast on each coordinate. For example, (-1.5, 3.9) becomes (-1, 3).
     */
    private static Point[] toAwtPoints(final FloatPoint[] array) {
        final Point[] array2 = new Point[array.length];
        int n = 0;
        while (n < array.length) {
            array2[n] = new Point((int)array[n].getX(), (int)array[n].getY());
            ++n;
        }
        return array2;
    }
    
    /**
     * Fixed order: select the brush, set the opaque background to the brush color, stroke with a
     * pen derived from the brush, return to transparent background, delete the brush, then
     * reselect a default brush. Changing the order breaks the stack pairing of selects and
     * deletes.
     */
    private void fillRectangles(final BrushRecord brushRecord, final Rectangle[] array) {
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
     * 25. If flatten returns false, nothing is written, not even the pen.
     */
    private void writePath(final CreatePenRecord penRecord, final GraphicsPath path) {
        final GraphicsPath flattened = (GraphicsPath)path.copy();
        if (flattened.getNativePath().flatten(null, 25.0f)) {
            this.metafile.writeRecord(penRecord);
            this.selectNewObject();
            final FloatPoint[] points = flattened.getPoints();
            final Point[] array = new Point[points.length];
            for (int i = 0; i < points.length; ++i) {
                array[i] = new Point((int)points[i].getX(), (int)points[i].getY());
            }
            this.metafile.writeRecord(new PathPolygonRecord(array));
            this.deleteLastObject();
        }
    }
    
    /**
     * A polyline needs a start point plus at least one segment end. With fewer than two points it
     * throws before any record is written, so the object index is unchanged.
     */
    private void writePolyline(final CreatePenRecord penRecord, final Point[] array) {
        if (array.length < 2) {
            throw new ArgumentException("Need more points");
        }
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        // The first point only moves the current position; each later point draws a segment from
        // the previous one.
        this.metafile.writeRecord(new MoveToRecord(array[0].x, array[0].y));
        for (int i = 1; i < array.length; ++i) {
            this.metafile.writeRecord(new EmfPlusIntArrayCodec(array[i].x, array[i].y));
        }
        this.deleteLastObject();
    }
    
    /**
     * Draws an ellipse inscribed in (x, y, width, height) with the given pen selected.
     */
    private void writeEllipse(final CreatePenRecord penRecord, final int n, final int n2, final int n3, final int n4) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new EllipseRecord(new Rectangle(n, n2, n3, n4)));
        this.deleteLastObject();
    }
    
    /**
     * Background mode 1 together with white tracks the state that setBackground changed. This runs
     * even when setBackground wrote nothing because the color was null.
     */
    private void resetBackground() {
        this.metafile.writeRecord(new BackgroundModeRecord((short)1));
        this.color = Color.WHITE;
    }
    
    /**
     * A null color writes no records and leaves the stored color unchanged.
     */
    private void setBackground(final Color color) {
        if (color != null) {
            this.metafile.writeRecord(new BackgroundModeRecord((short)2));
            this.metafile.writeRecord(new BackgroundColorRecord(color));
            this.color = color;
        }
    }
    
    /**
     * Post-increment: the record uses the current slot, and the next object gets the following
     * one.
     */
    private void selectNewObject() {
        this.metafile.writeRecord(new SelectObjectRecord(this.objectIndex++));
    }
    
    // Start and end points of an arc on the ellipse inscribed in the given bounds; angles are in degrees.
    private static Point[] computeArcPoints(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        // The radius is the smaller half-axis, so on a non-circular box the points lie on the
        // inscribed circle. For example, with bounds (0,0,100,50), start 0 and sweep 90: center
        // (50,25), radius 25, first point (50,50), second point (75,25).
        final float n7 = n3 / 2.0f;
        final float n8 = n + n7;
        final float n9 = n4 / 2.0f;
        final double n10 = n2 + n9;
        final double min = Math.min(n7, n9);
        float n11;
        float n12;
        // A negative sweep swaps the ends, so the first returned point is always at the larger
        // angle and the second at the smaller. For example, start 90 and sweep -90 gives angles 90
        // and 0.
        if (n6 < 0.0f) {
            n11 = n5 + n6;
            n12 = n5;
        }
        else {
            n12 = n5 + n6;
            n11 = n5;
        }
        // Element 0 is the point at the larger angle and element 1 the point at the smaller.
        // Coordinates are truncated to int.
        return new Point[] { new Point((int)(n8 + min * Math.cos(n12 * 3.141592653589793 / 180.0)), (int)(n10 + min * Math.sin(n12 * 3.141592653589793 / 180.0))), new Point((int)(n8 + min * Math.cos(n11 * 3.141592653589793 / 180.0)), (int)(n10 + min * Math.sin(n11 * 3.141592653589793 / 180.0))) };
    }
    
    // Removes the given rectangle from every rectangle of the list, splitting the overlapped ones into up to eight parts.
    private static ResizableList<IntRectangle> subtract(final IntRectangle intRectangle, final ResizableList<IntRectangle> list) {
        // Rectangles that do not overlap the removed one are copied unchanged. Overlapped ones are
        // replaced by the parts of the 3x3 grid around the intersection.
        final ResizableList<IntRectangle> list2 = new ResizableList<IntRectangle>();
        final Iterator<IntRectangle> iterator = list.iterator();
        while (iterator.hasNext()) {
            final IntRectangle intRectangle2 = iterator.next();
            final IntRectangle copy = intRectangle2.copy();
            copy.intersectWith(intRectangle);
            if (copy.isEmpty()) {
                addIfNotContained(list2, intRectangle2);
            }
            else {
                final IntRectangle[] array = new IntRectangle[8];
                // Row above the intersection: left corner, middle, right corner. Then the left and
                // right of the middle row, then the row below. The center cell is the removed
                // part.
                array[0] = new IntRectangle(intRectangle2.getMinX(), intRectangle2.getMinY(), copy.getMinX() - intRectangle2.getMinX(), copy.getMinY() - intRectangle2.getMinY());
                array[1] = new IntRectangle(copy.getMinX(), intRectangle2.getMinY(), copy.getWidth(), copy.getMinY() - intRectangle2.getMinY());
                array[2] = new IntRectangle(copy.getMaxX(), intRectangle2.getMinY(), intRectangle2.getMaxX() - copy.getMaxX(), copy.getMinY() - intRectangle2.getMinY());
                array[3] = new IntRectangle(intRectangle2.getMinX(), copy.getMinY(), copy.getMinX() - intRectangle2.getMinX(), copy.getHeight());
                array[4] = new IntRectangle(copy.getMaxX(), copy.getMinY(), intRectangle2.getMaxX() - copy.getMaxX(), copy.getHeight());
                array[5] = new IntRectangle(intRectangle2.getMinX(), copy.getMaxY(), copy.getMinX() - intRectangle2.getMinX(), intRectangle2.getMaxY() - copy.getMaxY());
                array[6] = new IntRectangle(copy.getMinX(), copy.getMaxY(), copy.getWidth(), intRectangle2.getMaxY() - copy.getMaxY());
                array[7] = new IntRectangle(copy.getMaxX(), copy.getMaxY(), intRectangle2.getMaxX() - copy.getMaxX(), intRectangle2.getMaxY() - copy.getMaxY());
                // Parts with zero or negative size are dropped. For example, removing (0,0,10,10)
                // from (0,0,20,20) leaves three parts: (10,0,10,10), (0,10,10,10) and
                // (10,10,10,10).
                for (int i = 0; i < 8; ++i) {
                    if (array[i].getWidth() > 0 && array[i].getHeight() > 0) {
                        addIfNotContained(list2, array[i]);
                    }
                }
            }
        }
        return list2;
    }
    
    private void writeChord(final CreatePenRecord penRecord, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        final Rectangle awtRectangle = new Rectangle(n, n2, n3, n4);
        final Point[] arcPoints = computeArcPoints(n, n2, n3, n4, n5, n6);
        this.metafile.writeRecord(new ChordRecord(awtRectangle, arcPoints[0], arcPoints[1]));
        this.deleteLastObject();
    }
    
    private void writePie(final CreatePenRecord penRecord, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        this.metafile.writeRecord(penRecord);
        this.selectNewObject();
        final Rectangle awtRectangle = new Rectangle((int)n, (int)n2, (int)n3, (int)n4);
        final Point[] arcPoints = computeArcPoints(n, n2, n3, n4, n5, n6);
        this.metafile.writeRecord(new PieRecord(awtRectangle, arcPoints[0], arcPoints[1]));
        this.deleteLastObject();
    }
    
    /**
     * Adds the rectangle unless some rectangle already in the list satisfies equalsIntersectionOf
     * with it. The search stops at the first match.
     */
    private static void addIfNotContained(final ResizableList<IntRectangle> list, final IntRectangle intRectangle) {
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
            array2[i] = IntRectangle.toAwtRectangle(array[i]);
        }
        return array2;
    }
    
    private void writeFilledPolygon(final BrushRecord brushRecord, final Point[] array) {
        this.metafile.writeRecord(brushRecord);
        this.selectNewObject();
        this.setBackground(brushRecord.getColor());
        this.writePolygon(brushRecord.toBrushRecord(), array);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    /**
     * Solid brushes give their color and hatch brushes their foreground. Any other brush falls
     * back to the fixed palette color.
     */
    private static Color2 getBrushColor(final Brush brush) {
        Color2 color = Color2.getPaletteColor35();
        if (brush instanceof SolidBrush) {
            color = ((SolidBrush)brush).getBrushData();
        }
        else if (brush instanceof RawFilter) {
            color = ((RawFilter)brush).getForeground();
        }
        return color;
    }
    
    /**
     * Mode 0 writes fill mode 1 and mode 1 writes fill mode 2. Any other value writes no fill-mode
     * record, so the last mode stays in effect.
     */
    private void writeFilledPolygonWithMode(final BrushRecord brushRecord, final Point[] array, final int n) {
        if (n == 0) {
            this.metafile.writeRecord(new PolyFillModeRecord((short)1));
        }
        else if (n == 1) {
            this.metafile.writeRecord(new PolyFillModeRecord((short)2));
        }
        this.writeFilledPolygon(brushRecord, array);
        // writeFilledPolygon already reselected a default brush, so this selects a second one
        // without deleting the first.
        this.restoreDefaultBrush();
    }
    
    @Override
    public int getPageUnit() {
        return this.lineWidth;
    }
    
    @Override
    public int getCompositingMode() {
        return this.compositeMode;
    }
    
    @Override
    public void drawLine(final DashedStroke rawFilter, final FloatPoint floatPoint, final FloatPoint floatPoint2) {
        this.drawLineCoordinates(rawFilter, floatPoint.getX(), floatPoint.getY(), floatPoint2.getX(), floatPoint2.getY());
    }
    
    @Override
    public void drawImageAt(final DashedStroke rawFilter, final FloatRectangle floatRectangle, final float n, final float n2) {
        this.writeArcShape(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), n, n2);
    }
    
    @Override
    public FloatSize measureString(final String s, final FontSpec fontSpec) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public GraphicsSettings beginContainer() {
        return null;
    }
    
    @Override
    public void endContainer(final ObjectHolder objectHolder) {
    }
    
    @Override
    public void resetTransform() {
        // The translation is undone first, then the scale is divided out using the current scale.
        // For example, with scale 2 the factor written is 0.5. The records and the tracked
        // transform are updated with the same values so they stay in step.
        this.metafile.writeRecord(new IntTranslateOp((int)-this.transform.getTranslateX(), (int)-this.transform.getTranslateY()));
        this.transform.translate((int)(-this.transform.getTranslateX()), (int)(-this.transform.getTranslateY()));
        this.metafile.writeRecord(new FloatScaleOp(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY()));
        this.transform.scale(1.0f / (float)this.transform.getScaleX(), 1.0f / (float)this.transform.getScaleY());
    }
    
    @Override
    public void drawImagePoints(final AbstractImageEncoder abstractImageEncoder, final FloatPoint[] array, final FloatRectangle floatRectangle, final int n) {
        throw new NotImplementedException();
    }
    
    /**
     * Combines the rectangle with the current clip list. 0 replaces it, 1 intersects each entry, 2
     * appends, 3 keeps the parts covered by only one side, 4 removes the rectangle, and 5 keeps
     * the parts of the rectangle outside the current clip. Other values throw before any record is
     * written.
     */
    public void setClip3(final IntRectangle item, final int n) {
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
                    // intersectWith changes the stored rectangles in place. Entries that end up
                    // empty are still kept in the list.
                    intRectangle.intersectWith(item);
                    intersected.addItem(intRectangle);
                }
                this.clipRegions = intersected;
                break;
            }
            case 2: {
                this.clipRegions.addItem(item);
                break;
            }
            case 3: {
                // Old clip minus the new rectangle, plus the new rectangle minus every old entry.
                final ResizableList<IntRectangle> remaining = subtract(item, this.clipRegions);
                ResizableList<IntRectangle> list = new ResizableList<IntRectangle>();
                list.addItem(item);
                final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
                while (iterator.hasNext()) {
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
        // Every call creates a new region object and selects it. The clip region is never deleted,
        // so each call leaves one more slot in use.
        this.metafile.writeRecord(new CreateRegionRecord(new RegionData(convertClipRectangles(this.clipRegions.toArray(new IntRectangle[0])))));
        // Taken before selectNewObject, so it is the slot the region record was selected into.
        this.clipIndex = this.objectIndex;
        this.selectNewObject();
        this.metafile.writeRecord(new SelectClipRegionRecord(this.clipIndex));
    }
    
    @Override
    public Annotation2 getClip() {
        final Annotation2 annotation2 = new Annotation2();
        final Iterator<IntRectangle> iterator = this.clipRegions.iterator();
        while (iterator.hasNext()) {
            annotation2.addRegion(iterator.next());
        }
        return annotation2;
    }
    
    @Override
    public void setRenderingOrigin(final IntPoint intPoint) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void fillPieRect(final Brush brush, final IntRectangle intRectangle, final float n, final float n2) {
        this.fillPie(brush, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight(), n, n2);
    }
    
    @Override
    public void setClipPath(final GraphicsPath path, final int n) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }
    
    /**
     * Resets the clip to the full metafile and writes it as a new selected region. The previous
     * clip list is discarded.
     */
    @Override
    public void resetClip() {
        this.clipRegions = new ResizableList<IntRectangle>();
        this.clipRegions.add(new IntRectangle(0, 0, this.metafile.getWidth5(), this.metafile.getHeight3()));
        this.metafile.writeRecord(new CreateRegionRecord(new RegionData(convertClipRectangles(this.clipRegions.toArray(new IntRectangle[0])))));
        this.clipIndex = this.objectIndex;
        this.selectNewObject();
        this.metafile.writeRecord(new SelectClipRegionRecord(this.clipIndex));
    }
    
    @Override
    public void drawString(final Brush paint, final GraphicsPath path) {
        // Order matches fillRectangles: brush, opaque background, pen from the brush, transparent
        // background, delete the brush, default brush.
        final BrushRecord fromPaint = BrushRecord.fromPaint(paint);
        ((GraphicsPath)path.copy()).closeIfNotEmpty();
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
        this.drawGlyphs(abstractImageEncoder, FloatRectangle.fromIntRectangle(intRectangle), FloatRectangle.fromIntRectangle(intRectangle2), n);
    }
    
    @Override
    public FloatSize measureString(final String s, final FontSpec fontSpec, final FloatSize floatSize, final StringFormat stringFormat) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void scaleTransform(final float n, final float n2, final int n3) {
        // Mode 1 is rejected. Any other value scales both the records and the tracked transform.
        if (n3 == 1) {
            throw new NotImplementedException();
        }
        this.metafile.writeRecord(new FloatScaleOp(n, n2));
        this.transform.scale(n, n2);
    }
    
    @Override
    public void fillPolygon(final DashedStroke rawFilter, final FloatPoint[] array, final float n, final int n2) {
        final GraphicsPath path = new GraphicsPath(n2);
        path.appendClosedSplinePoints(array, n);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public IntPoint getRenderingOrigin() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawPolygon(final DashedStroke rawFilter, final FloatPoint[] array) {
        this.writePolygon(new CreatePenRecord(rawFilter), toAwtPoints(array));
    }
    
    @Override
    public void drawArc(final Brush paint, final float n, final float n2, final float n3, final float n4) {
        this.fillRectangle(paint, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void setTransform(final AffineMatrix affineMatrix) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    public void writeArcShape(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        this.writeChord(new CreatePenRecord(rawFilter), (int)n, (int)n2, (int)n3, (int)n4, (int)n5, (int)n6);
    }
    
    @Override
    public int getTextContrast() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void drawString(final String s, final FontSpec fontSpec, final Brush paint, final FloatPoint floatPoint) {
        this.drawStringFormatted(s, fontSpec, paint, floatPoint, null);
    }
    
    @Override
    public void drawImageRectF(final AbstractImageEncoder abstractImageEncoder, final FloatRectangle floatRectangle, final FloatRectangle sourceRect, final int n) {
        FloatRectangle floatRectangle2 = sourceRect;
        // Converts the source rectangle into the current unit only when the units differ.
        if (n != this.getPageUnit()) {
            floatRectangle2 = UnitConverter.convertRectangle(n, this.getPageUnit(), sourceRect);
        }
        // Rounded, then width and height are clamped so the source ends inside the image. Nothing
        // stops x or y from being negative.
        int n2 = Math.round(floatRectangle2.getX());
        int n3 = Math.round(floatRectangle2.getY());
        int n4 = Math.round(floatRectangle2.getWidth());
        int n5 = Math.round(floatRectangle2.getHeight());
        if (n2 + n4 > abstractImageEncoder.getWidth5()) {
            n4 = abstractImageEncoder.getWidth5() - n2;
        }
        if (n3 + n5 > abstractImageEncoder.getHeight3()) {
            n5 = abstractImageEncoder.getHeight3() - n3;
        }
        // Bitmap rows are stored bottom-up
        n3 = abstractImageEncoder.getHeight3() - (n3 + n5);
        final StretchBltRecord stretchRecord = new StretchBltRecord(new DibImage((BufferedImage)abstractImageEncoder.getCurrentFrame().getBufferedImage(), true, null), new Rectangle(n2, n3, n4, n5), new Rectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public void fillEllipseRect(final Brush brush, final FloatRectangle floatRectangle) {
        this.drawArc(brush, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void drawCurve(final DashedStroke rawFilter, final FloatPoint[] array, final float n) {
        // Passes the last index as the end of the range, so all points are used. An empty array
        // gives an end index of -1.
        if (array == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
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
    public void setAlpha(final int n) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void fillPolygonNonZero(final DashedStroke rawFilter, final FloatPoint[] array) {
        this.writePolyline(new CreatePenRecord(rawFilter), toAwtPoints(array));
    }
    
    @Override
    public void fillRectangle(final Brush paint, final int n, final int n2, final int n3, final int n4) {
        // drawRect, drawArc and fillShape all fill a rectangle through fillRectangles, with
        // coordinates truncated.
        this.fillRectangles(BrushRecord.fromPaint(paint), new Rectangle[] { new Rectangle(n, n2, n3, n4) });
    }
    
    @Override
    public void fillRectangleIntRect(final Brush brush, final IntRectangle intRectangle) {
        this.fillRectangle(brush, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight());
    }
    
    @Override
    public void fillRectangles(final Brush paint, final FloatRectangle[] array) {
        this.fillRectangles(BrushRecord.fromPaint(paint), convertRectangles(array));
    }
    
    public void fillRect(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4) {
        this.writeRect(rawFilter, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void drawImageTransformed(final AbstractImageEncoder abstractImageEncoder, final AffineMatrix affineMatrix) {
        throw new NotSupportedException();
    }
    
    @Override
    public void fillClosedCurve(final Brush brush, final FloatPoint[] array, final int n, final float n2) {
        final GraphicsPath path = new GraphicsPath(n);
        path.appendClosedSplinePoints(array, n2);
        this.drawString(brush, path);
    }
    
    @Override
    public float getDpiX() {
        return this.metafile.getDpiX();
    }
    
    public void writeClipRect(final Brush paint, final int n, final int n2, final int n3, final int n4) {
        final BrushRecord fromPaint = BrushRecord.fromPaint(paint);
        this.metafile.writeRecord(fromPaint);
        this.selectNewObject();
        this.setBackground(fromPaint.getColor());
        this.writeEllipse(fromPaint.toBrushRecord(), n, n2, n3, n4);
        this.resetBackground();
        this.deleteLastObject();
        this.restoreDefaultBrush();
    }
    
    @Override
    public void fillRectangleRect(final Brush brush, final FloatRectangle floatRectangle) {
        this.clipRect(brush, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void drawEffect(final AbstractImageEncoder abstractImageEncoder, final IntRectangle intRectangle, final int n, final int n2, final int n3, final int n4, final int n5, final EffectContext effectContext) {
        throw new NotImplementedException();
    }
    
    @Override
    public void rotateTransform(final float n, final int n2) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void drawLines(final DashedStroke rawFilter, final FloatPoint[] array) {
        final GraphicsPath path = new GraphicsPath();
        path.appendCubicPathPoints(array);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void dispose() {
        this.metafile.flushToStream();
    }
    
    @Override
    public void drawStringInRect(final String s, final FontSpec fontSpec, final Brush brush, final FloatRectangle floatRectangle) {
        this.drawStringInRectFormatted(s, fontSpec, brush, floatRectangle, null);
    }
    
    @Override
    public void drawStringFormatted(final String s, final FontSpec fontSpec, final Brush brush, final FloatPoint floatPoint, final StringFormat stringFormat) {
        // The font is selected for the text and deleted after it. The text color and alignment
        // records stay in effect for later text.
        final FontData fontData = new FontData(fontSpec.toNativeFont());
        final CreateFontRecord fontRecord = new CreateFontRecord(fontData);
        this.metafile.writeRecord(fontRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new TextColorRecord(Color2.toAwtColor(getBrushColor(brush))));
        if (stringFormat != null) {
            this.metafile.writeRecord(new TextAlignRecord(stringFormat));
        }
        this.metafile.writeRecord(new TextOutRecord(new TextOut(s, TextEncoding.toCharset(TextEncoding.getUnicodeEncoding()), new Point((int)floatPoint.getX(), (int)floatPoint.getY()))));
        this.deleteLastObject();
    }
    
    @Override
    public void setClip(final AffineMatrix affineMatrix, final int n) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }
    
    @Override
    public void clear(final Color2 color2) {
        // Covers one pixel beyond every edge, so rounding can't leave an unfilled border. For
        // example, a 100x50 metafile gets the rectangle (-1,-1,101,51).
        this.fillRectangle(new SolidBrush(color2), -1, -1, this.metafile.getWidth5() + 1, this.metafile.getHeight3() + 1);
    }
    
    @Override
    public void setCompositingMode(final int n) {
        // Only 0 and 1 are accepted. The record gets 15 for 0 and 13 for 1.
        if (n < 0 || n > 1) {
            throw new ArgumentException("invalid compositing mode");
        }
        this.compositeMode = n;
        short n2 = 15;
        if (n == 1) {
            n2 = 13;
        }
        this.metafile.writeRecord(new CompositeModeOp(n2));
    }
    
    @Override
    public void setClipRegion(final Annotation2 region) {
        throw new NotSupportedException("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }
    
    @Override
    public void drawEllipseRect(final DashedStroke rawFilter, final FloatRectangle floatRectangle) {
        this.fillRect(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    @Override
    public void fillPolygon(final Brush paint, final FloatPoint[] array, final int n) {
        this.writeFilledPolygonWithMode(BrushRecord.fromPaint(paint), toAwtPoints(array), n);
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
        // The whole image is the source, stretched into (x, y, width, height).
        final StretchBltRecord stretchRecord = new StretchBltRecord(new DibImage((BufferedImage)abstractImageEncoder.getCurrentFrame().getBufferedImage(), true, null), new Rectangle(0, 0, abstractImageEncoder.getWidth5(), abstractImageEncoder.getHeight3()), new Rectangle(n, n2, n3, n4));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public void scale(final float n, final float n2) {
        // Despite its name, this writes a translation by the truncated arguments.
        this.translateTransform(n, n2, 0);
    }
    
    @Override
    public int getInterpolationMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void setCompositingQuality(final int n) {
    }
    
    public void drawPathWithEffect2(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        this.writePie(new CreatePenRecord(rawFilter), n, n2, n3, n4, n5, n6);
    }
    
    public void writeLine(final DashedStroke rawFilter, final int n, final int n2, final int n3, final int n4) {
        final Point[] points = { new Point(n, n2), new Point(n3, n4) };
        this.writePolyline(new CreatePenRecord(rawFilter), points);
    }
    
    @Override
    public void drawStringInRectFormatted(final String s, final FontSpec fontSpec, final Brush brush, final FloatRectangle floatRectangle, final StringFormat stringFormat) {
        final FontData fontData = new FontData(fontSpec.toNativeFont());
        final CreateFontRecord fontRecord = new CreateFontRecord(fontData);
        this.metafile.writeRecord(fontRecord);
        this.selectNewObject();
        this.metafile.writeRecord(new TextColorRecord(Color2.toAwtColor(getBrushColor(brush))));
        if (stringFormat != null) {
            this.metafile.writeRecord(new TextAlignRecord(stringFormat));
        }
        this.metafile.writeRecord(new TextOutRecord(new TextOut(s, TextEncoding.toCharset(TextEncoding.getUnicodeEncoding()), new Rectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()))));
        this.deleteLastObject();
    }
    
    @Override
    public void setPageScale(final float n) {
    }
    
    @Override
    public void drawImageAtPoint(final AbstractImageEncoder abstractImageEncoder, final IntPoint intPoint) {
        this.drawImageAtLocation(abstractImageEncoder, intPoint.getX(), intPoint.getY());
    }
    
    @Override
    public void fillPolygonDefault(final Brush paint, final FloatPoint[] array) {
        this.writeFilledPolygon(BrushRecord.fromPaint(paint), toAwtPoints(array));
    }
    
    @Override
    public void drawPieRect(final DashedStroke rawFilter, final FloatRectangle floatRectangle, final float n, final float n2) {
        this.drawPathWithEffect2(rawFilter, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), n, n2);
    }
    
    public void clipRect(final Brush brush, final float n, final float n2, final float n3, final float n4) {
        this.writeClipRect(brush, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    public void drawLineCoordinates(final DashedStroke rawFilter, final float n, final float n2, final float n3, final float n4) {
        this.writeLine(rawFilter, (int)n, (int)n2, (int)n3, (int)n4);
    }
    
    @Override
    public void drawImageScaled(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2, final int n3, final int n4) {
        // The source is the whole image in the current unit, placed at the given destination.
        this.drawImageRectRect(abstractImageEncoder, new IntRectangle(n, n2, n3, n4), new IntRectangle(0, 0, abstractImageEncoder.getWidth5(), abstractImageEncoder.getHeight3()), this.getPageUnit());
    }
    
    @Override
    public int getAlphaMode() {
        return 0;
    }
    
    @Override
    public void setTextRenderingHint(final float n, final float n2) {
        this.scaleTransform(n, n2, 0);
    }
    
    @Override
    public void fillRegion(final Brush brush, final Annotation2 region) {
    }
    
    public void writeRect(final DashedStroke rawFilter, final int n, final int n2, final int n3, final int n4) {
        this.writeEllipse(new CreatePenRecord(rawFilter), n, n2, n3, n4);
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
        // Width and height are clamped to the image size for the source only. The destination
        // keeps the requested size, so the clamped part is stretched to fill it.
        int width = intRectangle.getWidth();
        int height = intRectangle.getHeight();
        if (width > abstractImageEncoder.getWidth5()) {
            width = abstractImageEncoder.getWidth5();
        }
        if (height > abstractImageEncoder.getHeight3()) {
            height = abstractImageEncoder.getHeight3();
        }
        // Bitmap rows are stored bottom-up
        final int sourceY = abstractImageEncoder.getHeight3() - height;
        final StretchBltRecord stretchRecord = new StretchBltRecord(new DibImage((BufferedImage)abstractImageEncoder.getCurrentFrame().getBufferedImage(), true, null), new Rectangle(0, sourceY, width, height), new Rectangle(intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight()));
        this.metafile.writeRecord(stretchRecord);
    }
    
    @Override
    public AffineMatrix getCurrentTransform() {
        return AffineMatrix.wrap(this.transform);
    }
    
    @Override
    public void drawImageXY(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2) {
        this.drawImageScaled(abstractImageEncoder, n, n2, abstractImageEncoder.getWidth5(), abstractImageEncoder.getHeight3());
    }
    
    @Override
    public void drawBezierPoints(final DashedStroke rawFilter, final FloatPoint floatPoint, final FloatPoint floatPoint2, final FloatPoint floatPoint3, final FloatPoint floatPoint4) {
        final GraphicsPath path = new GraphicsPath();
        path.appendBezier(floatPoint, floatPoint2, floatPoint3, floatPoint4);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void setClipRect(final FloatRectangle floatRectangle, final int n) {
        this.setClip3(new IntRectangle((int)floatRectangle.getX(), (int)floatRectangle.getY(), (int)floatRectangle.getWidth(), (int)floatRectangle.getHeight()), n);
    }
    
    @Override
    public void drawImageUnscaled(final AbstractImageEncoder abstractImageEncoder, final int n, final int n2) {
        this.writeImage(abstractImageEncoder, n, n2, abstractImageEncoder.getWidth5(), abstractImageEncoder.getHeight3());
    }
    
    @Override
    public ObjectHolder getBrushObject() {
        return null;
    }
    
    @Override
    public void drawImagePoints(final AbstractImageEncoder abstractImageEncoder, final FloatPoint[] array, final FloatRectangle floatRectangle, final int n, final EffectContext effectContext) {
        throw new NotImplementedException();
    }
    
    @Override
    public void setGraphicsSettings(final GraphicsSettings graphicsSettings) {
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
        this.writeRectangles(new CreatePenRecord(rawFilter), new Rectangle[] { new Rectangle(n, n2, n3, n4) });
    }
    
    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }
    
    @Override
    public void setPageUnit(final int n) {
        // 0 is rejected because drawGlyphs converts rectangles into this unit.
        if (n == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.lineWidth = n;
    }
    
    @Override
    public int getSmoothingMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }
    
    @Override
    public void translateTransform(final float n, final float n2, final int n3) {
        // Mode 1 is rejected. The offsets are truncated to int for both the record and the tracked
        // transform.
        if (n3 == 1) {
            throw new NotImplementedException();
        }
        final int n4 = (int)n;
        final int n5 = (int)n2;
        this.metafile.writeRecord(new IntTranslateOp(n4, n5));
        this.transform.translate(n4, n5);
    }
    
    @Override
    public void fillPie(final Brush paint, final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final BrushRecord fromPaint = BrushRecord.fromPaint(paint);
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
    public void drawPath(final DashedStroke rawFilter, final GraphicsPath path) {
        this.writePath(new CreatePenRecord(rawFilter), path);
    }
    
    @Override
    public void drawImageF(final AbstractImageEncoder abstractImageEncoder, final float n, final float n2) {
        this.drawImageAtLocation(abstractImageEncoder, (int)n, (int)n2);
    }
    
    @Override
    public void drawCurveSegment(final DashedStroke rawFilter, final FloatPoint[] array, final int n, final int n2, final float n3) {
        final GraphicsPath path = new GraphicsPath();
        path.appendCurvePoints(array, n, n2, n3);
        this.drawPath(rawFilter, path);
    }
    
    @Override
    public void drawRectangles(final DashedStroke rawFilter, final FloatRectangle[] array) {
        this.writeRectangles(new CreatePenRecord(rawFilter), convertRectangles(array));
    }
    
    @Override
    public void drawImageAtFloatPoint(final AbstractImageEncoder abstractImageEncoder, final FloatPoint floatPoint) {
        this.drawImageF(abstractImageEncoder, floatPoint.getX(), floatPoint.getY());
    }
}
