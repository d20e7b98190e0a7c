/*
 * Splits an ICC profile into APP2 segments (marker 0xFF 0xE2) for output, and reads such segments
 * back into one buffer. writeIccChunks is static and writes every chunk in one call.
 * readIccProfile handles one segment per call. Each call appends that chunk's data to
 * profileBuffer, so chunks end up in call order and the stored chunk numbers are ignored.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public class IccProfileWriter {
    /**
     * Grows with each readIccProfile call and is handed out without copying through
     * getProfileBuffer.
     */
    private final ByteArraySource profileBuffer = new ByteArraySource();

    public static void writeIccChunks(AbstractStream iccProfileStream, AbstractStream output) {
        iccProfileStream.seek(0L, 0);

        long iccProfileLength = iccProfileStream.getLength();
        // For example, a 140000-byte profile gives ceil(140000 / 65515) = 3 chunks of 65515, 65515
        // and 8970 bytes.
        int chunksCount = IntMath.ceilDivide((int) iccProfileLength, 65515);

        // Chunk numbers run from 1 to chunksCount and are written into each segment.
        for (int chunkIndex = 1; chunkIndex <= chunksCount; chunkIndex += 1) {
            output.writeByte((byte) 0xFF);
            output.writeByte((byte) 0xE2);

            ByteArraySource ms = new ByteArraySource();
            try {
                // Why not 0xFFFF?
                byte buffer[] = new byte[65515];

                int chunkLength = iccProfileStream.read(buffer, 0, buffer.length);

                ms.write(new byte[]{0x49, 0x43, 0x43, 0x5f, 0x50, 0x52, 0x4f, 0x46, 0x49, 0x4c, 0x45, 0}, 0, 12);
                // The chunk number and the total count each take one byte after the 12-byte
                // identifier.
                ms.writeByte((byte) chunkIndex);
                ms.writeByte((byte) chunksCount);

                ms.write(buffer, 0, chunkLength);

                // The length counts itself but not the marker bytes. A full chunk gives 12 + 2 +
                // 65515 + 2 = 65531, which fits in the two bytes below, high byte first.
                int segmentLength = ((int) ms.getLength()) + 2;
                output.writeByte((byte) (segmentLength >> 8));
                output.writeByte((byte) (segmentLength));

                output.write(ms.toByteArray(), 0, (int) ms.getLength());
            } finally {
                ms.dispose();
            }
        }
    }

    public ByteArraySource getProfileBuffer() {
        return profileBuffer;
    }

    /**
     * Expects the reader to be positioned just after the APP2 marker, at the segment's two-byte
     * length.
     */
    public void readIccProfile(JpegByteReader reader) {
        final int[] tempOut = new int[] { 0 };
        reader.readUShort(tempOut);
        int iccLength = tempOut[0];

        // Length of the data without the length field
        int remainingLength = iccLength - 2;

        // Read the whole segment data
        ByteArraySource ms = new ByteArraySource();
        // Loops because readBuffered may return fewer bytes than asked for. It stops once the
        // length field minus its own two bytes has been read.
        while (remainingLength > 0) {
            byte[] buffer = new byte[iccLength - 2];

            // Fails instead of looping forever when the segment claims more data than the reader
            // holds.
            if (!reader.hasBuffered()) {
                throw new XmpException("Cannot parse file.", new PdfFormatException("Not enough data in stream."));
            }

            int bytesRead = reader.readBuffered(buffer, 0, remainingLength);
            ms.write(buffer, 0, bytesRead);

            remainingLength -= bytesRead;
        }

        // Rewinds so the identifier can be read from the start of the collected payload.
        ms.seek(0L, 0);

        byte[] header = new byte[12];
        ms.read(header, 0, header.length);

        String tag = Encoding.getAscii().decodeBytes(header, 0, header.length);
        // A segment whose identifier does not match is still read in full, which advances the
        // reader, but nothing from it is kept.
        if (StringUtils2.endsWith(tag, "ICC_PROFILE")) {
            // Skip chunk index
            ms.readByte();

            // Skip number of chunks
            ms.readByte();

            // Write the profile data
            profileBuffer.write(ms.getBuffer(), (int) ms.getPosition(), (int) (ms.getLength() - ms.getPosition()));
        }
    }
}
