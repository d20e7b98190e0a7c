package app.forms.imaging.codec.core.decoder;

final class OwnerReaderAdapter extends AbstractRangeReader {
    private Codec owner;

    /**
     * The outer argument is ignored; reads go only to the codec passed second.
     */
    OwnerReaderAdapter(Codec outer, Codec codec) {
        this.owner = codec;
    }

    @Override
    public final boolean readRange(TileComponentParams cparam, byte[] buf, long off, long length) {
        // Forwards each range read to the static Codec.readColourSpec with the stored codec.
        return Codec.readColourSpec(this.owner, cparam, buf, off, length);
    }
}
