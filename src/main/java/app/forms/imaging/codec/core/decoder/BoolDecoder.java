package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to checkComponentRegistration on the stored MarkerSegmentParser.
 */
final class BoolDecoder extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    BoolDecoder(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns checkComponentRegistration's result unchanged.
        return MarkerSegmentParser.checkComponentRegistration(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
