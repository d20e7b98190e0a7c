/*
 * Holds an EMF image as a header plus an ordered record array, built either by parsing a stream or
 * from a supplied array whose first element is the header. Drawing replays each record through a
 * RenderContext wrapped around a Graphics2D, and the text specs that context gathers become
 * children. Both constructors derive float bounds from the header bounds scaled by the
 * source-to-target image ratio; the stream constructor also sets maxArea and pixels, while the
 * array constructor measures the drawn frame and, in evaluation mode, inserts message-drawing
 * records. Encoding recomputes file size and record count, then writes each record padded to 4
 * bytes.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import app.forms.imaging.drawing.Rect2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * An In-Memory representation of an enhanced metafile (EMF) document.
 *
 */
public final class EmfMetafile extends RenderedVectorImage {
    /**
     * Set from the first record read or from records[0]; its frame, fileSize and recordCount are
     * rewritten by the array constructor and by encodeInto.
     */
    private EmfHeaderRecord header;
    private AbstractRecord[] records = null;

    private EmfMetafile() {
    }

    /**
     * Creates a new EmfMetafile instance using an external input resource.
     *
     * @param source an input source from where to read the EMF contents.
     */
    public EmfMetafile(InputStream source) throws SyncException {
        this();
        EmfMetafileReader reader = new EmfMetafileReader();
        reader.setInputStream(source);
        try {
            // Any failure here, including a first record that is not an EmfHeaderRecord, is
            // reported as a missing header.
            header = (EmfHeaderRecord) reader.readNextRecord();
            int size = header.fileSize;
            // A positive fileSize from the header caps later record reads; zero or a negative
            // value falls back to the fixed 16777216 limit.
            if (size > 0) {
                reader.maxRecordSize = size;
            } else {
                reader.maxRecordSize = 16777216;
            }
        } catch (Exception e) {
            throw new SyncException("EMF header not found.");
        }
        ArrayList list = new ArrayList();
        list.add(header);
        AbstractRecord record;
        // Reading continues until the reader returns null; a PaletteRecord3 is kept and then ends
        // the loop, so nothing after it is parsed.
        while ((record = reader.readNextRecord()) != null) {
            list.add(record);
            if (record instanceof PaletteRecord3) {
                break;
            }
        }
        // toArray fills the pre-sized array, so records has exactly list.size() elements.
        records = (AbstractRecord[]) list.toArray(records = new AbstractRecord[list.size()]);

        // initialise the bounds

        double scaleX = header.sourceImage.getWidth() / header.targetImage.getWidth();
        double scaleY = header.sourceImage.getHeight() / header.targetImage.getHeight();

        // Header bounds are divided by 100 and scaled by the ratio; width and height add 1 before
        // dividing and round up, e.g. width 999 at ratio 1 gives ceil(1000 / 100) = 10.
        bounds = new Rectangle2D.Float((float) (header.bounds.getX() / 100.0 * scaleX),
                (float) (header.bounds.getY() / 100.0 * scaleY),
                (float) Math.ceil((header.bounds.getWidth() + 1.0) / 100.0 * scaleX),
                (float) Math.ceil((header.bounds.getHeight() + 1.0) / 100.0 * scaleY));
        maxArea = (int) Math.ceil(bounds.width * bounds.height);
        // A negative area is replaced by Integer.MAX_VALUE.
        if (maxArea < 0) {
            maxArea = Integer.MAX_VALUE;
        }
        // Fills pixels from the record array just built.
        matchPattern();
    }

    /**
     * Creates an EMF metafile consisting of the specified records. The array is not copied.
     */
    EmfMetafile(AbstractRecord[] records) {
        this();
        // The caller must put an EmfHeaderRecord at index 0, or this cast throws
        // ClassCastException.
        this.header = (EmfHeaderRecord) records[0];
        this.records = records;
        double scaleX = header.sourceImage.getWidth() / header.targetImage.getWidth();
        double scaleY = header.sourceImage.getHeight() / header.targetImage.getHeight();
        // Here 1 is added after dividing, e.g. width 999 at ratio 1 gives ceil(9.99 + 1) = 11,
        // versus 10 in the stream constructor.
        bounds = new Rectangle2D.Float((float) (header.bounds.getX() / 100.0 * scaleX),
                (float) (header.bounds.getY() / 100.0 * scaleY),
                (float) Math.ceil(header.bounds.getWidth() / 100.0 * scaleX + 1.0),
                (float) Math.ceil(header.bounds.getHeight() / 100.0 * scaleY + 1.0));

        // compute the frame by playing the records into a bounds-recording graphics
        BoundsTracker t = new BoundsTracker();
        // Playback failures leave this constructor as SyncException.
        playRecords(t);

        Rectangle2D rect = t.copyBounds();
        // When nothing was drawn, the frame becomes a zero-size rectangle at the header bounds
        // origin.
        if (rect == null) {
            rect = new Rectangle2D.Float(header.bounds.x, header.bounds.y, 0, 0);
        }
        // Flooring the start and ceiling the end encloses the float rectangle in whole units, e.g.
        // x 1.2 and width 3.5 give x0 1, x1 ceil(4.7) = 5 and width 4.
        int x0 = (int) Math.floor(rect.getX());
        int y0 = (int) Math.floor(rect.getY());
        int x1 = (int) Math.ceil(rect.getX() + rect.getWidth());
        int y1 = (int) Math.ceil(rect.getY() + rect.getHeight());
        header.frame = new Rectangle(x0, y0, x1 - x0, y1 - y0);
        // Runs after the frame is measured, so records inserted here do not change the frame.
        addEvaluationRecords();
    }

    /**
     * Creates a record for the given rectangle and size, converting pixel values at the given resolution to
     * hundredths of a millimetre and the size to millimetres.
     */
    public static MetafileLayout createForDpi(Rectangle clipRegion, FileIO sz, float hPixelsPerInch,
                                             float vPixelsPerInch) {
        // Rejecting zero and negative resolutions keeps the divisions below finite and positive.
        if (hPixelsPerInch <= 0 || vPixelsPerInch <= 0) {
            throw new IllegalArgumentException("Both dpiX and dpiY must be greater than 0");
        }
        // 2540 / dpi converts pixels to hundredths of a millimetre (25.4 mm per inch times 100),
        // e.g. at 96 dpi an x of 10 becomes round(264.58) = 265.
        float hToMillimeter = 2540f / hPixelsPerInch;
        float vToMillimeter = 2540f / vPixelsPerInch;
        // The size is converted with 25.4 / dpi to whole millimetres, e.g. width 960 at 96 dpi
        // gives 254, and the unconverted sz is passed alongside.
        return new MetafileLayout(new Rectangle(Math.round(clipRegion.x * hToMillimeter),
                Math.round(clipRegion.y * vToMillimeter), Math.round(clipRegion.width * hToMillimeter),
                Math.round(clipRegion.height * vToMillimeter)), sz,
                new FileIO((int) Math.round(sz.width / hPixelsPerInch * 25.4),
                        (int) Math.round(sz.height / vPixelsPerInch * 25.4)), null);
    }

    /**
     * @return the index of the first record at or after <var>beginIndex</var> which is the same as <var>pattern</var>,
     *         or -1 if that pattern is not seen. A pattern matches if all of the classes exactly match the record
     *         objects.
     */
    private int findRecordRun(Class[] pattern, int beginIndex) {
        // Classes are compared with ==, so subclasses of a pattern class do not match, and the
        // inner loop stops at the first mismatch.
        for (int i = beginIndex; i < records.length - pattern.length; ++i) {
            boolean matchesHere = true;
            for (int j = 0; j < pattern.length && matchesHere == true; ++j) {
                if (!(records[i + j].getClass() == pattern[j])) {
                    matchesHere = false;
                }
            }
            if (matchesHere) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Plays back the EMF records, drawing result into <tt>as</tt>.
     */
    private void playRecords(Graphics2D as) throws SyncException {
        RenderContext canvas = new RenderContext(as);
        for (int i = 0, n = records.length; i < n; ++i) {
            try {
                // Each record receives its own index, which also names it in the error message
                // below.
                records[i].playback(canvas, this, i);
            } catch (SyncException e) {
                // Flushes the context before rethrowing; the cause is wrapped twice, the inner
                // exception naming the failing record index.
                canvas.flush();
                throw new SyncException("Error playing metafile", new SyncException(
                        "Error rendering record number " + i, e));
            }
        }
        canvas.flush();
        // Gathered text specs replace children after playback; when textSpecs is null, children
        // keeps its previous value.
        final ArrayList l = canvas.textSpecs;
        if (l != null) {
            final int c = l.size();
            children = new StyledTextSpec[c];
            for (int i = 0; i < c; i++) {
                children[i] = (StyledTextSpec) canvas.textSpecs.get(i);
            }
        }
    }

    // in evaluation mode, inserts records drawing the header messages before the first record of type 14
    private void addEvaluationRecords() {
        // Does nothing unless the default provider reports Evaluation mode.
        if (ScalerFactory.defaultProvider() == LicenseMode.Evaluation) {
            double scaleX = header.sourceImage.getWidth() / header.targetImage.getWidth();
            double scaleY = header.sourceImage.getHeight() / header.targetImage.getHeight();
            // Scaled like the constructors' bounds, but without adding 1 or rounding up.
            float x0 = (float) (header.bounds.getX() / 100 * scaleX);
            float y0 = (float) (header.bounds.getY() / 100 * scaleY);
            float width = (float) (header.bounds.getWidth() / 100 * scaleX);
            float height = (float) (header.bounds.getHeight() / 100 * scaleY);
            // The twelve records t and r1 to r11 are inserted in this order, followed by one text
            // record per message.
            IntValueRecord t = new SelectPaletteRecord();
            t.value = 8;
            PointRecord2 r1 = new SetOriginRecord();
            r1.origin = new Point((int) x0, (int) y0);
            SizeRecordBase r2 = new SetPolyFillModeRecord();
            r2.reference = new FileIO((int) width, (int) height);
            PointRecord2 r3 = new SetMapModeRecord();
            r3.origin = new Point(0, 0);
            SizeRecordBase r4 = new SetViewportExtRecord();
            r4.reference = new FileIO(320, 240);
            SetWorldTransformRecord r5 = new SetWorldTransformRecord();
            r5.transform = new AffineTransform();
            ModeRecord r6 = new ModeRecord();
            r6.region = null;
            r6.mode = 5;
            IntValueRecord r7 = new PenSizeRecord();
            r7.value = 1;
            AbstractBrushColorRecord r8 = new SetTextColorRecord();
            r8.color = new Color(255, 160, 200, 255);
            IntValueRecord2 r9 = new IntValueRecord2();
            r9.value = 0x80000011;
            IntValueRecord r10 = new SetStretchModeRecord();
            r10.value = 30;
            IntValueRecord r11 = new SetIntRecord();
            r11.value = 13;
            // size counts the 12 setup records plus one text record per message, e.g. 3 messages
            // give 15 inserted records.
            int size = header.messages.length + 12;
            int totalSize = records.length + size;
            AbstractRecord[] newRecords = new AbstractRecord[totalSize];
            int newRecordIndex = 0;
            // Stops at the first record of type 14; if there is none, the index ends at
            // records.length and the new records are appended.
            while (newRecordIndex < records.length && records[newRecordIndex].getRecordType() != 14) {
                newRecordIndex++;
            }
            // Records before the insertion point keep their indexes; the rest shift right by size,
            // leaving a gap that is filled below.
            System.arraycopy(records, 0, newRecords, 0, newRecordIndex);
            System.arraycopy(records, newRecordIndex, newRecords, newRecordIndex + size, records.length - newRecordIndex);
            newRecords[newRecordIndex++] = t;
            newRecords[newRecordIndex++] = r1;
            newRecords[newRecordIndex++] = r2;
            newRecords[newRecordIndex++] = r3;
            newRecords[newRecordIndex++] = r4;
            newRecords[newRecordIndex++] = r5;
            newRecords[newRecordIndex++] = r6;
            newRecords[newRecordIndex++] = r7;
            newRecords[newRecordIndex++] = r8;
            newRecords[newRecordIndex++] = r9;
            newRecords[newRecordIndex++] = r10;
            newRecords[newRecordIndex++] = r11;
            // Glyph widths are measured with the stock font at index 11, using an identity,
            // non-antialiased, integer-metrics FontRenderContext.
            WmfFont fontR = (WmfFont) (RenderContext.stockObjects[11]);
            FontRenderContext bla = new FontRenderContext(null, false, false);
            for (int i = 0; i < header.messages.length; i++) {
                ExtTextRecordBase r12 = new ClosedRecord();
                StringRecord glyphInfo = new StringRecord();
                r12.glyphs = glyphInfo;
                glyphInfo.text = header.messages[i];
                GlyphVector glif = fontR.font.createGlyphVector(bla, header.messages[i].toCharArray());
                r12.glyphs.indices = new int[header.messages[i].length()];
                // indices receives each glyph's logical-bounds width, one entry per character.
                for (int h = 0; h < r12.glyphs.indices.length; h++) {
                    r12.glyphs.indices[h] = glif.getGlyphLogicalBounds(h).getBounds().width;
                }
                // Lines sit 14 units apart from 120 - n * 14 / 2, e.g. 3 messages start at 99 and
                // sit at 99, 113 and 127; x 160 and base 120 are half of the 320 by 240 extent in
                // r4.
                r12.glyphs.origin = new Point(160, 120 - (header.messages.length * 14 / 2) + i * 14);
                r12.glyphs.bounds = new Rectangle(150, 120 - (header.messages.length * 14 / 2) + i * 14, 20, 14);
                r12.mode = 2;
                r12.scaleX = 1f;
                r12.scaleY = 1f;
                // Every text record shares one 20-wide bounds spanning all message lines.
                r12.bounds = new Rectangle(150, 120 - (header.messages.length * 14 / 2), 20, header.messages.length
                        * 14);
                newRecords[newRecordIndex++] = r12;
            }
            // recordCount grows by the number of inserted records.
            header.recordCount += totalSize - records.length;

            records = newRecords;
        }

    }

    /**
     * Writes all records to the stream, updating the header's size and record count while writing.
     */
    @Override
    protected final void encodeInto(AbstractStream writer) {
        // Captures the array and header so the finally block can reassign them.
        AbstractRecord[] preWriteHeap = records;
        // In evaluation mode, the data of each RawDataRecord whose first int equals the fixed
        // signature is zeroed before writing.
        if (ScalerFactory.defaultProvider() == LicenseMode.Evaluation || preWriteHeap != records) {
            // clear the data of comment records starting with this signature
            for (int i = 0; i < records.length; i++) {
                if (records[i] instanceof RawDataRecord) {
                    RawDataRecord r = (RawDataRecord) records[i];
                    int rType = EmfMetafileReader.readInt(r.data, 0);
                    if (rType == 726027589) {
                        Arrays.fill(r.data, (byte)0);
                    }
                }
            }
        }
        final EmfHeaderRecord preWriteHeader = header;
        try {
            int size = 0, recordCount = 0;
            int maxRecordSize = 0;
            // The first pass rounds each size up to a multiple of 4, giving the file size, the
            // record count and the largest record for the scratch buffer.
            for (int i = 0; i < records.length; i++) {
                int recordSize = EmfMetafileReader.alignTo4Bytes(records[i].getRecordSize());
                if (recordSize > maxRecordSize) {
                    maxRecordSize = recordSize;
                }
                size += recordSize;
                ++recordCount;
            }
            // Set before the write loop, so the header, itself one of the records, is written with
            // the new totals.
            header.fileSize = size;
            header.recordCount = recordCount;
            // One buffer is reused for every record; the extra 4 bytes leave room for the padding
            // fill below.
            byte[] buff2 = new byte[maxRecordSize + 4];
            for (int i = 0; i < records.length; i++) {
                AbstractRecord record = records[i];
                int recordSize = record.getRecordSize();
                int recordSize4 = EmfMetafileReader.alignTo4Bytes(recordSize);
                // The 8-byte prefix holds the type and the aligned size; writeTo then fills from
                // offset 8 and must return recordSize, so getRecordSize includes this prefix.
                EmfMetafileReader.putInt(buff2, 0, record.getRecordType());
                EmfMetafileReader.putInt(buff2, 4, recordSize4);
                if (recordSize < recordSize4) {
                    // Zeroes up to 4 bytes past the content so padding carries no bytes from an
                    // earlier, longer record; e.g. recordSize 30 pads to 32 and clears bytes 30 to
                    // 33.
                    Arrays.fill(buff2, recordSize, recordSize + 4, (byte) 0);
                }
                if (record.writeTo(buff2, 8) != recordSize) {
                    throw new AssertionError(
                            "Internal error: EMF record size does not match actual number of bytes written.");
                }
                writer.write(buff2, 0, recordSize4);
            }
        } finally {
            // Reassigns the fields captured on entry, even when writing throws.
            records = preWriteHeap;
            header = preWriteHeader;
        }
    }

    /**
     * Plays the records into the context. A non-null transform is concatenated to the context's current transform
     * while playing, and the original transform is restored afterwards.
     */
    @Override
    public final void paintContent(Graphics2D context, AffineTransform xform) throws SyncException {
        // With no transform, records play under the context's current transform.
        if (xform == null) {
            playRecords(context);
        } else {
            AffineTransform original = context.getTransform();
            AffineTransform c;
            if (original == null) {
                c = new AffineTransform();
            } else {
                // A copy is concatenated so the context's own transform object is not modified;
                // xform is applied to coordinates before the original transform.
                c = (AffineTransform) original.clone();
            }
            c.concatenate(xform);
            context.setTransform(c);
            playRecords(context);
            // Puts back the transform saved before playback.
            context.setTransform(original);
        }
    }

    /**
     * Looks for two known runs of records. If both are found, stores the start of the first run and the end of the
     * second run in <var>pixels</var>; otherwise stores <b>null</b>. Returns whether both were found.
     */
    final boolean matchPattern() {
        {
            // The first run must match these classes exactly; a result of 0 is treated as no
            // match, like -1.
            int i1 = findRecordRun(new Class[] { IntRecord.class, BitmapRecord3.class, IntValueRecord2.class,
                    IntRecord.class }, 0);
            if (i1 <= 0) {
                // The assignment inside the return clears pixels and yields false in one step.
                return (pixels = null) != null;
            }
            // Non-short-circuit & means every cast and field read runs even after a false term;
            // any mismatched value clears pixels.
            if (!(((IntRecord) records[i1]).value == 1 & ((BitmapRecord3) records[i1 + 1]).payload.style == 1
                    & ((IntValueRecord2) records[i1 + 2]).value == 1 & ((IntRecord) records[i1 + 3]).value == 1)) {
                return (pixels = null) != null;
            }

            // check the next run of 5 records

            i1 += 4;

            // Searched from just after the first run; on success pixels becomes the first run's
            // start and the second run's last index, e.g. runs at 5 and 12 give {5, 16}.
            int i2 = findRecordRun(new Class[] { IntRecord.class, BrushRecord2.class, IntValueRecord2.class,
                    IntRecord.class, IntRecord2.class }, i1);

            if (i2 <= 0) {
                return (pixels = null) != null;
            }

            // Only the first four records of this run are value-checked; the IntRecord2 at i2 + 4
            // is matched by class only.
            if (!(((IntRecord) records[i2]).value == 1 & ((BrushRecord2) records[i2 + 1]).brushColor == 5
                    & ((IntValueRecord2) records[i2 + 2]).value == 1 & ((IntRecord) records[i2 + 3]).value == 1)) {
                return (pixels = null) != null;
            }

            // start of the first run and end of the second run
            return (pixels = new int[] { i1 - 4, i2 + 4 }) != null;
        }
    }

    @Override
    public final Rect2 createCanvas() {
        // Copies the header frame's integer x, y, width and height.
        return new Rect2(header.frame.x, header.frame.y, header.frame.width, header.frame.height);
    }
}
