package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a long-addressed range to readResolution on the stored Codec.
 */
final class LongRangeCopierA extends AbstractRangeReader {
    private Codec owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    LongRangeCopierA(Codec owner, Codec transformer) {
        this.owner = transformer;
    }

    @Override
    public final boolean readRange(TileComponentParams decodedImage, byte[] conversion, long startOfRange, long numberBytesToWrite) {
        // Returns readResolution's result unchanged.
        return Codec.readResolution(owner, decodedImage, conversion, startOfRange, numberBytesToWrite);
    }
}
