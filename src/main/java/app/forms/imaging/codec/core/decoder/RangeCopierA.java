package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards an int-addressed range to acceptNonEmpty on the stored MarkerSegmentParser.
 */
final class RangeCopierA extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    RangeCopierA(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns acceptNonEmpty's result unchanged.
        return MarkerSegmentParser.acceptNonEmpty(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
