/*
 * A StyledRecord that pairs a SegmentBase scope with an integer depth. Both can be read and
 * written freely, with no checks.
 */
package app.forms.graphics.vector.format.records;

public class ScopeRecord extends StyledRecord {
   private SegmentBase scope;
   private int depth;

   public final int getDepth() {
      return this.depth;
   }

   public final void setScope(SegmentBase scope) {
      this.scope = scope;
   }

   public final void setDepth(int depth) {
      this.depth = depth;
   }

   public final SegmentBase getScope() {
      return this.scope;
   }
}
