/*
 * Holds an affine transform and a byte sink as a plain mutable pair, each set and read through its
 * own accessor with no checks.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public final class ChunkHolder extends Entity {
   /**
    * Stays null until setSource is called.
    */
   private AffineTransform2 source;
   private ByteSink sink;

   public final void setSink(ByteSink sink) {
      this.sink = sink;
   }

   public final AffineTransform2 getSource() {
      return this.source;
   }

   public final void setSource(AffineTransform2 source) {
      this.source = source;
   }

   public final ByteSink getSink() {
      return this.sink;
   }
}
