/*
 * Holds two independent doubles on a Node2, which adds an owner and a leaf link, and nothing ties
 * first to second.
 */
package app.forms.graphics.nodes;

public class DoublePair extends Node2 {
   private double first;
   private double second;

   public final void setSecond(double second) {
      this.second = second;
   }

   public final void setFirst(double first) {
      this.first = first;
   }

   public final double getFirst() {
      return this.first;
   }

   public final double getSecond() {
      return this.second;
   }
}
