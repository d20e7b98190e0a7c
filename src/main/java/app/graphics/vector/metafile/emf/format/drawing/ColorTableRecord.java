/*
 * Parses a multi-string text record into its strings, their reference points and the graphics
 * mode, and keeps the raw payload so writing copies back the bytes read unchanged; the parsed
 * arrays play no part in writing.
 */
package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * EMR_POLYTEXTOUTW: several UTF-16 strings, each at its own reference point (bounds, graphics
 * mode, x and y scale, string count, then 40-byte text entries whose string offsets count from
 * the record start, 8 bytes before the payload). The payload is kept whole for writing back.
 */
public final class ColorTableRecord extends Box {
    private Rectangle bounds;
    private int graphicsMode;
    private String[] strings = new String[0];
    private Point[] references = new Point[0];
    private byte[] payload = new byte[0];

    public String[] getStrings() {
        return strings;
    }

    public Point[] getReferences() {
        return references;
    }

    public int getGraphicsMode() {
        return graphicsMode;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        payload = java.util.Arrays.copyOfRange(data, offset, offset + length);
        bounds = ByteCodec.readRectInt(data, offset);
        graphicsMode = ByteCodec.readInt(data, offset + 16);
        // The two 4-byte scale values at 20 and 24 are skipped; the string count sits at 28.
        int count = ByteCodec.readInt(data, offset + 28);
        // The count must fit whole 40-byte entries after the 32-byte head: length 112 allows at
        // most (112 - 32) / 40 = 2.
        if (count < 0 || count > (length - 32) / 40) {
            throw new IOException("Error reading text entries");
        }
        strings = new String[count];
        references = new Point[count];
        for (int i = 0; i < count; i++) {
            int entry = offset + 32 + i * 40;
            references[i] = ByteCodec.readPointInt(data, entry);
            int chars = ByteCodec.readInt(data, entry + 8);
            // Stored offsets count from the record start, so a stored 76 points at offset + 68.
            int at = offset - 8 + ByteCodec.readInt(data, entry + 12);
            // The text may not start in the 8-byte record head or end past the payload; each
            // character is two bytes.
            if (chars < 0 || at < offset || at + chars * 2 > offset + length) {
                throw new IOException("Error reading text");
            }
            strings[i] = new String(data, at, chars * 2, StandardCharsets.UTF_16LE);
        }
    }

    @Override
    public int readChunk(byte[] data, int offset) {
        // Writes the bytes kept by readPayload, so getPayloadSize must stay their length.
        System.arraycopy(payload, 0, data, offset, payload.length);
        return offset + payload.length;
    }

    @Override
    public int getPayloadSize() {
        return payload.length;
    }

    @Override
    public int getRemaining() {
        return 96;
    }
}
