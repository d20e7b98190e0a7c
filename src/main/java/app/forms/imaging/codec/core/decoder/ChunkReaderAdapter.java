package app.forms.imaging.codec.core.decoder;

/**
 * Forwards read to MarkerSegmentParser.readProgressionChanges on the owner parser; the outer parser argument is
 * never stored.
 */
final class ChunkReaderAdapter extends ReadAdapter {
   private MarkerSegmentParser owner;

   ChunkReaderAdapter(MarkerSegmentParser outer, MarkerSegmentParser owner) {
      this.owner = owner;
   }

   @Override
   public final boolean read(EntryContext context, byte[] buffer, int offset, int length) {
      return MarkerSegmentParser.readProgressionChanges(this.owner, context, buffer, offset, length);
   }
}
