/*
 * Mutable pair of ints with value semantics: equality and hashing use both fields. The copy,
 * copyTo and setValue methods move both fields between instances, so one pair can be snapshotted
 * or overwritten without sharing it.
 */
package app.forms.core.media.codec.decoder.block;

public class IntPair extends app.forms.core.common.lang.base.types.BaseValueSupplier<IntPair> {
   int first;
   int second;

   public IntPair() {
   }

   IntPair(int first, int second) {
      this();
      this.first = first;
      this.second = second;
   }

   /**
    * Throws NullPointerException when left is null; a null right simply yields false.
    */
   public static boolean areEqual(IntPair left, IntPair right) {
      return left.equals(right);
   }

   public static boolean notEqual(IntPair left, IntPair right) {
      return !areEqual(left, right);
   }

   static IntPair createZero() {
      IntPair result = new IntPair();
      result.first = 0;
      result.second = 0;
      return result;
   }

   /**
    * Writes this pair's fields into the argument rather than reading from it; a non-IntPair
    * argument throws ClassCastException.
    */
   public void setValue(Object value) {
      this.copyTo((IntPair)value);
   }

   @Override
   public Object getValue() {
      // Returns a fresh copy, so changes to the result never reach this pair.
      return this.copy();
   }

   public IntPair copy() {
      IntPair result = new IntPair();
      this.copyTo(result);
      return result;
   }

   public void copyTo(IntPair target) {
      target.first = this.first;
      target.second = this.second;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof IntPair)) {
         return false;
      } else {
         IntPair pair = (IntPair)other;
         return this.matches(pair);
      }
   }

   @Override
   public int hashCode() {
      // Example: first 1 and second 2 give 397 ^ 2 = 399.
      return this.first * 397 ^ this.second;
   }

   public boolean matches(IntPair other) {
      return this.first == other.first && this.second == other.second;
   }

   final void reset() {
      this.first = 0;
      this.second = 0;
   }
}
