/*
 * Holds a 128-bit identifier in four fields: a 32-bit timeLow, two 16-bit parts and a 64-bit node.
 * The fields are set through the four-argument constructor or the setters. equals compares all
 * four fields. toString prints them as five hex groups inside braces, splitting node into its top
 * 16 bits and its low 48 bits. The value-supplier hooks setValue2, getValueCopy and clone go
 * through copyFields and copy.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.guid;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;

public class Guid extends BaseValueSupplier<Guid> {

	@Override
	public void setValue2(Object tmpl_ret) {
		// The argument must be a Guid; any other type makes this cast throw ClassCastException.
		Guid obj = (Guid) tmpl_ret;
		this.copyFields(obj);
	}

	@Override
	public Object getValueCopy() {
		return this.copy();
	}

	private int timeLow;
	private short timeMid;
	private short timeHi;
	private long node;

	public final short getTimeMid()
	{
		return timeMid;
	}

	public final void setTimeMid(short value)
	{
		timeMid = value;
	}

	public void copyFields(Guid obj)
	{
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	@Override
	public boolean equals(Object obj)
	{
		// A null argument is never equal, and the instanceof test below rejects every other type.
		if (ReferenceUtil.refEquals(null, obj))
			return false;
		if (ReferenceUtil.refEquals(this, obj))
			return true;
		if (!(obj instanceof Guid))
			return false;

		Guid other = (Guid) obj;
		return timeLow == other.timeLow && timeMid == other.timeMid && timeHi == other.timeHi && node == other.node;
	}

	public Guid copy()
	{
		Guid result = new Guid();
		this.copyFields(result);
		return result;
	}

	public final long getNode()
	{
		return node;
	}

	public Guid()
	{
	}

	public Guid(int timeLow, short timeMid, short timeHi, long node)
	{

		// Runs the no-argument constructor first, then stores each part through its setter.
		this();
		setTimeLow(timeLow);
		setTimeMid(timeMid);
		setTimeHi(timeHi);
		setNode(node);
	}

	public final int getTimeLow()
	{
		return timeLow;
	}

	@Override
	public String toString() {
		Guid obj1 = this;
		short node1;
		// Takes the upper 16 bits of node (bits 48 to 63) for the fourth group.
		node1 = (short)(obj1.getNode() >> 48);
		// The mask keeps the low 48 bits of node, the part that node1 leaves out. Example: node
		// 0x0123456789ABCDEF gives node1 0x0123 and node2 0x456789ABCDEF.
		long node2 = this.getNode() & 281474976710655L;
		// The group widths are 8, 4, 4, 4 and 12 hex digits, which together give the 32 hex digits
		// of the four fields.
		return StringUtils2.format("{{{0}-{1}-{2}-{3}-{4}}}", IntConversions.formatIntPattern(this.
				getTimeLow(),"X8"), AbstractRecordHandler.encodeWith(this.getTimeMid(), "X4"), AbstractRecordHandler
				.encodeWith(this.getTimeHi(), "X4"), AbstractRecordHandler.encodeWith(node1, "X4"), TickUtils.
				formatWithFormat(node2, "X12"));
	}

	public final void setTimeLow(int value)
	{
		timeLow = value;
	}

	public final short getTimeHi()
	{
		return timeHi;
	}

	public final void setTimeHi(short value)
	{
		timeHi = value;
	}

	public final void setNode(long value)
	{
		node = value;
	}

}
