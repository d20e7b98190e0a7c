/*
 * Reads a sequence of binary records from a wrapped stream. Each record starts with a frame read
 * by StateHandler.createContext, and OpcodeTable supplies a handler for the frame's type, which
 * reads the record body. There are two ways to read: readAllRecords fills a layer's render list in
 * one pass, while begin, readNextRecord and isAtEnd step through the records one at a time using
 * recordCount, recordIndex and layerState. reset puts those fields back to the unstarted state so
 * begin can run again. After each record, any bytes the handler did not read are skipped, and
 * reading past the frame size throws.
 */
package app.forms.core.imaging.formats.emf.writers;

import app.forms.core.exceptions.FieldException;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryReader;
import lib.imaging.internal.core.formats.common.handlers.OpcodeTable;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import lib.imaging.internal.core.formats.common.handlers.StateHandlerBase;
import app.forms.document.io.binary.records.EmfHeaderRecord;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.records.StreamState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import app.forms.imaging.drawing.ObjectListAdapter;
import app.forms.imaging.core.PixelStreamWrapper;

public class EmfRecordReader extends ContextHolder
{
    /**
     * A value of -1 means begin has not yet set up a run. begin uses any value of 0 or more to
     * detect a second run.
     */
    private int recordCount;
    private int recordIndex;
    private LayerState layerState;
    private BinaryReader dataReader;
    private PixelStreamWrapper recordStream;

    public EmfRecordReader(PixelStreamWrapper stream)
    {
        super(stream.getWrappedStream());
        this.recordCount = -1;
        this.recordIndex = -1;
        this.layerState = null;
        this.dataReader = new BinaryReader(this.context);
        this.recordStream = stream;
    }

    /**
     * Moves the stream forward by the frame and the header it reads. It returns true only when the
     * frame type is 1 and the header reads with a kind that has the magic.
     */
    public boolean hasNextRecord()
    {
        Frame2 next = StateHandler.createContext(this.dataReader);
        if (!(next.getType() == 1))
        {
            return false;
        }
        // check file format.
        NamedData imageNode = EmfHeaderRecord.tryRead(next, this.dataReader);
        if (imageNode == null)
            return false;
        return imageNode.getKind().hasMagic();
    }

    public void readAllRecords(RasterLayer layer)
    {
        LayerState myState = new LayerState();
        NamedData clipNode = layer.getImage();
        if (clipNode != null && clipNode.getKind().hasMagic())
        {
            ObjectListAdapter renderList = layer.getRenderList();
            // The record count is the header offset minus one, so an offset of 10 gives 9 passes
            // through the loop.
            int recordExpected = clipNode.getKind().getOffset() - 1;

            java.lang.Object streamLock = layer.getStream().clone();
            synchronized (streamLock)
            {
                for (int i = 0; i < recordExpected; i++)
                {
                    long streamPosition = this.context.getPosition();
                    Frame2 frame = StateHandler.createContext(this.dataReader);
                    StateHandlerBase handler = OpcodeTable.lookup(frame.getType());
                    // The handler may replace the frame through this one-element array, so the
                    // frame is read back from it afterwards.
                    Frame2[] frameArray = {frame};
                    // A false result only keeps the frame out of the render list. The byte
                    // accounting below still applies to it.
                    boolean notSkip = handler.accept(frameArray, this.dataReader, myState);
                    frame = frameArray[0];

                    if (notSkip)
                    {
                        renderList.addItem(frame);
                    }

                    int usedBytes = (int) (this.context.getPosition() - streamPosition);
                    // For example, a frame size of 20 with 12 bytes consumed leaves 8 bytes to
                    // skip.
                    int leftBytes = frame.getSize() - usedBytes;

                    if (leftBytes > 0)
                    {
                        // Skip the unread rest of the record.
                        this.context.seek(leftBytes, 1);

                        // Up to 4 leftover bytes are skipped without a log entry. Only larger gaps
                        // are logged.
                        boolean b = leftBytes > 4;
                        Logger2.logIf(b, StringUtils2.format(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), new Object[]{Integer.valueOf(leftBytes), Integer.valueOf(frame.getType()), Long.valueOf(this.context.getPosition()), Integer.valueOf(i)}));
                    }
                    else
                    {
                        if (leftBytes < 0)
                        {
                            throw new FieldException(StringUtils2.concatAll("Readed more bytes than the record size. RecordIndex = ", IntConversions.formatInt(i)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling begin a second time without reset throws. A null node or a kind without the magic
     * leaves both counters at -1, so readNextRecord returns null and isAtEnd returns true.
     */
    public void begin(NamedData clipNode)
    {
        if (this.recordCount >= 0)
        {
            throw new FieldException("Double run parsing.");
        }
        if (clipNode == null)
            return;

        StreamState ext = clipNode.getKind();
        if (!ext.hasMagic())
            return;

        this.layerState = new LayerState();
        this.recordCount = ext.getOffset() - 1;
        this.recordIndex = 0;
    }

    /**
     * Returns null both after the last record and when the handler rejects a record, so callers
     * use isAtEnd to tell the two apart.
     */
    public Frame2 readNextRecord()
    {
        if (recordIndex >= recordCount)
        {
            return null;
        }
        else
        {
            long streamPosition = this.context.getPosition();
            Frame2 frame = StateHandler.createContext(this.dataReader);
            StateHandlerBase handler = OpcodeTable.lookup(frame.getType());
            Frame2[] frameArray = {frame};
            boolean b = handler.accept(frameArray, this.dataReader, this.layerState);
            frame = frameArray[0];
            Frame2 result = null;
            if (b)
            {
                result = frame;
            }

            int usedBytes = (int) (this.context.getPosition() - streamPosition);
            int leftBytes = frame.getSize() - usedBytes;

            if (leftBytes > 0)
            {
                // Skip the unread rest of the record.
                this.context.seek(leftBytes, 1);
                b = leftBytes > 4;
                Logger2.logIf(b, StringUtils2.format(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), new Object[]{Integer.valueOf(leftBytes), Integer.valueOf(frame.getType()), Long.valueOf(this.context.getPosition()), Integer.valueOf(this.recordIndex)}));
            }
            else
            {
                if (leftBytes < 0)
                {
                    throw new FieldException(StringUtils2.concatAll("Read more bytes than the record size. RecordIndex = ", IntConversions.formatInt(this.recordIndex)));
                }
            }

            // The index advances even for rejected records, so it counts records consumed from the
            // stream, not records returned.
            ++this.recordIndex;

            return result;
        }
    }

    /**
     * Reads the header from the current position. The layer gets the header node as its image and
     * first render item only when the kind has the magic.
     */
    public RasterLayerBase createRecordBuffer()
    {
        RasterLayer buff = new RasterLayer();
        buff.setStream(this.recordStream);

        // check file format.
        Frame2 frameLen = StateHandler.createContext(this.dataReader);
        NamedData dataNode = EmfHeaderRecord.read(frameLen, this.dataReader);

        if (dataNode != null && dataNode.getKind().hasMagic())
        {
            buff.getRenderList().addItem(dataNode);
            buff.setImage(dataNode);
        }

        return buff;
    }

    public boolean isAtEnd()
    {
        return this.recordIndex == this.recordCount;
    }

    public void reset()
    {
        this.recordCount = -1;
        this.recordIndex = -1;
        this.layerState = null;
    }
}
