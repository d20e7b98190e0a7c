/*
 * Reads and writes bitmap objects whose pixel body can arrive over several calls. A first call
 * (header null) reads five header ints, allocates a buffer of totalSize - 20 and feeds it this
 * part's bytes. If the buffer is not yet complete, it is parked in layerState's map under the
 * current level. A later call that passes the same header takes it back from there. Once complete,
 * the body is decoded by type and any parked entry is removed. Writing emits the header ints and,
 * for type 1, the raw bytes.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.collections.ObjectMap;
import app.forms.core.exceptions.FieldException;
import app.forms.imaging.core.BitFlags;
import app.forms.core.imaging.media.image.buffers.FixedByteBuffer;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.internal.psd.model.ByteBuffer2;
import app.forms.internal.psd.model.ByteData;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.drawing.emfplus.BitmapDataTypeRegistry;

public final class BitmapCodec {
    public static ImageHeader readObject(ImageHeader header, int size, int totalSize, BinaryReader reader, LayerState layerState) {
        int bodySize = size;
        // Only a non-null layerState supplies this map, and both a continuation and an incomplete
        // body rely on it.
        ObjectMap<Integer, FixedByteBuffer> pendingBuffers = (layerState != null) ? layerState.getSizes() : null;
        boolean buffered = false;
        FixedByteBuffer fixedByteBuffer;
        if (header == null) {
            header = new ImageHeader();
            header.setFlags(reader.readInt32());
            header.setWidth(reader.readInt32());
            header.setHeight(reader.readInt32());
            header.setDepth(reader.readInt32());
            header.setChannelType(reader.readInt32());
            // The five header ints take 20 bytes.
            if (size < 20 || totalSize < size) {
                throw new FieldException("Invalid bitmap object size.");
            }
            bodySize = size - 20;
            fixedByteBuffer = new FixedByteBuffer(totalSize - 20);
        }
        else {
            // Continuation of a body that arrived in parts; its buffer is kept per level.
            buffered = true;
            fixedByteBuffer = pendingBuffers.get((int) layerState.getLevel());
        }
        final long startPosition = reader.getBaseStream().getPosition();
        // A true result is treated as the buffer being complete and ready to decode; a false one
        // leaves it to be continued by a later call at the same level.
        if (fixedByteBuffer.feed(bodySize, reader)) {
            ByteData pixelFormat = null;
            switch (header.getType()) {
                // Type 1 keeps the gathered bytes as they are, while type 0 passes them to a
                // RawFilter built from the header.
                case 1: {
                    pixelFormat = ByteArrayCodec.wrapBytes(fixedByteBuffer.getBuffer());
                    break;
                }
                case 0: {
                    pixelFormat = new RawFilter(header).read(new ByteArraySource(fixedByteBuffer.getBuffer()));
                    break;
                }
                default: {
                    throw new FieldException(StringUtils2.concat("Unknown bitmap data type: ", BitFlags.nameOf(BitmapDataTypeRegistry.class, header.getType())));
                }
            }
            header.setPixelFormat(pixelFormat);
            // Only a continuation had its buffer parked, so only then is there an entry to remove.
            if (buffered) {
                pendingBuffers.remove((int) layerState.getLevel());
            }
        }
        else {
            pendingBuffers.put((int) layerState.getLevel(), fixedByteBuffer);
        }
        // On a continuation, bodySize is the whole size because no header was read. In both cases
        // exactly that many bytes must have been consumed.
        if (startPosition + bodySize != reader.getBaseStream().getPosition()) {
            throw new FieldException("Readed more bytes than the object size.");
        }
        return header;
    }
    
    public static void writeObject(final ImageHeader header, final BinaryWriter writer, final Counter counter) {
        writer.writeInt32(header.getFlags());
        writer.writeInt32(header.getWidth());
        writer.writeInt32(header.getHeight());
        writer.writeInt32(header.getDepth());
        writer.writeInt32(header.getType());
        switch (header.getType()) {
            case 1: {
                ByteArrayCodec.writeBytes((ByteBuffer2) header.getPixelFormat(), writer);
                break;
            }
            case 0: {
                // Type 0 writes nothing after the header here; its only effect is setting the
                // shared counter to 2.
                counter.count = 2;
                break;
            }
            default: {
                throw new FieldException(StringUtils2.concat("Unknown bitmap data type: ", BitFlags.nameOf(BitmapDataTypeRegistry.class, header.getType())));
            }
        }
    }
}
