package app.forms.imaging.codec.core.decoder;

/**
 * Forwards read to MarkerSegmentParser.readChunk on the owner parser; the outer parser argument is
 * never stored.
 */
final class ChunkReaderAdapter extends RangeCopier {
   private MarkerSegmentParser owner;

   ChunkReaderAdapter(MarkerSegmentParser outer, MarkerSegmentParser owner) {
      this.owner = owner;
   }

   @Override
   public final boolean read(EntryContext context, byte[] buffer, int offset, int length) {
      return MarkerSegmentParser.readChunk(this.owner, context, buffer, offset, length);
   }
}
