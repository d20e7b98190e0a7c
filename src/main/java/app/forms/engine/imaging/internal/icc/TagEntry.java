/*
 * Describes one tag by its signature, offset and size, with field copy, duplicate, equality,
 * hashing and a readable string form. TableHolder keeps a copy of one of these.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.core.BitFlags;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class TagEntry extends BaseValueSupplier<TagEntry>
{
	public long size;
	public int signature;
	public long offset;

	@Override
	public void setValue2(Object value)
	{
		// Copies this entry into the argument; the argument is not copied into this entry.
		this.copyTo((TagEntry)value);
	}

	@Override
	public Object getValueCopy()
	{
		// Returns a new instance through duplicate, so the caller gets an entry of its own.
		return this.duplicate();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ReferenceUtil.refEquals(null, obj))
		{
			return false;
		}
		if (ReferenceUtil.refEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof TagEntry))
		{
			return false;
		}
		TagEntry tagEntry = (TagEntry)obj;
		// Signature, offset and size must all match for two entries to be equal.
		return (tagEntry.signature == this.signature && tagEntry.offset == this.offset) && tagEntry.size == this.size;
	}

	@Override
	public int hashCode()
	{
		// XORs offset with size, truncates the result to int and ORs in the signature. Equal
		// entries hash the same, but distinct entries may collide.
		return (int)(this.offset ^ this.size) | this.signature;
	}

	public TagEntry duplicate()
	{
		TagEntry tagEntry = new TagEntry();
		this.copyTo(tagEntry);
		return tagEntry;
	}

	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		// Looks up the signature's name through the BitFlags registration that IntegerTypeTag
		// makes.
		sb.appendFormat("[TagSignature={0};", BitFlags.nameOf(IntegerTypeTag.class, this.signature));
		sb.appendFormat(" Offset={0};", this.offset);
		sb.appendFormat(" Size={0}]", this.size);
		return sb.toString();
	}

	public void copyTo(TagEntry target)
	{
		target.signature = this.signature;
		target.offset = this.offset;
		target.size = this.size;
	}
}
