/*
 * Links an integer id to a target EntryRecord. The target has a getter, while the id can only be
 * set.
 */
package app.forms.graphics.vector.format.records;

public class RefRecord extends Entity {
   private int refId;
   private EntryRecord target;

   public final void setTarget(EntryRecord target) {
      this.target = target;
   }

   public final EntryRecord getTarget() {
      return this.target;
   }

   public final void setRefId(int refId) {
      this.refId = refId;
   }
}
