/*
 * Wraps a byte array in a ByteBuffer2, and writes a buffer's full byte array with no length
 * prefix, so a reader must learn the length elsewhere.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.ByteBuffer2;

public final class ByteArrayCodec {
    public static ByteBuffer2 wrapBytes(final byte[] data) {
        final ByteBuffer2 byteBuffer = new ByteBuffer2();
        byteBuffer.setBytes(data);
        return byteBuffer;
    }
    
    public static void writeBytes(final ByteBuffer2 byteBuffer, final BinaryWriter writer) {
        writer.write(byteBuffer.getBytes(), 0, byteBuffer.getBytes().length);
    }
}
