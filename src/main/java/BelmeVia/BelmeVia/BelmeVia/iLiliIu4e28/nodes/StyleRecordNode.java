/*
 * Holds an index, a count and a StyleRecord for one node, all stored and returned as given. The
 * StyleRecord is kept by reference and stays null until setRecord runs. Index and count stay zero
 * until set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class StyleRecordNode extends BaseNode {
   private int index;
   private int count;
   private app.forms.graphics.vector.format.records.StyleRecord record;

   public StyleRecordNode(Frame2 callback) {
      super(callback);
   }

   public final void setIndex(int value) {
      index = value;
   }

   public final void setRecord(app.forms.graphics.vector.format.records.StyleRecord value) {
      record = value;
   }

   public final int getIndex() {
      return index;
   }

   public final app.forms.graphics.vector.format.records.StyleRecord getRecord() {
      return record;
   }

   public final int getCount() {
      return count;
   }

   public final void setCount(int value) {
      count = value;
   }
}
