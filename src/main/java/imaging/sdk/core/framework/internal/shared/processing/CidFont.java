/*
 * Holds a label, an enabled flag and an index, with all copying done by copyTo. copy, getValueCopy
 * and setValue2 all go through it, and equals and hashCode use the same three fields.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class CidFont extends BaseValueSupplier<CidFont>
{
   public String label;

   public boolean enabled;

   public int index;

   /**
    * {@inheritDoc}
    */
   @Override
   public void setValue2(Object value)
   {
      // The direction is outward: this object's fields are written into the argument. A
      // non-CidFont throws ClassCastException, and null fails inside copyTo.
      copyTo((CidFont) value);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object getValueCopy()
   {
      return copy();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean equals(Object other)
   {
      if (other == this)
      {
         return true;
      }
      if (!(other instanceof CidFont))
      {
         return false;
      }
      CidFont otherState = (CidFont) other;
      // The label is compared through ReferenceUtil.valuesEqual rather than by reference.
      return otherState.enabled == this.enabled &&
         otherState.index == this.index && ReferenceUtil.valuesEqual(otherState.label, this.label);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int hashCode()
   {
      // This hash is built from the same fields that equals compares.
      return java.util.Objects.hash(enabled, index, label);
   }

   /**
    * Creates clone of this state.
    */
   public CidFont copy() {
      CidFont clone = new CidFont();
      copyTo(clone);
      return clone;
   }

   /**
    * Copies this state into the given instance.
    */
   public void copyTo(CidFont clone)
   {
      clone.enabled = this.enabled;
      clone.index = this.index;
      // The label reference is shared, which is enough because strings cannot change.
      clone.label = this.label;
   }
}
