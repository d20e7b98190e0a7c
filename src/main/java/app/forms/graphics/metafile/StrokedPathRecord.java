/*
 * WMF record of type 1065 that outlines a stored region with a pen of a given width and height.
 * read takes four shorts: height, width, fill mode and region index. render looks up the region by
 * index, strokes its outline and fills the stroked shape. write emits the four shorts in the same
 * order, and getDataSize reports their 8 bytes.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

final class StrokedPathRecord extends Record {
    private short regionIndex;
    private short fillMode;
    /**
     * Pen dimensions; read builds this from width and then height, although the data stores height
     * first.
     */
    private FileIO size;

    @Override
    public final void read(byte[] buffer, int offset, int end) throws app.forms.core.exceptions.SyncException {
        int cursor = offset;
        short penHeight = EmfMetafileReader.readShort(buffer, cursor);
        cursor += 2;
        short penWidth = EmfMetafileReader.readShort(buffer, cursor);
        cursor += 2;
        this.size = new FileIO(penWidth, penHeight);
        this.fillMode = EmfMetafileReader.readShort(buffer, cursor);
        cursor += 2;
        this.regionIndex = EmfMetafileReader.readShort(buffer, cursor);
    }

    @Override
    public final void render(RenderContext context, WmfImage image, int recordIndex) throws app.forms.core.exceptions.SyncException {
        RectRegion girdRegion = context.getRegion(this.regionIndex);
        double scaleX;
        double scaleY;
        float strokeWidth;
        // Stroke in a space where the pen is square, then scale back
        if (this.size.width > this.size.height) {
            strokeWidth = this.size.width;
            scaleY = 1.0;
            scaleX = ((float) this.size.width) / (float) this.size.height;
        } else {
            strokeWidth = this.size.height;
            scaleX = 1.0;
            scaleY = ((float) this.size.height) / (float) this.size.width;
        }
        // Wrapping the region in an Area allows its outline to be iterated with the scaling
        // already applied.
        Shape areaShape = new Area(girdRegion);
        PathIterator pathIt = areaShape.getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));

        // Uses butt caps and miter joins. BasicStroke centres the stroke on the outline, so half
        // of it lies inside the region.
        Stroke s = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        GeneralPath gp = new GeneralPath(pathIt.getWindingRule());
        // Copies the scaled outline into a path with the same winding rule, because the stroke
        // needs a Shape rather than an iterator.
        gp.append(pathIt, false);

        // Scales the stroked outline by the inverse factors, which returns it to the region's
        // original space.
        PathIterator pathIterator = s.createStrokedShape(gp).getPathIterator(
                AffineTransform.getScaleInstance(1.0d / scaleX, 1.0d / scaleY));
        GeneralPath gp3 = new GeneralPath(pathIterator.getWindingRule());
        gp3.append(pathIterator, false);

        // The object chosen by fillMode is applied only between saveState and restore(-1), around
        // this single fill.
        context.saveState();
        context.selectObject(this.fillMode);
        context.fillShape(gp3);
        context.restore(-1);
        super.render(context, image, recordIndex);
    }

    @Override
    protected final Object clone() {
        StrokedPathRecord clonedRecord;
        try {
            clonedRecord = (StrokedPathRecord) getClass().newInstance();
        } catch (Exception e) {
            throw new app.core.lib.engine.exceptions.XmpException(e.getMessage());
        }
        clonedRecord.regionIndex = this.regionIndex;
        clonedRecord.fillMode = this.fillMode;
        // size gets its own clone() call rather than sharing the reference with the original.
        clonedRecord.size = (FileIO) this.size.clone();
        return clonedRecord;
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        int cursor = offset;
        // Writes height before width, matching the order in which read consumes them.
        EmfMetafileReader.putShort(buffer, cursor, (short) this.size.height);
        cursor += 2;
        EmfMetafileReader.putShort(buffer, cursor, (short) this.size.width);
        cursor += 2;
        EmfMetafileReader.putShort(buffer, cursor, this.fillMode);
        cursor += 2;
        EmfMetafileReader.putShort(buffer, cursor, this.regionIndex);
        return cursor + 2;
    }

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    public final short getRecordType() {
        return (short) 1065;
    }
}
