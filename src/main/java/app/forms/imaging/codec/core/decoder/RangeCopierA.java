package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards an int-addressed range to copyRange on the stored MarkerSegmentParser.
 */
final class RangeCopierA extends StreamRangeReader {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    RangeCopierA(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns copyRange's result unchanged.
        return owner.copyRange(readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
