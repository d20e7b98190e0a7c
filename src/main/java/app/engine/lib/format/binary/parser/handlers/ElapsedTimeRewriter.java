/*
 * Rebuilds the first descriptor as a GlyphNames record from three int32 fields, a rectangle, a
 * name and a trailing byte block. The trailing block is sized from the declared length minus what
 * the fixed fields used.
 */
package app.engine.lib.format.binary.parser.handlers;

import java.io.ByteArrayOutputStream;

import app.forms.port.system.core.io.BinaryReader;
import app.engine.lib.format.binary.parser.params.AuthParams;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.GlyphNames;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class ElapsedTimeRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {

        GlyphNames record = new GlyphNames(descriptors[0]);
        BinaryReader reader = new BinaryReader(inputStream);
        // Captured before any read, so the remainder is length minus bytes consumed since here;
        // for example, length 100 with 40 bytes consumed leaves 60.
        long startTime = inputStream.getPosition();

        record.setFlags(reader.readInt32());
        record.setLength(reader.readInt32());
        record.setOffset(reader.readInt32());
        record.writeTo(RectReader.readRect(reader).copyRect());
        // The name reader is given the offset read above, so setOffset must come first.
        record.setName(AuthParams.readName(record.getOffset(), reader));
        // Remaining bytes: declared length minus what has been consumed since the start
        record.setData(readRemaining(reader, record.getLength() - (inputStream.getPosition() - startTime)));

        descriptors[0] = record;

        return true;
    }

    private static byte[] readRemaining(BinaryReader reader, long count) {
        // A negative count means the fields already read passed the declared length; it is
        // rejected, as is a count too large for one byte array.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid record length");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long remaining = count;
        while (remaining > 0) {
            // Reads at most 8192 bytes per pass, so 10000 bytes arrive as 8192 then 1808; a
            // shorter chunk means the stream ran out and ends the loop.
            int n = (int) Math.min(remaining, 8192);
            byte[] chunk = reader.readBytes(n);
            out.write(chunk, 0, chunk.length);
            if (chunk.length < n) {
                break;
            }
            remaining -= n;
        }
        return out.toByteArray();
    }
}
