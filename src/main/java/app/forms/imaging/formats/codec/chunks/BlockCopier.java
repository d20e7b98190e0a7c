package app.forms.imaging.formats.codec.chunks;

import app.forms.core.imaging.formats.codecs.png.StreamDataIO;

import java.util.zip.CRC32;

/**
 * The closing IEND chunk of a PNG stream: zero data length, the type "IEND" and the CRC of the
 * type bytes.
 */
public class BlockCopier {
    /**
     * The type bytes never change, so neither does the CRC.
     */
    private static final byte[] TYPE = { 'I', 'E', 'N', 'D' };

    /** Writes the whole chunk, big-endian length and CRC as the PNG format lays them out. */
    public void writeTo(StreamDataIO formatter) {
        // Length 0: IEND has no data bytes.
        formatter.writeInt(0);
        formatter.write(TYPE, 0, TYPE.length);
        CRC32 crc = new CRC32();
        // The CRC covers type and data; with no data, only the four type bytes.
        crc.update(TYPE, 0, TYPE.length);
        formatter.writeInt(crc.getValue());
    }
}
