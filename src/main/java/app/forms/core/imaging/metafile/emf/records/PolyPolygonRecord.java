/*
 * Reads, writes and plays a record holding a bounding rectangle, a vertex list with 16-bit color
 * channels, and a mode that picks how groups of indexes into that list are filled. readPayload
 * fills the fields and checks every index, so prepareBody can then draw without further bounds
 * checks. readChunk and getPayloadSize write and size the same layout back out. Modes 0 and 1
 * store index pairs drawn as gradient rectangles, mode 2 stores index triples drawn as shaded
 * triangles, and any other mode carries no groups and draws nothing.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.binary.layout.io.records.IntPair;
import app.forms.binary.layout.io.records.IntTriple;
import app.forms.binary.layout.io.records.StatusRecord;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import java.awt.Rectangle;
import java.io.IOException;

public class PolyPolygonRecord extends Box {

    @Override
    public int getRemaining() {
        return 118;
    }

    /**
     * Number of index groups (pairs or triples) after the vertices; readPayload rejects a negative
     * value.
     */
    private int polyCount;
    private Rectangle bounds;
    /**
     * Number of 16-byte vertex entries, and the exclusive upper bound for every stored index.
     */
    private int pointCount;
    private StatusRecord[] entries;
    private int polyFillMode;
    /**
     * Filled only in mode 2; stays null in every other mode.
     */
    private IntTriple[] polyEntries;
    /**
     * Filled only in modes 0 and 1; stays null otherwise, and prepareBody only walks it in those
     * modes.
     */
    private IntPair[] pairEntries;

    
    /**
     * True for the two rectangle modes; readPayload, readChunk, getPayloadSize and prepareBody all
     * branch on this and isAlternateFillMode, so the layouts they read, write and size agree.
     */
    private boolean isSimpleFillMode() {
        return this.polyFillMode == 0 || this.polyFillMode == 1;
    }

    
    private boolean isAlternateFillMode() {
        return this.polyFillMode == 2;
    }

    /**
     * Guards array access into entries in prepareBody; an index equal to pointCount is already out
     * of range.
     */
    private boolean isVertexIndex(int index) {
        return index >= 0 && index < this.pointCount;
    }

    
    // Channels are stored as 16-bit values; only the high byte is used.
    private static Color2 colorOf(StatusRecord entry) {
        // For example, a channel value of 0x80FF gives 0x80, which is 128.
        return Color2.fromRgb(
                entry.getKind() >> 8 & 0xFF,
                entry.getFlags() >> 8 & 0xFF,
                entry.getPriority() >> 8 & 0xFF);
    }

    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putRectInts(data, offset, this.bounds);
        offset += 16;
        ByteCodec.putInt(data, offset, this.pointCount);
        offset += 4;
        ByteCodec.putInt(data, offset, this.polyCount);
        offset += 4;
        ByteCodec.putInt(data, offset, this.polyFillMode);
        offset += 4;
        // Each vertex takes 16 bytes; entries must hold at least pointCount elements, which
        // readPayload guarantees.
        for (int i = 0; i < this.pointCount; i++) {
            ByteCodec.writeStatusRecord(data, offset, this.entries[i]);
            offset += 16;
        }

        // Modes other than 0, 1 and 2 write no groups at all, which matches getPayloadSize.
        if (this.isSimpleFillMode()) {
            for (int i = 0; i < this.polyCount; i++) {
                ByteCodec.writeIntPair(data, offset, this.pairEntries[i]);
                offset += 8;
            }
        }
        else if (this.isAlternateFillMode()) {
            for (int i = 0; i < this.polyCount; i++) {
                ByteCodec.writeTriple(data, offset, this.polyEntries[i]);
                offset += 12;
            }
        }

        return offset;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.bounds = ByteCodec.readRectInt(data, offset);
        offset += 16;
        this.pointCount = ByteCodec.readInt(data, offset);
        offset += 4;
        this.polyCount = ByteCodec.readInt(data, offset);
        offset += 4;
        this.polyFillMode = ByteCodec.readInt(data, offset);
        offset += 4;
        // Bytes left after the 28-byte header, kept as a long so the size checks below cannot
        // overflow. For example, length 100 leaves 72; four vertices use 64, and the remaining 8
        // fit one pair but not one triple.
        long available = (long) length - 28;
        // Rejects negative counts before they reach an array allocation, and rejects vertex data
        // that would run past the payload.
        if (this.pointCount < 0 || this.polyCount < 0 || (long) this.pointCount * 16 > available) {
            throw new IOException("Error reading vertices");
        }
        available -= (long) this.pointCount * 16;
        this.entries = new StatusRecord[this.pointCount];
        for (int i = 0; i < this.pointCount; i++) {
            this.entries[i] = ByteCodec.readBoxHeader(data, offset);
            offset += 16;
        }

        if (this.isSimpleFillMode()) {
            // The long multiplication keeps a huge polyCount from wrapping to a small or negative
            // product that would pass this check.
            if ((long) this.polyCount * 8 > available) {
                throw new IOException("Error reading gradient rectangles");
            }
            this.pairEntries = new IntPair[this.polyCount];
            for (int i = 0; i < this.polyCount; i++) {
                IntPair pair = ByteCodec.readIntPair(data, offset);
                // Both ends must point into entries; otherwise prepareBody would fail when looking
                // them up.
                if (!this.isVertexIndex(pair.getLow()) || !this.isVertexIndex(pair.getHigh())) {
                    throw new IOException("Error reading gradient rectangles");
                }
                this.pairEntries[i] = pair;
                offset += 8;
            }
        }
        else if (this.isAlternateFillMode()) {
            if ((long) this.polyCount * 12 > available) {
                throw new IOException("Error reading gradient triangles");
            }
            this.polyEntries = new IntTriple[this.polyCount];
            for (int i = 0; i < this.polyCount; i++) {
                IntTriple triple = ByteCodec.readTriple(data, offset);
                // All three corners are checked for the same reason as the rectangle pairs.
                if (!this.isVertexIndex(triple.getFirst())
                        || !this.isVertexIndex(triple.getSecond())
                        || !this.isVertexIndex(triple.getThird())) {
                    throw new IOException("Error reading gradient triangles");
                }
                this.polyEntries[i] = triple;
                offset += 12;
            }
        }

    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        RenderContext renderContext = layerManager.getTarget();
        AffineMatrix oldCurrentTransform = renderContext.getCurrentTransform();
        AffineMatrix oldAffineTransform = renderContext.getAffineTransform();
        try {
            // The current transform becomes the affine transform and the current one is reset to
            // identity for the fills. The finally block restores both even when a fill throws.
            renderContext.setTransform(oldCurrentTransform);
            renderContext.setCurrentTransform(AffineMatrix.IDENTITY);
            // Modes 0 and 1 fill rectangles with a two-color gradient; mode 2 fills triangles.
            if (this.isSimpleFillMode()) {
                for (IntPair pair : this.pairEntries) {
                    StatusRecord left = this.entries[pair.getLow()];
                    StatusRecord right = this.entries[pair.getHigh()];
                    // The corner comes from the first vertex and the size is the difference to the
                    // second: left (10,20) and right (50,80) give x 10, y 20, width 40, height 60.
                    // Vertex order is taken as stored, so a reversed pair gives a negative width
                    // or height.
                    IntRectangle rect = new IntRectangle(
                            left.getStart(),
                            left.getEnd(),
                            right.getStart() - left.getStart(),
                            right.getEnd() - left.getEnd());
                    LinearGradientPaint gradient;
                    // Mode 0 shades horizontally along the vertical midpoint; with the example
                    // vertices the gradient runs from (10,50) to (50,50).
                    if (this.polyFillMode == 0) {
                        float midY = (left.getEnd() + right.getEnd()) / 2F;
                        FloatPoint start = new FloatPoint(left.getStart(), midY);
                        FloatPoint end = new FloatPoint(right.getStart(), midY);
                        Color2 startColor = colorOf(left);
                        Color2 endColor = colorOf(right);
                        gradient = new LinearGradientPaint(start, end, startColor, endColor);
                    } else {
                        // Mode 1 shades vertically at the horizontal midpoint; the example gives
                        // (30,20) to (30,80). Dividing by 2F keeps half-pixel midpoints such as
                        // 30.5 instead of truncating them.
                        float midX = (left.getStart() + right.getStart()) / 2F;
                        FloatPoint start = new FloatPoint(midX, left.getEnd());
                        FloatPoint end = new FloatPoint(midX, right.getEnd());
                        Color2 startColor = colorOf(left);
                        Color2 endColor = colorOf(right);
                        gradient = new LinearGradientPaint(start, end, startColor, endColor);
                    }
                    layerManager.getTarget().fillRectangleIntRect(gradient, rect);
                }
            } else if (this.isAlternateFillMode()) {
                for (IntTriple triple : this.polyEntries) {
                    StatusRecord record0 = this.entries[triple.getFirst()];
                    StatusRecord record1 = this.entries[triple.getSecond()];
                    StatusRecord record2 = this.entries[triple.getThird()];
                    // Each vertex becomes a corner at (start, end) and keeps its own color at the
                    // same position in colors.
                    FloatPoint[] points = {
                            new FloatPoint(record0.getStart(), record0.getEnd()),
                            new FloatPoint(record1.getStart(), record1.getEnd()),
                            new FloatPoint(record2.getStart(), record2.getEnd())
                    };
                    Color2[] colors = {
                            colorOf(record0),
                            colorOf(record1),
                            colorOf(record2)
                    };
                    GlyphPath path = new GlyphPath();
                    path.appendPolygonPoints(points);
                    // Skips the fill when the path ends up with no points.
                    if (path.getPointCount() != 0) {
                        MultiStopGradientPaint gradient = new MultiStopGradientPaint(path);
                        // The first vertex supplies both the single color and the center point;
                        // setColors then gives one color per corner, in the same order as points.
                        gradient.setSingleColor(colors[0]);
                        gradient.setCenterPoint(points[0]);
                        gradient.setColors(colors);
                        layerManager.getTarget().fillPath(gradient, path);
                    }
                }
            }
        } finally {
            // Restores in the reverse of the setup order.
            renderContext.setCurrentTransform(oldCurrentTransform);
            renderContext.setTransform(oldAffineTransform);
        }
    }

    @Override
    public int getPayloadSize() {
        int size = 20 + this.pointCount * 16 + 8;
        if (this.isSimpleFillMode()) {
            size += this.polyCount * 8;
        } else if (this.isAlternateFillMode()) {
            size += this.polyCount * 12;
        }
        return size;
    }
}
