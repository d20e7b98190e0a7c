package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a long-addressed range to copyLongRange on the stored FloatBits.
 */
final class LongRangeCopierA extends AbstractRangeReader {
    private FloatBits owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    LongRangeCopierA(FloatBits owner, FloatBits transformer) {
        this.owner = transformer;
    }

    @Override
    public final boolean readRange(TileComponentParams decodedImage, byte[] conversion, long startOfRange, long numberBytesToWrite) {
        // Returns copyLongRange's result unchanged.
        return owner.copyLongRange(decodedImage, conversion, startOfRange, numberBytesToWrite);
    }
}
