/*
 * Decodes a text chunk by reading its whole body and splitting it at the first zero byte into a
 * name and text, decoding both halves as UTF-8.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.StringPacket;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

/**
 * PNG Text Chunk
 */
final class TextChunkReader extends BlockDecoder {

    @Override
    public final int typeId() {
        return 1950701684;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {
        StringPacket chunk = new StringPacket();

        byte[] bytes = new byte[blockLength];
        reader.read(bytes, 0, bytes.length);

        // name and text are separated by a zero byte
        int index = 0;
        // Stops at the first zero byte. For a body of Title, zero, Hi, index ends at 5, so the
        // name is bytes 0 to 4 and the text starts at byte 6.
        while (index < bytes.length && (bytes[index] & 0xff) != 0) {
            index++;
        }

        chunk.setName(Encoding.getUtf8Encoding().decodeBytes(bytes, 0, index));
        chunk.setText(Encoding.getUtf8Encoding().decodeBytes(bytes, index + 1, bytes.length - index - 1));
        return chunk;
    }
}
