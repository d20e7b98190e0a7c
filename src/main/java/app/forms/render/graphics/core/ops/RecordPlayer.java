/*
 * Replays a stream of EMF records into an EmfRenderer in the order they arrive. One RecordPlayer
 * holds a running record count, an ended flag and a current pen point, so it is used once, front
 * to back. Each call to playRecord advances the count, and drawing starts only from startIndex.
 * The end-of-file record commits the open path and stops everything after it. Extent, origin and
 * transform records change the renderer's state object, while shape records add path geometry.
 */
package app.forms.render.graphics.core.ops;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.DateParseException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.GroupNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Lamp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkHolder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Margin;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ObjectBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Pallet;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PendingNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Pointer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RowNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TallyBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextStyle;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.core.render.graphics.image.PathShape;
import app.forms.core.shapes.ImageSegment;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.emf.RenderList;

/**
 * Plays EMF records into an {@link EmfRenderer}, matching each record by its EMF record type:
 * window and viewport extents and origins and the world transform go to the renderer's
 * device-context state, and the drawing records (move/line, rectangle, ellipse, polygons and
 * polylines) become paths drawn with the renderer's pen and brush. Records before the start
 * index and after the end-of-file record are not played.
 */
public class RecordPlayer {
    private final NamedData header;
    private final EmfRenderer graphics;
    private final int startIndex;
    private final ImageSegment options;
    private final RasterLayer layer;
    /**
     * This counts every record passed to playRecord, including skipped and ignored ones, and is
     * compared against startIndex.
     */
    private int index;
    private boolean ended;
    /**
     * The pen point that line-to draws from. Move-to sets it, and it starts at (0, 0).
     */
    private FloatPoint current = new FloatPoint(0f, 0f);

    public RecordPlayer(NamedData header, EmfRenderer graphics, int startIndex, ImageSegment options,
                        RasterLayer layer) {
        this.header = header;
        this.graphics = graphics;
        this.startIndex = startIndex;
        this.options = options;
        this.layer = layer;
    }

    /** Plays every record of an in-memory list, then commits any open path. */
    public void playRecords(RenderList records) {
        // The loop stops as soon as the end-of-file record sets ended. Items that are not Frame2
        // are passed over and are not counted toward startIndex.
        for (int i = 0, n = records.size(); i < n && !ended; i++) {
            Object record = records.get(i);
            if (record instanceof Frame2) {
                playRecord((Frame2) record);
            }
        }
        // The path is committed even when the list has no end-of-file record. If that record was
        // played, finishPath runs a second time here.
        graphics.finishPath();
    }

    /** Plays one record; records counted before the start index are skipped. */
    public void playRecord(Frame2 record) {
        // The count advances before the checks, so skipped and post-end records still use up an
        // index.
        int at = index++;
        if (ended || at < startIndex) {
            return;
        }
        PathShape state = graphics.getState();
        // Each case casts the record to the class that carries its data. A record whose class does
        // not match its type number fails with a ClassCastException.
        switch (record.getType()) {
            case 9: { // window extent
                SizeF s = ((LinkHolder) record).getLinkState();
                state.copyMinSizeTo(new Dimension(s.getWidth(), s.getHeight()));
                break;
            }
            case 10: { // window origin
                Point2 p = ((Pointer) record).getTarget();
                state.setOriginPosition(new Position(p.getCoordX(), p.getCoordY()));
                break;
            }
            case 11: { // viewport extent
                SizeF s = ((PendingNode) record).getPending();
                state.copyMaxSizeTo(new Dimension(s.getWidth(), s.getHeight()));
                break;
            }
            case 12: { // viewport origin
                Point2 p = ((ObjectBlock) record).getValue();
                state.mapAnchor(new Position(p.getCoordX(), p.getCoordY()));
                break;
            }
            case 35: // world transform set
                state.setLocalTransform(toMatrix(((DateParseException) record).getLink()));
                break;
            case 36: { // world transform modified: 1 identity, 2 left multiply, 3 right multiply, 4 set
                TallyBlock modify = (TallyBlock) record;
                AffineMatrix m = toMatrix(modify.getLink());
                switch (modify.getTally()) {
                    // Mode 1 resets by setting a null local transform. Mode 4 sets the matrix even
                    // when it is null.
                    case 1: state.setLocalTransform(null); break;
                    // In modes 2 and 3, a missing matrix leaves the transform unchanged.
                    case 2: if (m != null) state.applyTransform(m, 0); break;
                    case 3: if (m != null) state.applyTransform(m, 1); break;
                    case 4: state.setLocalTransform(m); break;
                    default: break;
                }
                break;
            }
            case 14: // end of file
                // Ending commits the open path first, so shapes added before the end-of-file
                // record are drawn.
                graphics.finishPath();
                ended = true;
                break;
            case 27: // move to
                // Move-to only updates the pen point and draws nothing.
                current = toPoint(((Margin) record).getOffset());
                break;
            case 54: { // line to
                FloatPoint to = toPoint(((TextStyle) record).getLayout());
                graphics.addLine(current, to);
                // The end point becomes the new pen point, so consecutive line-to records draw a
                // connected chain.
                current = to;
                break;
            }
            case 42: // ellipse
                graphics.addEllipse(toRect(((ListNode2) record).getRect()));
                break;
            case 43: { // rectangle
                Rect2 r = ((Lamp) record).getBounds();
                // The four corners are listed clockwise from the top-left (x, top), going right,
                // down, then left, and are drawn as a filled closed shape.
                graphics.addFilledPolyline(new FloatPoint[] {
                        new FloatPoint(r.getX(), r.getTop()), new FloatPoint(r.getRight(), r.getTop()),
                        new FloatPoint(r.getRight(), r.getBottom()), new FloatPoint(r.getX(), r.getBottom())});
                break;
            }
            case 3: // polygon
                graphics.addFilledPolyline(toPoints(((Pallet) record).getTiles()));
                break;
            case 86: // polygon, 16-bit points
                graphics.addFilledPolyline(toPoints(((RowNode) record).getTable()));
                break;
            case 4: // polyline
                graphics.addPolyline(toPoints(((GroupNode) record).getCells()));
                break;
            case 87: // polyline, 16-bit points
                graphics.addPolyline(toPoints(((PointListRecord) record).getPairs()));
                break;
            default:
                // Other records carry no drawing this player makes.
                break;
        }
    }

    private static FloatPoint toPoint(Point2 p) {
        return new FloatPoint(p.getCoordX(), p.getCoordY());
    }

    private static FloatPoint[] toPoints(Point2[] points) {
        // A null point array gives an empty array, so the renderer still receives a shape, with no
        // points.
        FloatPoint[] result = new FloatPoint[points == null ? 0 : points.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = toPoint(points[i]);
        }
        return result;
    }

    /** A record's matrix (m11, m12, m21, m22, dx, dy); null stays null. */
    private static AffineMatrix toMatrix(Box box) {
        if (box == null) {
            return null;
        }
        float[] v = box.getValues();
        // The first six values are read in the order m11, m12, m21, m22, dx, dy. A box with fewer
        // than six values throws.
        return new AffineMatrix(v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private static FloatRectangle toRect(Rect2 r) {
        return new FloatRectangle(r.getX(), r.getTop(), r.getWidth(), r.getHeight());
    }
}
