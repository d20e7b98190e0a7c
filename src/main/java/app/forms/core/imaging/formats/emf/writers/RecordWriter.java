/*
 * Writes one record at a time to a base stream. The handler first writes the record's body into a
 * reusable in-memory buffer, and the shared Counter tells the writer what to do next. The buffered
 * size is padded to four bytes and stored on the record through setSize. Then writeBody writes the
 * subclass part through dataOutput, followed by the buffered bytes and the zero padding.
 * Subclasses supply writeBody, computeSize and setSize.
 */
package app.forms.core.imaging.formats.emf.writers;

import app.forms.core.exceptions.FieldException;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.Sized;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandlerBase;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.core.PixelStreamWrapper;

public abstract class RecordWriter<T extends Sized>
{
    /**
     * Four zero bytes, the default value of a new Java byte array, used for alignment padding.
     */
    public static byte[] padding = new byte[4];

    protected BinaryWriter dataOutput;
    private AbstractStream baseStream;
    protected PixelStreamWrapper stream;
    private ByteArraySource buffer;
    private BinaryWriter bufferOutput;
    protected Counter state;

    /**
     * Shares an existing writer and counter, so the counter state carries over between writers.
     */
    public RecordWriter(BinaryWriter writer2, Counter counter)
    {
        this.dataOutput = writer2;
        this.baseStream = writer2.getBaseStream();
        this.stream = null;
        this.buffer = new ByteArraySource();
        this.bufferOutput = new BinaryWriter(this.buffer);
        this.state = counter;
    }

    public RecordWriter(PixelStreamWrapper stream)
    {
        this.stream = stream;
        AbstractStream baseStream = stream.getWrappedStream();
        this.baseStream = baseStream;
        this.dataOutput = new BinaryWriter(baseStream);
        this.buffer = new ByteArraySource();
        this.bufferOutput = new BinaryWriter(this.buffer);
        this.state = new Counter();
    }

    protected abstract void writeBody(BinaryWriter outputStream, T record);

    public abstract int computeSize();

    protected abstract void setSize(Sized record, int size);

    protected final boolean writeRecord(StateHandlerBase<T> handler, T record)
    {
        boolean lastRead;

        // The buffer is rewound rather than cleared. Only the bytes up to the new position are
        // written, so stale bytes from an earlier, larger record are never emitted.
        this.buffer.setPosition(0);
        handler.process(record, this.bufferOutput, this.state);
        switch (this.state.count)
        {
            // A count of 0 writes the record and returns true.
            case 0:
                lastRead = true;
                break;
            case 1:
                throw new FieldException("Internal writer error.");
            // A count of 2 writes nothing, resets the counter to 0 and returns false.
            case 2:
                this.state.count = 0;
                return false;
            // Any other count writes the record and returns false.
            default:
                lastRead = false;
                break;
        }

        int size = (int) this.buffer.getPosition();
        int paddedSize = size;
        int rem = paddedSize % 4;
        // Records are padded to a four-byte boundary.
        if (rem != 0)
        {
            // For example, a size of 13 gives a remainder of 1, a padded size of 16 and 3 padding
            // bytes.
            paddedSize = 4 - rem + paddedSize;
        }

        this.setSize(record, paddedSize);

        // Checks that the record size minus the padded body size equals the size reported by
        // computeSize.
        boolean b = (record.getSize() - paddedSize) == this.computeSize();

        Logger2.check(b);
        // Runs before the buffered bytes are written, so its output comes first in the base
        // stream.
        this.writeBody(this.dataOutput, record);

        byte[] bs = this.buffer.toByteArray();
        this.baseStream.write(bs, 0, size);

        if (rem != 0)
        {
            this.baseStream.write(padding, 0, 4 - rem);
        }
        return lastRead;
    }

}
