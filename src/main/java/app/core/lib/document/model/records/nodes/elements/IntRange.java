/*
 * Holds a start and end int pair that the constructor stores without checking their order.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.system.EmptyHolder;

public class IntRange extends EmptyHolder {
   private int start;
   private int end;

   public IntRange(int start, int end) {
      this.start = start;
      this.end = end;
   }
}
