package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a long-addressed range to writeLongRange on the stored FloatBits.
 */
final class LongRangeCopierB extends AbstractRangeReader {
    private FloatBits owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    LongRangeCopierB(FloatBits owner, FloatBits transformer) {
        this.owner = transformer;
    }

    @Override
    public final boolean readRange(TileComponentParams decodedImage, byte[] conversion, long startOfRange, long numberBytesToWrite) {
        // Returns writeLongRange's result unchanged.
        return owner.writeLongRange(decodedImage, conversion, startOfRange, numberBytesToWrite);
    }
}
