/*
 * LinkedBlock subtype that adds one integer tally, zero until setTally is called, alongside the
 * inherited link.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class TallyBlock extends LinkedBlock {
   private int tally;

   public TallyBlock() {
      super(36);
   }

   public TallyBlock(Frame2 frame) {
      super(frame);
   }

   public final int getTally() {
      return this.tally;
   }

   public final void setTally(int tally) {
      this.tally = tally;
   }
}
