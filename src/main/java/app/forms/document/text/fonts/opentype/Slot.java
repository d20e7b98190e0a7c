/*
 * Holds an index and depth pair that can be read from a byte reader, compared by value and copied.
 * Clone, cloneValue and duplicate all make a fresh slot and fill it through copyTo, which writes
 * both fields onto the target.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class Slot extends app.forms.core.common.lang.base.types.BaseValueSupplier<Slot> {

	public int index;
	
	public short depth;
		
	public Slot() {

		super();

	} //-- END Slot(Slot)

	public Slot(int index, short depth) {

		super();

		this.index = index;
		this.depth = depth;

	} //-- END Slot(Slot,int,short)
	
	public Slot(app.forms.core.internal.base.fonts.ByteReader p) {

		super();

		// The index is read unsigned, so it spans 0 to 65535 and needs an int; depth is read as a
		// signed short.
		this.index = p.readUnsignedShort();
		this.depth = p.readShort();

	} //-- END Slot(Slot,ByteReader)

	@Override
	public void copyValueTo(Object value) {
		
		// The argument must be a Slot, otherwise the cast throws ClassCastException.
		this.copyTo((Slot) value);
	} //-- END copyInto(Slot)

	@Override
	public Object cloneValue() {
		return duplicate();
	} //-- END cloneValue(Slot)

	@Override
	public Object clone() {
		return this.duplicate();
	} //-- END clone(Slot)
	
	@Override
	public boolean equals(Object other) {
		// Null is rejected before the identity test, so it never equals a slot.
		if (ReferenceUtil.refEquals(null, other)) {
			return false;
		}
		
		if (ReferenceUtil.refEquals(this, other)) return true;
		if (!(other instanceof Slot)) return false;
			
		Slot otherVlaue = (Slot) other;
		
		return  (otherVlaue.index == this.index) && 
				(otherVlaue.depth == this.depth);
	}
  
	/**
	 * The copy shares no state with this slot, so later changes to either do not affect the other.
	 */
	public Slot duplicate() {
		Slot copy = new Slot();
		this.copyTo(copy);
		return copy;
	} //-- END duplicate(Slot)

	public void copyTo(Slot target) {
		
		target.index = index;
		target.depth = depth;
		
	} //-- END copyTo(Slot)

} //-- END Slot extends BaseValueSupplier<Slot>
