package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;

/**
 * Node with two constructors: the no-argument one passes the fixed code 75 to the base, the other
 * takes a Frame2 callback instead.
 */
public final class TimeZoneOffset extends BaseStyle {
   private int compressedSize;
   private BlockWriter body;
   private int uncompressedSize;

   public TimeZoneOffset() {
      super(75);
   }

   public TimeZoneOffset(Frame2 callback) {
      super(callback);
   }

   public final void setUncompressedSize(int value) {
      uncompressedSize = value;
   }

   /**
    * Stores the reference as given; no copy is made and null is accepted.
    */
   public final void setBody(BlockWriter value) {
      body = value;
   }

   public final int getUncompressedSize() {
      return uncompressedSize;
   }

   public final BlockWriter getBody() {
      return body;
   }

   public final int getCompressedSize() {
      return compressedSize;
   }

   public final void setCompressedSize(int value) {
      compressedSize = value;
   }
}
