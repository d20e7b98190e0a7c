/*
 * Reads and writes the palette payload: an 8-byte head of object index, version and entry count,
 * then four bytes per colour. Reading turns each entry into a Color, writing rebuilds the same
 * layout from those colours, and playback puts the record itself in the object table under its
 * index.
 */
package app.graphics.vector.metafile.emf.format.creation;

import app.forms.drawing.metafile.engine.nodes.StyledNode;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Color;
import java.io.IOException;

/**
 * EMR_CREATEPALETTE: a logical palette (version, entry count, then red, green, blue and flags
 * bytes per entry) stored in the object table at its index; the record is the palette object.
 */
public final class CreatePaletteRecord extends Box implements StyledNode {
    private int index;
    /**
     * Written back as is when no payload has been read; readPayload replaces it with the stored
     * version.
     */
    private int version = 0x300;
    private Color[] colors = new Color[0];

    public int getIndex() {
        return index;
    }

    public Color[] getColors() {
        return colors;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        index = ByteCodec.readInt(data, offset);
        version = ByteCodec.readUnsignedShort(data, offset + 4);
        int count = ByteCodec.readUnsignedShort(data, offset + 6);
        // Each entry takes 4 bytes after the 8-byte head, so with length 16 a count of 2 fits and
        // a count of 3 throws; count is at most 65535, so count * 4 cannot overflow.
        if (count * 4 > length - 8) {
            throw new IOException("Error reading palette entries");
        }
        colors = new Color[count];
        for (int i = 0; i < count; i++) {
            int at = offset + 8 + i * 4;
            colors[i] = new Color(data[at] & 255, data[at + 1] & 255, data[at + 2] & 255);
        }
    }

    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putInt(data, offset, index);
        ByteCodec.putShort(data, offset + 4, (short) version);
        ByteCodec.putShort(data, offset + 6, (short) colors.length);
        offset += 8;
        for (Color c : colors) {
            data[offset] = (byte) c.getRed();
            data[offset + 1] = (byte) c.getGreen();
            data[offset + 2] = (byte) c.getBlue();
            // The flags byte read in is not kept, so every entry is written with flags 0.
            data[offset + 3] = 0;
            offset += 4;
        }
        return offset;
    }

    @Override
    public int getPayloadSize() {
        // Matches what readChunk writes: 3 colours give 8 + 12 = 20 bytes.
        return 8 + colors.length * 4;
    }

    @Override
    public int getRemaining() {
        return 49;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int size) throws ImagingException {
        layerManager.putNode(index, this);
    }
}
