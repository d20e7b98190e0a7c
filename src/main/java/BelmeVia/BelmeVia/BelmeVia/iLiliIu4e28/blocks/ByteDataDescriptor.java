/*
 * FlagChunk variant that keeps the given payload and reports its own fixed numeric id.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

public final class ByteDataDescriptor extends FlagChunk {

    public ByteDataDescriptor(byte[] payload) {
        super(payload);
    }

    @Override
    public final int getId() {
        return 1668047468;
    }
}
