/*
 * Holds one key and one value as a pair with value semantics: equality and hash come from both
 * fields, produce and clone build a new pair through copyTo, and toString prints both fields.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.ByteStream;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.TypedCollection;

public class AnimationRenderer<TKey, TValue> extends TypedCollection<AnimationRenderer>
{
	/**
	 * While this stays true the null assertion in equals is skipped, so a null argument simply
	 * returns false.
	 */
	private static boolean assertionsDisabled = true;

	private Object key;
	private Object value;

	public AnimationRenderer()
	{
	}

	public AnimationRenderer(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public AnimationRenderer produce()
	{
		AnimationRenderer result = new AnimationRenderer();
		// copyTo assigns references, so the new pair shares its key and value objects with this
		// one.
		this.copyTo(result);
		return result;
	}

	public void copyTo(AnimationRenderer target)
	{
		target.key = key;
		target.value = value;
	}

	@Override
	public Object clone()
	{
		return produce();
	}

	@Override
	public boolean equals(Object other)
	{
		if(!assertionsDisabled && other == null) throw new AssertionError();
		if(ByteStream.isSameReference(null, other))
		{
			return false;
		}
		if(ByteStream.isSameReference(this, other))
		{
			return true;
		}
		if(!(other instanceof AnimationRenderer))
		{
			return false;
		}
		AnimationRenderer casted = (AnimationRenderer) other;
		return ByteStream.equalsNullSafe(casted.key, key) && ByteStream.equalsNullSafe(casted.value, value);
	}

	public Object getKey()
	{
		return key;
	}

	public Object getValue()
	{
		return value;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// With key hash 1 and value hash 2 the result is (0*31+1)*31+2 = 33; a null field counts
		// as 0.
		hash = hash * 31 + (key == null ? 0 : key.hashCode());
		hash = hash * 31 + (value == null ? 0 : value.hashCode());
		return hash;
	}

	@Override
	public String toString()
	{
		// A null key or value prints as nothing, so a null key with value 7 gives "[, 7]".
		return StringUtils2.concat("[", this.getKey() == null ? "" : this.getKey().toString(), ", ", this.getValue() == null ? "" : this.getValue().toString(), "]");
	}
}
// END TYPE AnimationRenderer
