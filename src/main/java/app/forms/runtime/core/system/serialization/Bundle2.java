/*
 * Collects named values for one type's serialized form and reads them back. Each put wraps the
 * name, declared type and value in a Snapshot, which is stored both in a name-keyed table for
 * lookup and in a list that keeps insertion order for iteration. Reads go through the table and
 * hand values of the wrong type to the SerializationSurrogate given at construction, which also
 * turns values into strings.
 */
package app.forms.runtime.core.system.serialization;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;

public final class Bundle2
{
	/**
	 * Name-keyed lookup; each name may be stored only once, which putValue enforces.
	 */
	private Hashtable2 entries;
	/**
	 * Entries in the order they were put, walked by iterator().
	 */
	private ObjectArrayList order;
	private SerializationSurrogate converter;
	private String typeName;
	private String label;

	public Bundle2(TypeWrapper type, SerializationSurrogate converter)
	{
		this.entries = new Hashtable2();
		this.order = new ObjectArrayList();
		if (type == null) throw new ArgumentNullException("type", "Null argument");
		if (converter == null) throw new ArgumentNullException("converter", "Null argument");
		this.converter = converter;
		this.typeName = type.getAssemblyInfo().getFormatName();
		this.label = type.getFullName();
	}

	public final void putFloat(String name, float value)
	{
		this.putValue(name, value, Conversions.getTypeInfo(float.class));
	}

	public final Object get(String name, TypeWrapper type)
	{
		if (name == null) throw new ArgumentNullException("name is null.");
		if (type == null) throw new ArgumentNullException("type");
		if (!this.entries.containsKey(name)) throw new SerializationException(StringUtils2.concatAll("No element named ", name, " could be found."));
		Snapshot entry = ((Snapshot)this.entries.get(name));
		// A null payload, or one already of the requested type, is returned as is; only a non-null
		// value of another type goes to the converter, e.g. a stored Integer requested with a long
		// type wrapper is substituted.
		if (entry.getPayload() != null && !(type.isInstance(entry.getPayload()))) {
			return this.converter.substitute(entry.getPayload(), type);
		}
		return entry.getPayload();
	}

	public final int size()
	{
		return this.entries.size();
	}

	public final String getTypeName() {
		return this.typeName;
	}

	public final void putLong(String name, long value)
	{
		this.putValue(name, value, Conversions.getTypeInfo(long.class));
	}

	public final void putInt(String name, int value)
	{
		this.putValue(name, value, Conversions.getTypeInfo(int.class));
	}

	public final void putBoolean(String name, boolean value)
	{
		this.putValue(name, value, Conversions.getTypeInfo(boolean.class));
	}

	public final BundleIterator iterator() {
		return new BundleIterator(this.order);
	}

	public final String getString(String name)
	{
		Object obj = this.get(name, Conversions.getTypeInfo(String.class));
		// A name that was never put still throws in get; only a stored null yields null here, so
		// describe never receives null from this path.
		if (obj == null) return null;
		return this.converter.describe(obj);
	}

	public final void putValue(String name, Object obj, TypeWrapper type)
	{
		if (name == null) throw new ArgumentNullException("name is null");
		if (type == null) throw new ArgumentNullException("type is null");
		if (this.entries.containsKey(name)) throw new SerializationException("Value has been serialized already.");
		Snapshot entry = new Snapshot(name, type, obj);
		// The table and the list each receive their own copy() of the entry rather than sharing
		// one object.
		this.entries.put(name, entry.copy());
		this.order.add(entry.copy());
	}

	public final void putObject(String name, Object obj)
	{
		// A null value has no runtime class, so it is recorded under the Object type.
		this.putValue(name, obj, obj == null ? Conversions.getTypeInfo(Object.class) : ReferenceUtil.classOf(obj));
	}

	public final String getLabel()
	{
		return this.label;
	}
}
