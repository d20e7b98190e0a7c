/*
 * Decodes a time chunk: it checks the body length, reads the whole body, and builds a packet
 * holding the year, month, day, hour, minute and second taken from fixed offsets.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.graphics.codec.png.FormatProvider.PlayerStatePacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;

/**
 * PNG Image Time Chunk
 */
public class TimeChunkReader extends BlockDecoder {

    @Override
    public int typeId() {
        return 1950960965;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        PlayerStatePacket chunk = new PlayerStatePacket();

        // Seven bytes is the minimum: two for the year plus one each for the five remaining
        // fields.
        if (blockLength < 7) {
            throw new PdfFormatException(StringUtils2.format(
                    "Failed to read the tIME chunk data. Invalid chunk length = {0}", blockLength));
        }

        // The full blockLength is read, not just seven bytes, so any trailing bytes are consumed
        // and ignored.
        final byte[] bytes = new byte[blockLength];
        reader.read(bytes, 0, bytes.length);

        int year = ByteUtils.readUnsignedShort(bytes, 0);
        byte month = bytes[2];
        byte day = bytes[3];
        byte hour = bytes[4];
        byte minute = bytes[5];
        byte second = bytes[6];

        // Masking with 0xff turns Java's signed bytes into 0 to 255, so a stored byte of -1
        // becomes 255.
        chunk.setState(new BlockCodec(year & 0xffff, month & 0xff, day & 0xff, hour & 0xff, minute & 0xff, second & 0xff));

        return chunk;
    }
}
