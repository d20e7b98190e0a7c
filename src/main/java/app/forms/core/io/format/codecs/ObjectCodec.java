/*
 * Reads a blob whose bytes may span several calls, keeping the partly filled buffer in the layer
 * state's size map under the current level between calls. A null blob means a first call: it reads
 * the 8-byte type and size header and sizes the buffer to capacity minus 8. Later calls resume the
 * kept buffer, which is attached to the blob and dropped from the map once feed returns true.
 * Writing emits type, size and data at once.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.collections.ObjectMap;
import app.forms.core.exceptions.FieldException;
import app.forms.core.imaging.media.image.buffers.FixedByteBuffer;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.internal.psd.model.Blob;
import app.forms.runtime.platform.io.AbstractStream;

public final class ObjectCodec
{
    public static Blob read(Blob blob, int n, final int capacity, final BinaryReader reader, final LayerState layerState) {
        final ObjectMap<Integer, FixedByteBuffer> sizes = layerState.getSizes();
        FixedByteBuffer fixedByteBuffer;
        if (blob == null) {
            // the first chunk starts with an 8-byte type and size header
            blob = new Blob();
            blob.setType(reader.readInt32());
            blob.setSize(reader.readInt32());
            n -= 8;
            fixedByteBuffer = new FixedByteBuffer(capacity - 8);
        }
        else {
            fixedByteBuffer = sizes.get((int)layerState.getLevel());
        }
        final AbstractStream baseStream = reader.getBaseStream();
        // This position is taken after the header, with n already reduced by 8, so the check below
        // covers the payload only: n of 40 on a first call must advance the stream by exactly 32
        // bytes.
        final long position2 = baseStream.getPosition();
        if (fixedByteBuffer.feed(n, reader)) {
            blob.setData(fixedByteBuffer.getBuffer());
            sizes.remove((int)layerState.getLevel());
        }
        else {
            sizes.put((int)layerState.getLevel(), fixedByteBuffer);
        }
        if (position2 + n != baseStream.getPosition()) {
            throw new FieldException("Read more bytes than the object size.");
        }
        return blob;
    }
    
    public static void write(final Blob blob, final BinaryWriter writer, final Counter counter) {
        writer.writeInt32(blob.getType());
        writer.writeInt32(blob.getSize());
        final byte[] bytes = blob.getData();
        writer.write(bytes, 0, bytes.length);
    }
}
