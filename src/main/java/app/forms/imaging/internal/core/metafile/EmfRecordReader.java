/*
 * Turns a stream of metafile records into record objects, one record per call to readRecord. Each
 * record starts with two little-endian 32-bit words: a type number, then a total length that
 * includes those eight bytes. readRecord reads both through readDword, then reads the remaining
 * payload into a buffer whose size is capped by a limit that setMaxRecordSize can change. It picks
 * a record class from the type number and has that object parse the buffer. setInput must run
 * before the first readRecord, a queue of held records is emptied before any new bytes are read,
 * and any failure during a read comes out as ImagingException.
 */
package app.forms.imaging.internal.core.metafile;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.vector.metafile.records.TransformedImageRecord;
import app.forms.graphics.vector.metafile.records.ClippedShapeRecord;
import app.forms.graphics.vector.metafile.records.GraphicRecord;
import app.forms.graphics.vector.metafile.records.ArrowShape;
import app.forms.graphics.vector.metafile.records.PointRecord;
import app.forms.graphics.vector.metafile.records.RectRecord;
import app.forms.graphics.vector.metafile.records.BoxShape;
import imaging.engine.core.internal.media.formats.records.RectangleRegionBox;
import imaging.engine.core.internal.media.formats.records.WmfRegionBox;
import imaging.engine.core.internal.media.formats.records.NormalizedRectangleBox;
import imaging.engine.core.internal.media.formats.records.MovePointBox;
import imaging.engine.core.internal.media.formats.records.CloseRegionBox;
import imaging.engine.core.internal.media.formats.records.EmptyRegionBox;
import app.imaging.engine.image.raster.base.emf.EmfCommentRecord;
import app.forms.graphics.image.emf.records.EofRecord;
import app.forms.graphics.image.emf.records.HeaderRecord;
import app.forms.core.imaging.internal.records.WrapperRecord;
import app.forms.core.imaging.internal.records.OffsetPairRecordSubtype;
import app.graphics.vector.metafile.emf.format.creation.CreateMonoBrushRecord;
import app.graphics.vector.metafile.emf.format.creation.CreatePaletteRecord;
import app.forms.core.imaging.internal.records.StrokeRecord;
import app.forms.core.imaging.internal.records.RawDataRecord;
import app.graphics.vector.metafile.emf.format.creation.ExtCreatePenRecord;
import app.forms.core.imaging.metafile.emf.records.ArcRecord;
import app.forms.core.imaging.metafile.emf.records.ArcPaintRecord;
import app.forms.core.imaging.metafile.emf.records.SetPolyFillModeRecord;
import app.graphics.vector.metafile.emf.format.drawing.CharRecord;
import app.graphics.vector.metafile.emf.format.drawing.ChordRecord;
import app.graphics.vector.metafile.emf.format.drawing.ClipRegionRecord;
import app.graphics.vector.metafile.emf.format.drawing.ColorTableRecord;
import app.forms.core.imaging.metafile.emf.records.SimpleRecord;
import app.graphics.vector.metafile.emf.format.drawing.EllipseRecord;
import app.forms.core.imaging.metafile.emf.records.PointColorRecord;
import app.forms.core.imaging.metafile.emf.records.ClosedFlagRecord;
import app.forms.core.imaging.metafile.emf.records.ClosedPathRecord;
import app.forms.core.imaging.metafile.emf.records.ClosePathRecord;
import app.forms.core.imaging.metafile.emf.records.PolyPolygonRecord;
import app.forms.core.imaging.metafile.emf.records.GradientRecord;
import app.forms.core.imaging.metafile.emf.records.PathTypesRecord;
import app.forms.core.imaging.metafile.emf.records.PointArrayRecord2;
import app.forms.core.imaging.metafile.emf.records.PointColorRecord2;
import app.forms.core.imaging.metafile.emf.records.Encoding;
import app.forms.core.imaging.metafile.emf.records.PolyLineRecord;
import app.graphics.vector.metafile.emf.format.drawing.PolyPathRecord;
import app.forms.core.imaging.metafile.emf.records.PolyPolyShortRecord;
import app.forms.core.imaging.metafile.emf.records.IntRecord;
import app.forms.core.imaging.metafile.emf.records.PolygonRecord;
import app.forms.core.imaging.metafile.emf.records.PolygonRecord2;
import app.forms.core.imaging.metafile.emf.records.ColorRecord;
import app.forms.core.imaging.metafile.emf.records.PolylineRecord;
import app.forms.core.imaging.metafile.emf.records.RectangleChildRecord;
import app.forms.core.imaging.metafile.emf.records.ClipRectRecord;
import app.graphics.vector.metafile.emf.format.drawing.RoundRectRecord;
import app.forms.core.imaging.metafile.emf.records.SetBkModeRecord;
import app.forms.core.imaging.metafile.emf.records.SetMapModeRecord;
import app.forms.core.imaging.metafile.emf.records.SetOriginRecord;
import app.forms.core.imaging.metafile.emf.records.ShapeModeRecord;
import app.forms.core.imaging.metafile.emf.records.ShapeStrokeRecord;
import app.forms.core.imaging.metafile.emf.records.PairRecord;
import app.graphics.vector.metafile.emf.format.drawing.StrokePathRecord;
import app.graphics.vector.metafile.emf.format.drawing.TextRecord;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.imaging.internal.engine.chunks.DataBlock;
import app.imaging.engine.image.raster.base.values.ColorArrayCodec;
import app.imaging.engine.image.raster.base.values.IntRefCodec;
import app.imaging.engine.image.raster.base.values.IntValueCodec;
import app.imaging.engine.image.raster.base.values.IntPairCodec;
import app.imaging.engine.image.raster.base.values.IntSizeCodec;
import app.forms.lib.imaging.internal.core.ops.InvokeOp;
import app.forms.lib.imaging.internal.core.ops.NopOp;
import app.forms.lib.imaging.internal.core.ops.CopyOp;
import app.forms.lib.imaging.internal.core.ops.PopOp;
import app.forms.lib.imaging.internal.core.ops.ThrowOp;
import app.forms.lib.imaging.internal.core.ops.FlagOp;
import app.forms.imaging.metafile.emf.records.DrawColorLine;
import app.forms.imaging.metafile.emf.records.EncodingSourceBase;
import app.forms.imaging.metafile.emf.records.ByteFieldCodec;
import app.forms.imaging.metafile.emf.records.Close;
import app.forms.imaging.metafile.emf.records.ObjectFieldCodec;
import app.forms.imaging.metafile.emf.records.DrawPoint;
import app.forms.imaging.metafile.emf.records.EndPath;
import app.forms.imaging.metafile.emf.records.Fill;
import app.forms.imaging.metafile.emf.records.FillBackground;
import app.forms.imaging.metafile.emf.records.FillStyle;
import app.forms.imaging.metafile.emf.records.AbstractElement;
import app.forms.imaging.metafile.emf.records.IntFieldCodecB;
import app.forms.imaging.metafile.emf.records.IntFieldCodecC;
import app.forms.imaging.metafile.emf.records.Stop;
import app.forms.imaging.metafile.emf.records.LineTo;
import app.forms.imaging.metafile.emf.records.IntFieldCodecA;
import app.forms.imaging.metafile.emf.records.MoveTo;
import app.forms.imaging.metafile.emf.records.BlockCopier;
import app.forms.imaging.metafile.emf.records.OpacityArgs;
import app.forms.imaging.metafile.emf.records.ImageCommand;
import app.forms.imaging.metafile.emf.records.Save;
import app.forms.imaging.metafile.emf.records.AuthParams;
import app.forms.imaging.metafile.emf.records.Scale;
import app.forms.imaging.metafile.emf.records.ByteSink;
import app.forms.imaging.metafile.emf.records.DctTransform;
import app.forms.imaging.metafile.emf.records.SetStrokeColor;
import app.forms.imaging.metafile.emf.records.ShortFieldCodec;
import app.forms.imaging.render.impl.records.TransformExtBox;
import app.forms.imaging.render.impl.records.TransformBox;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the three fields below, so one instance reads one stream at a time and
 * calls must not overlap; the pending queue and the stream are shared by every readRecord call.
 */
public class EmfRecordReader  {
    
    /**
     * First-in, first-out queue of records that readRecord returns before reading anything new;
     * the head is always taken at index 0, and the only place that adds to it also removes from it
     * in the same call.
     */
    private List<Box> _pendingRecords = new ArrayList<Box>();
    /**
     * Stays null until setInput is called; a readRecord before that fails inside readDword with a
     * NullPointerException, which readRecord's catch turns into ImagingException.
     */
    private InputStream _input = null;
    /**
     * Upper bound in bytes on the payload, compared after the 8 header bytes are subtracted, so
     * the default 65536 allows a record of at most 65544 bytes in total and also caps the buffer
     * readRecord allocates.
     */
    private int _maxRecordSize = 64 * 1024;
    
    // Reads a little-endian 32-bit value.
    private int readDword() throws IOException {
        // Starts at zero so that after four iterations each of the 32 bits comes from a byte of
        // the stream.
        int val = 0;
        // Exactly four single-byte reads, with no buffering here; each call consumes four bytes of
        // _input or throws.
        for (int i = 0; i < 4; i++) {
            int b = _input.read();
            // read() returns -1 at end of stream; a word cut short is never returned partly
            // filled, and readRecord's catch turns this IOException into ImagingException.
            if (b < 0) {
                throw new IOException("Error reading DWORD");
            }
            // Each new byte goes into the top 8 bits while earlier bytes move down, with the
            // unsigned shift so no sign bits are copied in; bytes 01 02 03 04 give 0x01000000,
            // then 0x02010000, 0x03020100 and finally 0x04030201, so the first byte read ends up
            // lowest.
            val = (val >>> 8) | (b << 24);
        }
        return val;
    }
    
    /**
     * Declared to throw ImagingException, but a null stream raises InvalidParameterException, an
     * unchecked java.security exception, so callers catching only ImagingException will not see
     * it; records already in the pending queue stay there when the stream is replaced.
     */
    public void setInput(InputStream input) throws ImagingException {
        if (input == null) {
            throw new InvalidParameterException("stream cannot be null");
        }
        this._input = input;
    }
    
    /**
     * Returns the next record, taken from the pending queue if it holds one, otherwise built from
     * the next type word, length word and payload in _input. Every exception raised while reading,
     * range checking or parsing is wrapped once in ImagingException, so callers handle a single
     * exception type.
     */
    public Box readRecord() throws ImagingException {
        // Held records come out before any stream bytes are consumed, so their order relative to
        // stream records is kept.
        if (!this._pendingRecords.isEmpty()) {
            Box holdOnBox = this._pendingRecords.get(0);
            this._pendingRecords.remove(0);
            return holdOnBox;
        }
        
        try {
            
            // The first word selects the record class in the switch below; any 32-bit value is
            // accepted here, and values without a case go to the default branch.
            int recordType = readDword();
            // The stored length counts the type and length words themselves, so 8 is taken off to
            // get the payload size; a stored length of 20 gives recLen 12, and a stored length of
            // 8 gives an empty payload.
            int recLen = readDword()-8;
            
            // Rejects stored lengths under 8, such as 4, which give recLen -4, and anything over
            // the cap, before an array is allocated. This ImagingException is caught by the catch
            // below and wrapped again with the general message.
            if ((recLen < 0) || (recLen > _maxRecordSize)) {
                throw new ImagingException("Error reading file.");
            }
            // A zero recLen gives an empty array and skips the read loop entirely.
            byte[] data = new byte[recLen];
            // Starts at 1 only so the loop condition passes on the first pass; it is overwritten
            // by the first read.
            int valueRead = 1;
            int offset = 0;
            // InputStream.read may return fewer bytes than asked, so this loop keeps asking for
            // the remainder at the advancing offset until toread reaches zero or a read yields
            // nothing.
            for (int toread = recLen; toread > 0 && valueRead > 0; toread-=valueRead) {
                valueRead = _input.read(data, offset, toread);
                // At end of stream read returns -1; mapping it to 0 leaves offset and toread
                // unchanged and stops the loop. Bytes that were never filled keep the zero value
                // the new array started with, and the record is still parsed.
                if (valueRead < 0) {
                    valueRead = 0;
                }
                offset += valueRead;
            }
            
            Box retVal;
            
            // Maps each type number to a fresh record object of a fixed class; every branch
            // creates a new instance, so records returned by separate calls never share an object.
            switch (recordType) {
                case 1:
                    retVal = new HeaderRecord();
                    break;
                case 2:
                    retVal = new ShapeModeRecord();
                    break;
                case 3:
                    retVal = new SimpleRecord();
                    break;
                case 4:
                    retVal = new ShapeStrokeRecord();
                    break;
                case 5:
                    retVal = new TextRecord();
                    break;
                case 6:
                    retVal = new ClipRegionRecord();
                    break;
                case 7:
                    retVal = new PolyLineRecord();
                    break;
                case 8:
                    retVal = new PolyPolyShortRecord();
                    break;
                case 9:
                    retVal = new FillBackground();
                    break;
                case 10:
                    retVal = new ByteFieldCodec();
                    break;
                case 11:
                    retVal = new Save();
                    break;
                case 12:
                    retVal = new FillStyle();
                    break;
                case 13:
                    retVal = new DrawPoint();
                    break;
                case 14:
                    retVal = new EofRecord();
                    break;
                case 15:
                    retVal = new PointColorRecord2();
                    break;
                case 16:
                    retVal = new OpacityArgs();
                    break;
                case 17:
                    retVal = new Scale();
                    break;
                case 18:
                    retVal = new EncodingSourceBase();
                    break;
                case 19:
                    retVal = new LineTo();
                    break;
                case 20:
                    retVal = new Fill();
                    break;
                case 21:
                    retVal = new Close();
                    break;
                case 22:
                    retVal = new SetStrokeColor();
                    break;
                case 23:
                    retVal = new ObjectFieldCodec();
                    break;
                case 24:
                    retVal = new ShortFieldCodec();
                    break;
                case 25:
                    retVal = new DrawColorLine();
                    break;
                case 26:
                    retVal = new MovePointBox();
                    break;
                case 27:
                    retVal = new MoveTo();
                    break;
                case 28:
                    retVal = new EmptyRegionBox();
                    break;
                case 29:
                    retVal = new RectangleRegionBox();
                    break;
                case 30:
                    retVal = new NormalizedRectangleBox();
                    break;
                case 31:
                    retVal = new ByteSink();
                    break;
                case 32:
                    retVal = new DctTransform();
                    break;
                case 33:
                    retVal = new AuthParams();
                    break;
                case 34:
                    retVal = new IntFieldCodecC();
                    break;
                case 35:
                    retVal = new TransformBox();
                    break;
                case 36:
                    retVal = new TransformExtBox();
                    break;
                case 37:
                    retVal = new IntValueCodec();
                    break;
                case 38:
                    retVal = new StrokeRecord();
                    break;
                case 39:
                    retVal = new WrapperRecord();
                    break;
                case 40:
                    retVal = new IntRefCodec();
                    break;
                case 41:
                    retVal = new ArcRecord();
                    break;
                case 42:
                    retVal = new EllipseRecord();
                    break;
                case 43:
                    retVal = new ClipRectRecord();
                    break;
                case 44:
                    retVal = new RoundRectRecord();
                    break;
                case 45:
                    retVal = new SetBkModeRecord();
                    break;
                case 46:
                    retVal = new ChordRecord();
                    break;
                case 47:
                    retVal = new ArcPaintRecord();
                    break;
                case 48:
                    retVal = new IntSizeCodec();
                    break;
                case 49:
                    retVal = new CreatePaletteRecord();
                    break;
                case 50:
                    retVal = new ColorArrayCodec();
                    break;
                case 51:
                    retVal = new IntPairCodec();
                    break;
                case 52:
                    retVal = new EndPath();
                    break;
                case 53:
                    retVal = new PointColorRecord();
                    break;
                case 54:
                    retVal = new SetOriginRecord();
                    break;
                case 55:
                    retVal = new SetPolyFillModeRecord();
                    break;
                case 56:
                    retVal = new Encoding();
                    break;
                case 57:
                    retVal = new IntFieldCodecB();
                    break;
                case 58:
                    retVal = new IntFieldCodecA();
                    break;
                case 59:
                    retVal = new NopOp();
                    break;
                case 60:
                    retVal = new PopOp();
                    break;
                case 61:
                    retVal = new CopyOp();
                    break;
                case 62:
                    retVal = new ClosePathRecord();
                    break;
                case 63:
                    retVal = new PairRecord();
                    break;
                case 64:
                    retVal = new StrokePathRecord();
                    break;
                case 65:
                    retVal = new ThrowOp();
                    break;
                case 66:
                    retVal = new FlagOp();
                    break;
                case 67:
                    retVal = new CloseRegionBox();
                    break;
                case 68:
                    retVal = new InvokeOp();
                    break;
                case 70:
                    retVal = new EmfCommentRecord();
                    break;
                case 71:
                    retVal = new RectangleChildRecord();
                    break;
                case 72:
                    retVal = new PolyPathRecord();
                    break;
                case 73:
                    retVal = new Stop();
                    break;
                case 74:
                    retVal = new PathTypesRecord();
                    break;
                case 75:
                    retVal = new WmfRegionBox();
                    break;
                case 76:
                    retVal = new ClippedShapeRecord();
                    break;
                case 77:
                    retVal = new RectRecord();
                    break;
                case 78:
                    retVal = new GraphicRecord();
                    break;
                case 79:
                    retVal = new ArrowShape();
                    break;
                case 80:
                    retVal = new PointRecord();
                    break;
                case 81:
                    retVal = new BoxShape();
                    break;
                case 82:
                    retVal = new RawDataRecord();
                    break;
                case 83:
                    retVal = new ClosedFlagRecord();
                    break;
                case 84:
                    retVal = new ClosedPathRecord();
                    break;
                case 85:
                    retVal = new PolygonRecord2();
                    break;
                case 86:
                    retVal = new IntRecord();
                    break;
                case 87:
                    retVal = new ColorRecord();
                    break;
                case 88:
                    retVal = new PolygonRecord();
                    break;
                case 89:
                    retVal = new PolylineRecord();
                    break;
                case 90:
                    retVal = new SetMapModeRecord();
                    break;
                case 91:
                    retVal = new CharRecord();
                    break;
                case 92:
                    retVal = new PointArrayRecord2();
                    break;
                case 93:
                    retVal = new CreateMonoBrushRecord();
                    break;
                case 94:
                    retVal = new OffsetPairRecordSubtype();
                    break;
                case 95:
                    retVal = new ExtCreatePenRecord();
                    break;
                case 96:
                    retVal = new ColorTableRecord();
                    break;
                case 97:
                    retVal = new GradientRecord();
                    break;
                case 98:
                    retVal = new AbstractElement();
                    break;
                case 104:
                    retVal = new ImageCommand();
                    break;
                case 114:
                    retVal = new TransformedImageRecord();
                    break;
                case 115:
                    retVal = new BlockCopier();
                    break;
                case 118:
                    retVal = new PolyPolygonRecord();
                    break;
                // Numbers without a case, such as 69, 99 to 103, 105 to 113, 116, 117 and anything
                // above 118 or below 1, become a DataBlock that keeps the type number, so unknown
                // records are still returned instead of failing the read.
                default:
                    retVal = new DataBlock(recordType);
                    break;
            }
            // Each record parses its own fields from the whole buffer starting at offset 0 and is
            // given recLen as the length, even when the read loop stopped early; an exception
            // thrown while parsing is caught below and wrapped.
            retVal.readPayload(data, 0, recLen);
            
            // End-of-file records are passed through the pending queue
            if (retVal instanceof EofRecord) {
            	// The queue is always empty when execution gets here, because a non-empty queue
            	// returns at the top of the method, so the element taken back out at index 0 is
            	// this same end record and the queue is empty again on return.
            	this._pendingRecords.add(retVal);
            	retVal = this._pendingRecords.get(0);
                this._pendingRecords.remove(0);    
            }
            
            
            // Returns exactly one record per call. Reading stops only when the caller stops
            // calling; nothing here stops the caller after the end record.
            return retVal;
        } catch (Exception ex) {
            // Catches every Exception, including the IOException from readDword, the range-check
            // ImagingException and runtime errors from a record's parser, and keeps the original
            // as the cause; Errors such as OutOfMemoryError are not caught.
            throw new ImagingException("Error reading Emf metafile", ex);
        }        
    }

    /**
     * Takes effect on the next readRecord call. No range is enforced: a negative size rejects
     * every record, because recLen is never below 0, and a size of 0 allows only records with a
     * stored length of exactly 8.
     */
    public void setMaxRecordSize(int size) {
        _maxRecordSize = size;
    }
}
