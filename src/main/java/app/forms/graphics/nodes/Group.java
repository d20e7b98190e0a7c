/*
 * Gives an IntHolder a text label and an array of Record nodes, each of which carries its own
 * name, style and config entry.
 */
package app.forms.graphics.nodes;

public class Group extends IntHolder {
   private String label;
   private Record[] records;

   public final void setRecords(Record[] records) {
      this.records = records;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final Record[] getRecords() {
      return this.records;
   }
}
