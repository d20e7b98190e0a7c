package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a long-addressed range to readCaptureResolution on the stored Codec.
 */
final class LongRangeCopierB extends AbstractRangeReader {
    private Codec owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    LongRangeCopierB(Codec owner, Codec transformer) {
        this.owner = transformer;
    }

    @Override
    public final boolean readRange(TileComponentParams decodedImage, byte[] conversion, long startOfRange, long numberBytesToWrite) {
        // Returns readCaptureResolution's result unchanged.
        return Codec.readCaptureResolution(owner, decodedImage, conversion, startOfRange, numberBytesToWrite);
    }
}
