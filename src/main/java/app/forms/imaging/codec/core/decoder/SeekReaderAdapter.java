package app.forms.imaging.codec.core.decoder;

/**
 * Forwards readRange to Codec.readPalette on the owner codec; the outer codec argument is never
 * stored.
 */
final class SeekReaderAdapter extends AbstractRangeReader {
   private Codec owner;

   SeekReaderAdapter(Codec outer, Codec owner) {
      this.owner = owner;
   }

   @Override
   public final boolean readRange(TileComponentParams params, byte[] buffer, long offset, long length) {
      return Codec.readPalette(this.owner, params, buffer, offset, length);
   }
}
