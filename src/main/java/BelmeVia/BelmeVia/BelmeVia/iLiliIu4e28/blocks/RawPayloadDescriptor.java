/*
 * FlagChunk variant wrapping the given payload under its own fixed numeric id.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

public final class RawPayloadDescriptor extends FlagChunk {

    public RawPayloadDescriptor(byte[] payload) {
        super(payload);
    }

    @Override
    public final int getId() {
        return 1802398575;
    }
}
