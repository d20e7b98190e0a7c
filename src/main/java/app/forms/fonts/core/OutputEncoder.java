/*
 * Writes bytes and big-endian integers to an AbstractStream; dispose closes the stream only when
 * the constructor flag is set, and the one-argument constructor sets it.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;

final /*package*/
class
        OutputEncoder implements Disposable2
{
    public OutputEncoder(AbstractStream writer) {
        this(writer, true);
    }

    public OutputEncoder(AbstractStream writer, boolean laurel) {
        out = writer; closeOnDispose = laurel;
    }

    private AbstractStream out; private boolean closeOnDispose;

    public final void writeShort(int value) {
        // Keeps the low 16 bits and writes the high byte first: 0x12345 becomes 0x23 then 0x45.
        out.writeByte((byte)((value & 0xFFFF) >> 8));
        out.writeByte((byte)((value & 0xFFFF)));
    }

    public final void writeByte(byte b) {
        out.writeByte(b);
    }

    public final void writeByteAlt(byte b) {
        out.writeByte(b);
    }

    public final void seek(long position) {
        out.seek(position, 0);
    }

    public final void writeArray(byte[] models) {
        out.write(models, 0, models.length);
    }

    public final void writeBytes(int count, int v)
    {
        while (count-- > 0) {
            // Writes the low count bytes of v, most significant first: count 3 and 0x0A0B0C give
            // 0x0A, 0x0B, 0x0C; a count of zero or less writes nothing.
            out.writeByte((byte)(v >> (8*count)));
        }
    }

    @Override
    public final void dispose() {
        if (closeOnDispose) {
            out.closeStream();
        }
    }
}
