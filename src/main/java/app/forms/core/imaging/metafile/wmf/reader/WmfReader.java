/*
 * Parses a Windows metafile stream: `open` reads the header once, then each call to `nextRecord`
 * turns one record's bytes into a record object. During the header scan, `readHeader` passes a
 * growing byte buffer through `readChunk`, which reuses bytes already read and pulls only the
 * missing ones from the stream. It may skip a placeable header and leading header blocks before it
 * parses the main header, which sets the byte budget for the records. `nextRecord` then reads a
 * fixed six-byte record header and the payload, and picks a record class by function code. It
 * decrements that budget until too few bytes remain for another record.
 */
package app.forms.core.imaging.metafile.wmf.reader;

import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.core.imaging.metafile.wmf.records.BeginPathRecord;
import app.forms.core.imaging.metafile.wmf.records.DecimalConverter;
import app.forms.core.imaging.metafile.wmf.records.BlockCopier;
import app.forms.core.imaging.metafile.wmf.records.DivideByZeroException;
import app.forms.core.imaging.metafile.wmf.records.DateFieldProvider;
import app.forms.core.imaging.metafile.wmf.records.ColorSpace2;
import app.forms.core.imaging.metafile.wmf.records.EmfPlusPathCodec;
import app.forms.core.imaging.metafile.wmf.records.EmfPlusIntArrayCodec;
import app.forms.core.imaging.metafile.wmf.records.AbstractElement;
import lib.toolkit.render.imaging.formats.common.records.PointDrawOp;
import lib.toolkit.render.imaging.formats.common.records.ColoredFillOp;
import lib.toolkit.render.imaging.formats.common.records.ByteBuffer2;
import lib.toolkit.render.imaging.formats.common.records.ElementContext;
import lib.toolkit.render.imaging.formats.common.records.PolygonOp;
import app.forms.core.imaging.metafile.wmf.records.DctTransform;
import app.forms.core.imaging.metafile.wmf.records.EncodingSourceBase;
import app.forms.core.imaging.metafile.wmf.records.AuthParams;
import app.forms.core.imaging.metafile.wmf.records.DictInitializer;
import app.forms.core.imaging.metafile.wmf.records.AnimationRenderer;
import app.forms.core.imaging.metafile.wmf.records.ComposableFont;
import app.forms.core.imaging.metafile.wmf.records.Action;
import app.imaging.core.formats.internal.shared.records.StretchRecord;
import app.imaging.core.formats.internal.shared.records.ArithmeticDecoder;
import app.imaging.core.formats.internal.shared.records.RawDataBlock;
import app.imaging.core.formats.internal.shared.records.PaletteRecord;
import app.imaging.core.formats.internal.shared.records.RegionRecord;
import app.imaging.core.formats.internal.shared.records.PathInfoBlock;
import app.imaging.core.formats.internal.shared.records.ColorRecord;
import app.imaging.core.formats.internal.shared.records.ColorBlock;
import app.imaging.core.formats.internal.shared.records.WrappedBlock;
import app.imaging.core.formats.internal.shared.records.BitmapRecord;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.core.imaging.metafile.wmf.escapes.RawFilter;
import app.forms.core.graphics.metafile.wmf.records.TextOutRecord;
import app.forms.core.graphics.metafile.wmf.records.StubRecord;
import app.forms.core.graphics.metafile.wmf.records.EmbeddedMetafileRecord;
import app.forms.core.graphics.metafile.wmf.records.ArcRecord;
import app.forms.core.graphics.metafile.wmf.records.PolygonRecord;
import app.forms.core.graphics.metafile.wmf.records.EllipseRecord;
import app.forms.core.graphics.metafile.wmf.records.BitmapDataRecord;
import app.forms.core.graphics.metafile.wmf.records.RectangleRecord;
import app.forms.core.graphics.metafile.wmf.records.PieRecord;
import app.forms.core.graphics.metafile.wmf.records.PatBltRecord;
import app.forms.core.imaging.metafile.wmf.shapes.BlockCodec;
import app.forms.core.imaging.metafile.wmf.shapes.CatalogChangeListener;
import app.forms.core.imaging.metafile.wmf.shapes.NullArgumentException;
import app.forms.core.imaging.metafile.wmf.shapes.LineToRecord;
import app.forms.core.imaging.metafile.wmf.shapes.PolygonDrawRecord;
import app.forms.core.imaging.metafile.wmf.shapes.FrameRegionRecord;
import app.forms.core.imaging.metafile.wmf.shapes.ArcSegmentRecord;
import app.forms.imaging.codec.core.wmf.PointRegionBox;
import app.forms.imaging.codec.core.wmf.PointBox;
import app.forms.imaging.codec.core.wmf.RectRegionBox;
import app.forms.imaging.codec.core.wmf.RegionBox;
import app.forms.internal.platform.system.chunks.SizedBuffer;
import app.forms.graphics.format.common.util.ByteCodec;
import com.lanvitec.engine.internal.formats.core.wmf.WmfHeaderReader;
import com.lanvitec.engine.internal.formats.core.wmf.Wmf32HeaderReader;
import com.lanvitec.engine.internal.formats.core.wmf.Wmf16HeaderReader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfEmptyRecordReader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfPlaceableHeader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfHeader;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Class for reading wmf file.
 */
public final class WmfReader {
    
    /// queue for records that are pending for reading
    private ArrayList pendingRecords = new ArrayList();
    /// buffer for reading the record header from the stream
    private byte[] recordHeader = new byte[6];
    /// count of bytes to be read to the end of the wmf file
    private long remainingBytes = 0;
    /// input stream
    private InputStream input = null;

    /// number of the current record, used in error messages
    private int recordNumber;    
    /// wmf file header
    private WmfHeader header;
    /// placeable header
    private WmfPlaceableHeader placeable;
    /// The first Header of wmf
    private WmfHeaderReader firstReader;

    // reads next chunk from file
    private byte[] readChunk(byte[] fullBuffer, int offset, int size) throws IOException {
        // The result starts with the bytes of fullBuffer from offset onward; shortSize counts them
        // and is negative when offset lies past the buffer's end.
        int shortSize = fullBuffer.length - offset;
        byte[] buffer;
        int i;
        // When fewer than size bytes are on hand, a new buffer of exactly size bytes is built. For
        // example, a 4-byte buffer with offset 0 and size 22 keeps those 4 bytes and reads 18
        // more.
        if (shortSize < size) 
        {
            buffer = new byte[size];
            shortSize = fullBuffer.length - offset;
            // An offset beyond the buffer means the stream must first drop the bytes between the
            // buffer's end and offset, so the fresh read starts at the right position.
            if (shortSize < 0) 
            {
                input.skip(-shortSize);
            }
            i = 0;
            for (int j = offset; j < fullBuffer.length; j++, i++) 
            {
                buffer[i] = fullBuffer[j];
            }
            // i is the number of bytes copied, so only the remainder is read; when nothing was
            // copied, all size bytes come from the stream.
            readFully(buffer, i, size - i);
            return buffer;
        }
        // When enough bytes are already held, the whole tail is returned, even if it is longer
        // than size, and size - i is zero or negative, so readFully reads nothing.
        buffer = new byte[fullBuffer.length - offset];
        i = 0;
        for (int j = offset; j < fullBuffer.length; j++, i++) 
        {
            buffer[i] = fullBuffer[j];
        }
        readFully(buffer, i, size - i);
        return buffer;
    }

    // reads requested size of bytes from stream
    private void readFully(byte[] buffer, int offset, int size) throws IOException {
        // Loops because InputStream.read may return fewer bytes than asked; a size of zero or less
        // leaves the buffer untouched.
        int size2 = offset + size;
        if (size > 0) 
        {
            int c;
            while (offset < size2) 
            {
                c = this.input.read(buffer, offset, size2 - offset);
                if (c < 0) 
                {
                    // A negative count means the stream ended before size bytes arrived.
                    throw new IOException("Unexpected end of file.");
                }
                offset += c;
            }
        }
    }

    // reads first block of the data to recognize file type
    private void readHeader() throws ImagingException {
        try 
        {
            // Starts empty, so the first readChunk call reads four fresh bytes from the stream.
            byte[] buffer = new byte[0];
            int shift = 0;
            // skips the placeable header and the leading headers until the wmf header is found
            while (true) 
            {
                try 
                {
                    // Each pass looks at the four bytes at shift: two shorts, a type value and a
                    // size value.
                    buffer = this.readChunk(buffer, shift, 4);
                    short type = ByteCodec.readShort(buffer, 0);
                    short headerSize = ByteCodec.readShort(buffer, 2);
                    // This pair of values marks a placeable header, so the buffer is extended to
                    // 22 bytes and parsed; shift becomes the offset the parser returns.
                    if (type == -12841 && headerSize == -25914) 
                    {
                        buffer = this.readChunk(buffer, 0, 22);
                        WmfPlaceableHeader placeableheader = new WmfPlaceableHeader();
                        shift = placeableheader.read(buffer, 0);
                        // A placeable header whose bounds have zero width or height is parsed and
                        // skipped but not kept, so getPlaceable stays null.
                        if (placeableheader.bounds.getWidth() != 0.0D && placeableheader.bounds.getHeight() != 0.0D) 
                        {
                            this.placeable = placeableheader;
                        }
                        // Loops back so the four bytes after the placeable header are examined the
                        // same way.
                        continue;
                    }
                    // These four bytes belong to the main header, so the scan stops with shift 0
                    // and they are reused. A type of 1 with size 9 stops here, as does any type of
                    // 0 or less or above 8.
                    if ((type >= 0 && type <= 1 && headerSize == 9) || type <= 0 || type > 8) 
                    {
                        shift = 0;
                        break;
                    }
                    // A type from 1 to 8 that did not stop the scan marks a leading header block.
                    // A size value of 0 selects the 16-byte form, and any other value selects the
                    // 8-byte form; after either, the loop examines the bytes at the returned
                    // shift.
                    if (headerSize == 0) 
                    {
                        buffer = this.readChunk(buffer, 0, 16);
                        Wmf32HeaderReader wmfheader = new Wmf32HeaderReader();
                        shift = wmfheader.read(buffer, 0);
                        // Only the most recent leading header block is kept in firstReader.
                        this.firstReader = wmfheader;
                    } 
                    else 
                    {
                        buffer = this.readChunk(buffer, 0, 8);
                        Wmf16HeaderReader wmfheader2 = new Wmf16HeaderReader();
                        shift = wmfheader2.read(buffer, 0);
                        this.firstReader = wmfheader2;
                    }
                }
                catch (ImagingException ignored) 
                {
                    // If a header parser rejects the bytes, the scan ends and the main header is
                    // read from the start of the current buffer.
                    shift = 0;
                    break;
                }
            }
            WmfHeader wmfHeader = new WmfHeader();
            // readChunk supplies at least 18 bytes starting at shift, reusing what the scan
            // already pulled from the stream.
            buffer = this.readChunk(buffer, shift, 18);
            wmfHeader.read(buffer, 0);
            this.header = wmfHeader;
            // The header's sizes are doubled to get a byte count. For example, a size of 1000 and
            // a header size of 9 leave (1000 - 9) << 1 = 1982 bytes for the records.
            this.remainingBytes = (wmfHeader.getSize() - this.header.getHeaderSize()) << 1;
        } 
        catch (IOException e) 
        {
            throw new ImagingException("IOException occured during metafile reading", e);
        }
    }

    /**
     * Gets the next record or null if there are no more records.
     */
    public synchronized ValueType nextRecord() throws ImagingException {
        // Queued records are handed out first, oldest first, and do not consume any stream bytes.
        if (!this.pendingRecords.isEmpty()) 
        {
            ValueType obj = (ValueType) this.pendingRecords.get(0);
            this.pendingRecords.remove(0);
            return obj;
        }
        // Fewer than six remaining bytes cannot hold a record header, so reading stops and null
        // signals the end.
        if (this.remainingBytes <= 3) 
        {
            return null;
        }
        if (this.remainingBytes < 6) 
        {
            return null;
        }
        try 
        {
            // trySize counts the header bytes gathered so far across partial reads.
            int trySize = 0;
            int read;
            while (true) 
            {
                read = this.input.read(this.recordHeader, trySize, this.recordHeader.length - trySize);
                if (read > 0) 
                {
                    trySize += read;
                }
                // The loop also ends once all six bytes are in, because a read request for zero
                // bytes returns 0.
                if (read <= 0) 
                {
                    break;
                }
            }
            // The header's six bytes are charged to the budget before it is validated.
            this.remainingBytes -= 6L;
            // Fewer than four bytes is treated as a normal end of data, returning null rather than
            // failing.
            if (trySize < 4) 
            {
                return null;
            }
            // Four or five bytes means the stream stopped in the middle of a record header.
            if (trySize != 6) 
            {
                throw new ImagingException("Unexpected end of file.");
            }
            // The first four bytes give the record's total size, header included; a size of zero
            // ends the records with null.
            int recordSize = ByteCodec.readInt(recordHeader, 0);
            if (recordSize == 0) 
            {
                return null;
            }
            short function = ByteCodec.readShort(this.recordHeader, 4);
            // The size is doubled to get bytes, and the six header bytes are removed to leave the
            // payload length. Computing it in long keeps a large size from overflowing. For
            // example, a size of 5 gives 10 - 6 = 4 payload bytes.
            long longSize = ((long) recordSize << 1) - 6L;
            // A size below 3, or a negative int, gives a negative payload, and a payload longer
            // than the budget cannot fit in the file; both are rejected.
            if (longSize < 0 || longSize > this.remainingBytes) 
            {
                throw new ImagingException("File broken.");
            }
            // The cast cannot overflow, because the value is no larger than remainingBytes, which
            // was checked just above.
            int size = (int) longSize;
            byte[] recordData = new byte[size];
            this.readFully(recordData, 0, size);
            this.remainingBytes -= size;
            ValueType result;
            // The function code from bytes 4 and 5 selects the record class; each case creates an
            // empty object that parses the payload below.
            switch (function) 
            {
                case 0:
                    result = new WmfEmptyRecordReader();
                    break;
                case 30:
                    result = new Action();
                    break;
                case 53:
                    result = new DivideByZeroException();
                    break;
                case 247:
                    result = new RawDataBlock();
                    break;
                case 258:
                    result = new EncodingSourceBase();
                    break;
                case 259:
                    result = new lib.toolkit.render.imaging.formats.common.records.CatalogChangeListener();
                    break;
                case 260:
                    result = new BlockCopier();
                    break;
                case 262:
                    result = new AbstractElement();
                    break;
                case 263:
                    result = new DateFieldProvider();
                    break;
                case 264:
                    result = new lib.toolkit.render.imaging.formats.common.records.BlockCodec();
                    break;
                case 295:
                    result = new AuthParams();
                    break;
                case 298:
                    result = new StubRecord();
                    break;
                case 299:
                    result = new EmbeddedMetafileRecord();
                    break;
                case 300:
                    result = new PaletteRecord();
                    break;
                case 301:
                    result = new RegionRecord();
                    break;
                case 302:
                    result = new ColorSpace2();
                    break;
                case 322:
                    result = new StretchRecord();
                    break;
                case 496:
                    result = new PathInfoBlock();
                    break;
                case 505:
                    result = new ArithmeticDecoder();
                    break;
                case 513:
                    result = new DictInitializer();
                    break;
                case 521:
                    result = new ColoredFillOp();
                    break;
                case 523:
                    result = new AnimationRenderer();
                    break;
                case 524:
                    result = new DecimalConverter();
                    break;
                case 525:
                    result = new EmfPlusIntArrayCodec();
                    break;
                case 526:
                    result = new ComposableFont();
                    break;
                case 527:
                    result = new PointDrawOp();
                    break;
                case 529:
                    result = new EmfPlusPathCodec();
                    break;
                case 531:
                    result = new LineToRecord();
                    break;
                case 532:
                    result = new ElementContext();
                    break;
                case 544:
                    result = new lib.toolkit.render.imaging.formats.common.records.RawFilter();
                    break;
                case 552:
                    result = new BlockCodec();
                    break;
                case 762:
                    result = new ColorBlock();
                    break;
                case 763:
                    result = new WrappedBlock();
                    break;
                case 764:
                    result = new ColorRecord();
                    break;
                case 804:
                    result = new PolygonDrawRecord();
                    break;
                case 805:
                    result = new PolygonRecord();
                    break;
                case 1040:
                    result = new PolygonOp();
                    break;
                case 1042:
                    result = new DctTransform();
                    break;
                case 1045:
                    result = new BeginPathRecord();
                    break;
                case 1046:
                    result = new ByteBuffer2();
                    break;
                case 1048:
                    result = new EllipseRecord();
                    break;
                case 1051:
                    result = new RectangleRecord();
                    break;
                case 1065:
                    result = new FrameRegionRecord();
                    break;
                case 1313:
                    result = new TextOutRecord();
                    break;
                case 1336:
                    result = new NullArgumentException();
                    break;
                case 1564:
                    result = new CatalogChangeListener();
                    break;
                case 1565:
                    result = new PatBltRecord();
                    break;
                case 1574:
                    result = new RawFilter();
                    break;
                case 1791:
                    result = new BitmapRecord();
                    break;
                case 2071:
                    result = new ArcSegmentRecord();
                    break;
                case 2074:
                    result = new ArcRecord();
                    break;
                case 2096:
                    result = new PieRecord();
                    break;
                case 2338:
                    result = new PointRegionBox();
                    break;
                case 2368:
                    result = new PointBox();
                    break;
                case 2610:
                    result = new BitmapDataRecord();
                    break;
                case 2851:
                    result = new RectRegionBox();
                    break;
                case 2881:
                    result = new RegionBox();
                    break;
                case 3907:
                    result = new app.forms.imaging.graphics.codec.records.NullArgumentException();
                    break;
                default:
                    // Any code not listed still yields a record, built from the function code, so
                    // unknown records are passed on and not rejected.
                    result = new SizedBuffer(function);
            }
            // The full payload has already been read from the stream, so a record that parses only
            // part of it leaves the stream aligned on the next record header.
            result.read(recordData, 0, size);
            // The counter rises only after a record parses without error, so error messages report
            // how many records were read before the failing one.
            this.recordNumber++;
            return result;
        }
        catch (IOException e) 
        {
            // Stream failures, parse failures and out-of-range reads inside a record parser are
            // all wrapped alike with the record number.
            throw new ImagingException("Error reading Wmf record number " + this.recordNumber, e);
        }
        catch (ImagingException e) 
        {
            throw new ImagingException("Error reading Wmf record number " + this.recordNumber, e);
        }
        catch (IndexOutOfBoundsException e) 
        {
            throw new ImagingException("Error reading Wmf record number " + this.recordNumber, e);
        }
    }
    
    /**
     * Opens the stream and reads the header.
     */
    public void open(InputStream in) throws ImagingException {
        // InvalidParameterException is unchecked, so a null stream is reported outside the
        // declared ImagingException.
        if (in == null) 
        {
            throw new InvalidParameterException("Stream cannot be null.");
        }
        this.input = in;
        this.recordNumber = 0;
        // Must be called before nextRecord, because readHeader sets the byte budget that
        // nextRecord checks and decrements.
        this.readHeader();
    }

    /**
     * Gets the placeable Header of file (if it exists).
     */
    public WmfPlaceableHeader getPlaceable() {
        // Returns null before open, when the stream has no placeable header, or when its bounds
        // had zero width or height.
        return placeable;
    }

    /**
     * Gets the wmf header.
     */
    public WmfHeader getHeader() {
        // Returns null until open has read a header without throwing.
        return header;
    }

}
