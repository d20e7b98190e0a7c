/*
 * Base for readers of blocks laid out as a four-byte length, a four-byte type id, the body and a
 * trailing four-byte value. Subclasses supply the id and parse the body, while readChunk handles
 * the framing and repositioning around them.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.core.paint.State;
import app.forms.imaging.drawing.PaintState;

public abstract class BlockDecoder
    {
        public abstract int typeId();

        /**
         * Expects the stream at a block start. It skips the four-byte length, compares the next
         * int with typeId, and leaves the stream moved forward.
         */
        public boolean matches(StreamDataIO stream)
        {
            stream.seek(4L, 1);
            return stream.readInt() == typeId();
        }

        public BasePacket readChunk(StreamDataIO stream, PaintState state)
        {
            State local = Conversions.castNullable(state, State.class);

            // Stored in the field so that readBody implementations can size their reads; it must
            // be set before readBody runs.
            blockLength = stream.readInt();
            stream.readInt();
            // end marks the first byte after the body. A block that ends exactly at the stream
            // length is rejected too.
            long end = stream.getPosition() + blockLength;

            if (blockLength < 0 || end >= stream.getLength())
            {
                // block length is invalid or runs past the end of the stream
                isCriticalChunk();
                stream.readInt();
                return null;
            }

            BasePacket block = readBody(stream);
            // Seeking to end skips any body bytes that readBody left unread. Decoders that read
            // nothing, or only part of the body, still leave the stream at the trailing value,
            // which is read and discarded.
            stream.seekToOffset(end);
            stream.readInt();
            return block;
        }

        protected int blockLength;
        protected abstract BasePacket readBody(StreamDataIO stream);

        /**
         * Three of these ids are those of the header, pixel data and palette decoders.
         */
        public boolean isCriticalChunk() {
            return typeId() == 0x49484452 || typeId() == 0x49444154 || typeId() == 0x504c5445 || typeId() == 0x49454e44;
        }
    }
