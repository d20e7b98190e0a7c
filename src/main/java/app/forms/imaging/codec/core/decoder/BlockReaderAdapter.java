package app.forms.imaging.codec.core.decoder;

/**
 * Forwards readRange to Codec.readImageHeader on the owner codec; the outer codec argument is never
 * stored.
 */
final class BlockReaderAdapter extends AbstractRangeReader {
   private Codec owner;

   BlockReaderAdapter(Codec outer, Codec owner) {
      this.owner = owner;
   }

   @Override
   public final boolean readRange(TileComponentParams params, byte[] buffer, long offset, long length) {
      return Codec.readImageHeader(this.owner, params, buffer, offset, length);
   }
}
