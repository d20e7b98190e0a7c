/*
 * Value type of four numbers (an int, two shorts and a long) with copying, cloning and
 * field-by-field equality, printed as five hex groups in braces. copyFieldsTo is the one copy
 * routine, and both copyValueTo and cloneValue go through it.
 */
package pdf.engine.core.model.values;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TickUtils;

public final class ValueTuple extends BaseValueSupplier<ValueTuple> {
   private int first;
   private short second;
   private short third;
   private long fourth;

   public ValueTuple() {
   }

   public ValueTuple(int first, short second, short third, long fourth) {
      this();
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void copyValueTo(Object target) {
      // The target must be a ValueTuple, or the cast throws ClassCastException.
      this.copyFieldsTo((ValueTuple)target);
   }

   @Override
   public final Object cloneValue() {
      ValueTuple result = new ValueTuple();
      this.copyFieldsTo(result);
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Null is rejected before the identity test and other types after it; two tuples are equal
      // only when all four fields match.
      if (ReferenceUtil.refEquals(null, other)) {
         return false;
      } else if (ReferenceUtil.refEquals(this, other)) {
         return true;
      } else if (!(other instanceof ValueTuple)) {
         return false;
      } else {
         ValueTuple tuple = (ValueTuple)other;
         return this.first == tuple.first && this.second == tuple.second && this.third == tuple.third && this.fourth == tuple.fourth;
      }
   }

   @Override
   public final int hashCode() {
      // Shift binds tighter than XOR, so only third moves up 16 bits, second is sign-extended and
      // fourth adds just its low 32 bits; e.g. (1, 2, 3, 4) gives 1^2^196608^4 = 196615.
      return this.first ^ this.second ^ this.third << 16 ^ (int)this.fourth;
   }

   public final void copyFieldsTo(ValueTuple target) {
      target.first = this.first;
      target.second = this.second;
      target.third = this.third;
      target.fourth = this.fourth;
   }

   @Override
   public final String toString() {
      // The groups are 8, 4, 4, 4 and 12 hex digits wide, and the fourth group is narrowed to a
      // short before formatting.
      long bits = this.fourth;
      // The top 16 bits of the last field form the fourth group, the lower 48 bits the fifth.
      return StringUtils2.format("{{{0}-{1}-{2}-{3}-{4}}}", IntConversions.formatIntPattern(this.first, "X8"), AbstractRecordHandler.encodeWith(this.second, "X4"), AbstractRecordHandler.encodeWith(this.third, "X4"), AbstractRecordHandler.encodeWith((short)((int)(bits >> 48)), "X4"), TickUtils.formatWithFormat(bits & 281474976710655L, "X12"));
   }
}
