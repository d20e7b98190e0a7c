package app.forms.imaging.codec.core.decoder;

/**
 * Forwards read to MarkerSegmentParser.readPackedHeadersTile on the owner parser; the outer parser argument is
 * never stored.
 */
final class IndexReaderAdapter extends ReadAdapter {
   private MarkerSegmentParser owner;

   IndexReaderAdapter(MarkerSegmentParser outer, MarkerSegmentParser owner) {
      this.owner = owner;
   }

   @Override
   public final boolean read(EntryContext context, byte[] buffer, int offset, int length) {
      return MarkerSegmentParser.readPackedHeadersTile(this.owner, context, buffer, offset, length);
   }
}
