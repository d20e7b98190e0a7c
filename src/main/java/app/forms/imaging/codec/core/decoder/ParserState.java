package app.forms.imaging.codec.core.decoder;

/**
 * Mutable parser progress state; ready starts true, complete and started start false, anchor
 * starts at zero.
 */
final class ParserState {
   private long end;
   private long bytesRead;
   private long mark;
   private long length;
   private int index;
   private byte[] buffer;
   private long limit;
   private boolean complete = false;
   private boolean started = false;
   private boolean ready = true;
   private boolean eof;
   private Packet packet;
   private long offset;
   private long remaining;
   private long anchor = 0L;
   private long cursor;

   /**
    * May return null until setPacket is called; EntryContext.getStrings checks for this.
    */
   public final Packet getPacket() {
      return this.packet;
   }

   // The argument is ignored; the flag is always set.
   public final void setStarted(boolean started) {
      this.started = true;
   }

   public final void setOffset(long offset) {
      this.offset = offset;
   }

   public final long getOffset() {
      return this.offset;
   }

   public final long getBytesRead() {
      return this.bytesRead;
   }

   // The argument is ignored; the index is always reset to -1.
   public final void setIndex(int index) {
      this.index = -1;
   }

   public final boolean isStarted() {
      return this.started;
   }

   // The argument is ignored; the flag is always set.
   public final void setEof(boolean eof) {
      this.eof = true;
   }

   public final void setPacket(Packet packet) {
      this.packet = packet;
   }

   public final void setAnchor(long anchor) {
      this.anchor = anchor;
   }

   public final void setRemaining(long remaining) {
      this.remaining = remaining;
   }

   public final long getMark() {
      return this.mark;
   }

   public final boolean isReady() {
      return this.ready;
   }

   public final long getAnchor() {
      return this.anchor;
   }

   public final boolean isEof() {
      return this.eof;
   }

   public final int getIndex() {
      return this.index;
   }

   public final long getEnd() {
      return this.end;
   }

   public final long getLength() {
      return this.length;
   }

   public final void setEnd(long end) {
      this.end = end;
   }

   public final void setBytesRead(long bytesRead) {
      this.bytesRead = bytesRead;
   }

   public final boolean isComplete() {
      return this.complete;
   }

   public final void setLimit(long limit) {
      this.limit = limit;
   }

   public final void setComplete(boolean complete) {
      this.complete = complete;
   }

   public final long getCursor() {
      return this.cursor;
   }

   public final void setCursor(long cursor) {
      this.cursor = cursor;
   }

   /**
    * Stores the array reference without copying, so later writes by the caller are visible here.
    */
   public final void setBuffer(byte[] buffer) {
      this.buffer = buffer;
   }

   public final void setLength(long length) {
      this.length = length;
   }

   public final void setMark(long mark) {
      this.mark = mark;
   }

   public final long getRemaining() {
      return this.remaining;
   }

   public final long getLimit() {
      return this.limit;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   public final byte[] getBuffer() {
      return this.buffer;
   }
}
