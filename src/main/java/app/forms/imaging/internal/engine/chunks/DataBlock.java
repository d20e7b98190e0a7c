/*
 * Holds a raw byte payload for a Box. readPayload copies a slice of the input into its own array,
 * readChunk writes it back out, and the remaining count is kept exactly as given.
 */
package app.forms.imaging.internal.engine.chunks;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;

import java.io.IOException;

public class DataBlock extends Box {
    private int remaining;
    private byte[] data;

    public DataBlock(int remaining) {
        this.remaining = remaining;
        this.data = null;
    }

    /**
     * Needs readPayload to have run first, because data is null until then. Returns the offset
     * just past the copied bytes, so offset 10 with a 4-byte payload gives 14.
     */
    @Override
    public int readChunk(byte[] buffer, int offset) {
        for (int i = 0; i < data.length; i++)
            buffer[offset + i] = data[i];
        return offset + data.length;
    }

    @Override
    public void readPayload(byte[] buffer, int offset, int length) throws ImagingException, IOException {
        this.data = new byte[length];
        for (int i = 0; i < length; i++)
            data[i] = buffer[offset + i];
    }

    @Override
    public int getPayloadSize() { return this.data.length; }

    @Override
    public int getRemaining() {
        return this.remaining;
    }


}
