/*
 * Embeds an Image2 in a binary stream as a presence flag, an 8-byte end position, and the image's
 * own encoded bytes. The stored position lets a reader move past the image after loading it. Write
 * reserves the slot, encodes the image, then backfills the slot; read loads through an
 * OffsetStream and then seeks to the stored end.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.Image2;
import app.library.core.engine.components.impl.serialization.Codec;
import lib.imaging.internal.core.formats.common.serialization.OffsetStream;

public class TimestampCodec implements Codec {
    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        EncodingStream parameter = (Image2) obj;

        AbstractStream baseStream = binaryWriter.getBaseStream();
        long position = baseStream.getPosition();

        // Zero is a placeholder; its stream position was saved above so the real value can
        // overwrite it.
        binaryWriter.writeInt64((long) 0);
        parameter.process(new OffsetStream(baseStream, (long) 0));

        // The end is taken as the stream length, so this relies on the image being the last thing
        // written so far.
        long innerPosition = baseStream.getLength();
        // Seeks back to the slot so the next write lands on the placeholder, then returns to the
        // end.
        baseStream.setPosition(position);
        binaryWriter.writeInt64(innerPosition);
        baseStream.setPosition(innerPosition);
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (!binaryReader.readBoolean()) {
            return null;
        }
        long innerLength = binaryReader.readRawInt64();

        AbstractStream baseStream = binaryReader.getBaseStream();
        try {

            return Image2
                    .loadFromSource(new OffsetStream(baseStream, (long) 0));
        } finally {
            // Moves the base stream to the stored end position, even if loading throws.
            baseStream.setPosition(innerLength);
        }

    }
}
