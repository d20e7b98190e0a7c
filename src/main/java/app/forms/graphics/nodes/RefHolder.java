/*
 * Gives a Node2 one ResizableList of AffineMatrix values, and the list is stored and returned as
 * the same object.
 */
package app.forms.graphics.nodes;

import app.forms.core.collections.ResizableList;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public class RefHolder extends Node2 {
   private ResizableList<AffineMatrix> ref;

   public final ResizableList<AffineMatrix> getRef() {
      return this.ref;
   }

   public final void setRef(ResizableList<AffineMatrix> ref) {
      this.ref = ref;
   }
}
