/*
 * Decodes an XMP chunk by reading the whole body into a byte stream and checking a leading
 * keyword. It then reads two compression bytes and the remaining text. A non-matching keyword
 * yields null rather than a packet.
 */
package app.forms.imaging.internal.codecs.chunkreaders;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.graphics.codec.png.FormatProvider.BasePacket;
import app.forms.graphics.codec.png.FormatProvider.XmpChunk;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.media.core.common.encoding.StreamEncoder;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * XMP Data Chunk
 */
public class XmpChunkReader extends BlockDecoder {

    @Override
    public int typeId() {
        return 1767135348;
    }

    @Override
    protected final BasePacket readBody(StreamDataIO reader) {

        StreamEncoder encoding = new StreamEncoder(Encoding.getUtf8Encoding());

        byte[] bytes = new byte[blockLength];
        reader.read(bytes, 0, bytes.length);

        AbstractStream stream = new ByteArraySource(bytes);
        // The finally block disposes the stream on the null return and on any exception as well as
        // on success.
        try {
            String keyword = encoding.readString(stream, 17);

            if (!"XML:com.adobe.xmp".equals(keyword)) {
                return null;
            }

            XmpChunk chunk = new XmpChunk();

            // single separator byte before the compression fields
            encoding.readBytes(stream, 1);
            chunk.setCompressionFlag(encoding.readBytes(stream, 1)[0]);
            chunk.setCompressionMethod(encoding.readBytes(stream, 1)[0]);
            // two separator bytes before the text
            encoding.readBytes(stream, 2);
            // The text length is the body minus 22 bytes: the 17-byte keyword plus the five single
            // bytes read after it. A 100-byte body therefore leaves 78 bytes of text.
            chunk.setText(encoding.readString(stream, blockLength - 17 - 5));

            return chunk;
        } finally {
            stream.dispose();
        }
    }
}
