package app.forms.imaging.codec.core.decoder;

/**
 * Forwards readRange to Codec.readBitsPerComponent on the owner codec; the outer codec argument is
 * never stored.
 */
final class LengthReaderAdapter extends AbstractRangeReader {
   private Codec owner;

   LengthReaderAdapter(Codec outer, Codec owner) {
      this.owner = owner;
   }

   @Override
   public final boolean readRange(TileComponentParams params, byte[] buffer, long offset, long length) {
      return Codec.readBitsPerComponent(this.owner, params, buffer, offset, length);
   }
}
