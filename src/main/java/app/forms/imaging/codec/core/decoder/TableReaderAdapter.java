package app.forms.imaging.codec.core.decoder;

/**
 * Forwards read to MarkerSegmentParser.checkTilePartLengths on the owner parser; the outer parser argument is
 * never stored.
 */
final class TableReaderAdapter extends ReadAdapter {
   private MarkerSegmentParser owner;

   TableReaderAdapter(MarkerSegmentParser outer, MarkerSegmentParser owner) {
      this.owner = owner;
   }

   @Override
   public final boolean read(EntryContext context, byte[] buffer, int offset, int length) {
      return MarkerSegmentParser.checkTilePartLengths(this.owner, context, buffer, offset, length);
   }
}
