/*
 * Serializes an object graph to a stream and reads one back. writeObject writes a one-byte header
 * followed by four Int32 values, the second of which is 2 when incoming positions are supplied and
 * -1 otherwise, and then hands the graph to a StreamWriter. readObject reads the same header back,
 * turns an exact value of 2 in that slot into a flag for ByteSink, and has ByteSink decode the
 * value that follows according to its record-type byte. The getters expose state that the
 * StreamWriter and ByteSink helpers can reach through the formatter instance passed to them.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.core.system.serialization.AbstractFixup;
import app.forms.runtime.core.system.serialization.NodeBuilder;
import app.forms.runtime.core.system.serialization.SerializationOptions;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.platform.io.AbstractStream;

///
///  <summary>
///  Implements the formatter
///  </summary>
///
public final class BinaryFormatter implements SerializationOptions {
    public BinaryFormatter() {
        // The constructor replaces the field's default StateBox with one built from 255, so every
        // formatter starts with that buffer.
        buffer = new StateBox(255);
    }

    private Object readObject(AbstractStream serializationStream, Object protection) {
        if (serializationStream == null) {
            throw new ArgumentNullException("serializationStream");
        }
        // The empty check only applies to seekable streams, since only those can report a length;
        // a non-seekable stream passes straight to the reader.
        if (serializationStream.canSeek() && serializationStream.getLength() == 0L) {
            throw new SerializationException("serializationStream supports seeking, but its length is 0");
        }
        BinaryReader r = new BinaryReader(serializationStream);
        boolean[] canSave = new boolean[]{false};
        byte type;

        // The header is read in the order writeObject writes it; only the second Int32 is kept,
        // and the other values are read just to skip them.
        r.readRawByte();
        r.readInt32();
        canSave[0] = r.readInt32() == 2;
        r.readInt32();
        r.readInt32();
        boolean doNotSave = canSave[0];
        // read() returns an int, and the cast keeps its low eight bits as the record type that
        // selects the branch below.
        type = (byte) r.read();
        Object result;
        if (type == 21) { // MethodCall
            throw new NotImplementedException();
        } else {
            if (type == 22) { // MethodResponse
                throw new NotImplementedException();
            } else {
                ByteSink vi = new ByteSink(this);
                Object[] array = new Object[]{null};

                // The one-element array works as an out parameter: ByteSink puts the decoded value
                // in slot 0, which is read back on the next line.
                vi.readValue(type, r, doNotSave, array, new Object[][]{null});
                Object retval = array[0];
                if (protection != null) {
                    throw new NotImplementedException();
                } else {
                    result = retval;
                    return result;
                }
            }
        }
    }

    @Override
    public final void setListener(NodeBuilder value) {
        listener = value;
    }

    @Override
    public final Object deserialize(AbstractStream serializationStream) {
        return readObject(serializationStream, null);
    }

    @Override
    public final void serialize(AbstractStream serializationStream, Object graph) {
        writeObject(serializationStream, graph, null);
    }

    public final void writeObject(AbstractStream serializationStream, Object graph, Object[] incomingPositions) {
        if (serializationStream == null) {
            throw new ArgumentNullException("serializationStream");
        }
        BinaryWriter w = new BinaryWriter(serializationStream);
        boolean hasIncomingPositions = incomingPositions != null;

        w.writeByte((byte) 0); // Header
        w.writeInt32(1);
        // A value of 2 means positions were supplied; readObject sets its flag only for exactly 2,
        // so -1 leaves it false.
        w.writeInt32(hasIncomingPositions ? 2 : -1);
        w.writeInt32(1);

        w.writeInt32(0);
        StreamWriter pi = new StreamWriter(this);
        pi.write(w, graph, incomingPositions);
        w.flush();
    }

    public final AbstractFixup getStream() {
        return stream;
    }

    public final int getDepth() {
        return depth;
    }

    public final NodeBuilder getListener() {
        return listener;
    }

    public final StateBox getBuffer() {
        return buffer;
    }

    public final int getVersion() {
        return version;
    }

    private AbstractFixup stream;
    private int depth = 0;
    private StateBox buffer = new StateBox();
    private int version = 1;
    private int maxDepth = 3;
    private NodeBuilder listener = null;
}
