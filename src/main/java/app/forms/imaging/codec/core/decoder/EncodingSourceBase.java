package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to readEncodingSource on the stored MarkerSegmentParser.
 */
final class EncodingSourceBase extends StreamRangeReader {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    EncodingSourceBase(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns readEncodingSource's result unchanged.
        return owner.readEncodingSource(readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
