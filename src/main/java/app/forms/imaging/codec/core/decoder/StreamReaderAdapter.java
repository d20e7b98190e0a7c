package app.forms.imaging.codec.core.decoder;

/**
 * Forwards readRange to Codec.readComponentMapping on the owner codec; the outer codec argument is
 * never stored.
 */
final class StreamReaderAdapter extends AbstractRangeReader {
   private Codec owner;

   StreamReaderAdapter(Codec outer, Codec owner) {
      this.owner = owner;
   }

   @Override
   public final boolean readRange(TileComponentParams params, byte[] buffer, long offset, long length) {
      return Codec.readComponentMapping(this.owner, params, buffer, offset, length);
   }
}
