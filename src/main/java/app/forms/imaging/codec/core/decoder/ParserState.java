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
   public final Packet getCurrentPacket() {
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

   public final int getTileIndex() {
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

   /**
    * Decoder stage bits: 2 after SOC, 4 in the main header, 8 waiting for SOT, 16 in a tile-part
    * header, 64 at a truncated end of stream, 0x8000 on error.
    */
   private long stage;
   /** Set when a tile-part length of 0 says the tile-part runs to the end of the codestream. */
   private boolean pendingHeader;
   private boolean tilePartsComplete;
   /** Bytes of tile-part data still to read after the tile-part header. */
   private long pendingLength;
   private boolean decodeArea;
   private boolean skipTile;
   /** Tile range to decode: start inclusive, end exclusive, in tile units once SIZ is read. */
   private long startTileX;
   private long startTileY;
   private long endTileX;
   private long endTileY;

   public final long getStage() {
      return this.stage;
   }

   public final void setStage(long stage) {
      this.stage = stage;
   }

   public final boolean hasPendingHeader() {
      return this.pendingHeader;
   }

   public final void setPendingHeader(boolean pendingHeader) {
      this.pendingHeader = pendingHeader;
   }

   public final void setTilePartsComplete(boolean tilePartsComplete) {
      this.tilePartsComplete = tilePartsComplete;
   }

   public final long getPendingLength() {
      return this.pendingLength;
   }

   public final void setPendingLength(long pendingLength) {
      this.pendingLength = pendingLength;
   }

   /**
    * True when a decode area was set, so the tile range is given in image coordinates until SIZ
    * converts it to tiles.
    */
   public final boolean hasDecodeArea() {
      return this.decodeArea;
   }

   public final void setSkipTile(boolean skipTile) {
      this.skipTile = skipTile;
   }

   public final long getStartTileX() {
      return this.startTileX;
   }

   public final void setStartTileX(long startTileX) {
      this.startTileX = startTileX;
   }

   public final long getStartTileY() {
      return this.startTileY;
   }

   public final void setStartTileY(long startTileY) {
      this.startTileY = startTileY;
   }

   public final long getEndTileX() {
      return this.endTileX;
   }

   public final void setEndTileX(long endTileX) {
      this.endTileX = endTileX;
   }

   public final long getEndTileY() {
      return this.endTileY;
   }

   public final void setEndTileY(long endTileY) {
      this.endTileY = endTileY;
   }
}
