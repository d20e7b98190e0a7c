/*
 * PNG packet that holds XMP text and builds it as an iTXt chunk body. encode writes the chunk type
 * and the XMP keyword through a UTF-8 string encoder, then the separator, the compression flag and
 * method bytes and the empty language fields, then the text, and returns the collected bytes. The
 * text and flags must be set before encode is called; both flags default to zero.
 */
package app.forms.graphics.codec.png.FormatProvider;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.media.core.common.encoding.StreamEncoder;

public class XmpChunk extends BasePacket {
    private String text;
    private byte compressionFlag;
    private byte compressionMethod;

    public String getText() {
        return text;
    }

    @Override
    protected final byte[] encode() {
        Encoding.getUtf8Encoding().encodeString(this.text);
        ByteArraySource stream = new ByteArraySource();

        try {
            StreamEncoder encoder = new StreamEncoder(Encoding.getUtf8Encoding());
            encoder.writeString(stream, "iTXt");
            encoder.writeString(stream, "XML:com.adobe.xmp");
            // separator, compression flag and method, then empty language tag and translated keyword
            stream.writeByte((byte) 0);
            // In iTXt a zero compression flag means the text is uncompressed, which is the default
            // here.
            stream.writeByte(this.compressionFlag);
            stream.writeByte(this.compressionMethod);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            encoder.writeString(stream, this.text);
            return stream.toByteArray();
        } finally {
            // The stream is closed after toByteArray has produced the result, and also when a
            // write throws.
            stream.close();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCompressionFlag(byte compressionFlag) {
        this.compressionFlag = compressionFlag;
    }

    public void setCompressionMethod(byte compressionMethod) {
        this.compressionMethod = compressionMethod;
    }
}
