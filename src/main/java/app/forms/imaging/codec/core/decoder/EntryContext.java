/*
 * Bundles the state handed to each read call of the marker-segment readers, such as
 * MarkerSegmentParser.readProgressionChanges: two ColorConversion values, the parser state, track,
 * stream state, event handler and a count, each held by reference through plain accessors.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.imaging.drawing.PointD;

public class EntryContext {
   /**
    * Stored by setImage and returned by getImage, not by header-named accessors.
    */
   private ColorConversion header;
   private ParserState parserState;
   private ColorConversion footer;
   private Track track;
   private StreamState streamState;
   private EventHandler handler;
   private int count;

   public void setParserState(ParserState parserState) {
      this.parserState = parserState;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public ColorConversion getImage() {
      return this.header;
   }

   public void setHandler(EventHandler handler) {
      this.handler = handler;
   }

   public int getCount() {
      return this.count;
   }

   public void setTrack(Track track) {
      this.track = track;
   }

   public void setFooter(ColorConversion footer) {
      this.footer = footer;
   }

   public PointD getPoint() {
      return null;
   }

   public EventHandler getHandler() {
      return this.handler;
   }

   /**
    * Walks parserState, then its current packet, then that packet's comments, and returns null as
    * soon as any link is null, so callers get either the comments array or null without a
    * NullPointerException.
    */
   public String[] getStrings() {
      return this.parserState != null && this.parserState.getCurrentPacket() != null && this.parserState.getCurrentPacket().getComments() != null?this.parserState.getCurrentPacket().getComments():null;
   }

   public StreamState getStreamState() {
      return this.streamState;
   }

   public ParserState getParserState() {
      return this.parserState;
   }

   public void setImage(ColorConversion header) {
      this.header = header;
   }

   public Track getTrack() {
      return this.track;
   }

   public void setStreamState(StreamState streamState) {
      this.streamState = streamState;
   }

   public ColorConversion getFooter() {
      return this.footer;
   }
}
