package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to readCodingStyleDefault on the stored MarkerSegmentParser.
 */
final class EncodingSourceBase extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    EncodingSourceBase(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns readCodingStyleDefault's result unchanged.
        return MarkerSegmentParser.readCodingStyleDefault(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
