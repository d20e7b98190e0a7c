/*
 * Flag values of a subclass hold an int of bits; the bits constructor records each such object in
 * a per-class insertion-ordered set, and initLabels names a class's static constants after their
 * fields. describe uses those sets to build and cache a text label, matching whole values first
 * and, for classes marked with Annotated, splitting the bits into registered flags; toString
 * returns that label and equals compares bits alone.
 */
package app.forms.core.common.lang.base.types;

import app.forms.drawing.imaging.metafile.core.diagnostics.AnimationRenderer;
import app.forms.common.runtime.interop.system.core.Annotated;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

@Deprecated
public abstract class BitFlags<T extends BitFlags<T>>
{
	/**
	 * Per class, the objects built through the bits constructor; their insertion order is the
	 * order in which describe tries them.
	 */
	private static transient volatile HashMap<Class, Object> instancesByClass = new LinkedHashMap<Class, Object>();

	/**
	 * Per class, whether it carries Annotated, so describe reflects on it only once.
	 */
	private static transient volatile HashMap<Class, Boolean> combinableByClass = new LinkedHashMap<Class, Boolean>();

	protected BitFlags()
	{
		
	}

	protected BitFlags(int bits0)
	{
		this.bits = bits0;
		
		Class<T> c = (Class<T>) getClass();
		
		Object instances = instancesByClass.get(c);
		
		if (instances == null)
		{
			instances = new LinkedHashSet<T>();
			
			instancesByClass.put(c, instances);
		}
		
		((HashSet) instances).add(this);
	}

	/**
	 * Labels each static field whose type is cls or a supertype of it with the field's name, so
	 * constant READ gets label "READ"; call it once the constants exist.
	 */
	protected static void initLabels(Class cls)
	{
		Field[] fields = cls.getDeclaredFields();
		
		for (Field f : fields)
		{
			int modifiers = f.getModifiers();
			
			if (!Modifier.isStatic(modifiers))
			{
				continue;
			}
			
			Class fieldType = f.getType();
			
			if (!fieldType.isAssignableFrom(cls))
			{
				continue;
			}
			
			f.setAccessible(true);
			
			try 
			{
				BitFlags t = (BitFlags) f.get(null);
				
				t.label = f.getName();
			}
			catch (IllegalAccessException e) 
			{
				AnimationRenderer.debugWithThrowable(e.toString(), e);
			}
		}
	}

	private static <T extends BitFlags<T>> T create(Class<T> cls)
	{
		T t = null;
		
		try
		{
			// Needs a reachable no-argument constructor; on failure the error is logged and null
			// is returned.
			t = cls.newInstance();
		}
		catch (Exception e)
		{
			AnimationRenderer.debugWithThrowable(e.toString(), e);
		}
		
		return t;
	}

	private static <T extends BitFlags<T>> T createWithBits(int bits0, Class<T> cls)
	{
		BitFlags t = create(cls);
		
		t.bits = bits0;
		
		return (T) t;
	}

	private BitFlags withBits(int bits0)
	{
		Class<T> c = (Class<T>) getClass();
		
		return createWithBits(bits0, c);
	}

	public int getBits()
	{
		return this.bits;
	}

	/**
	 * Computes the label once and caches it. A value whose bits equal a registered flag takes that
	 * flag's label. For an Annotated class with flags A=1, B=2, C=4, bits 5 match none, so A then
	 * C are removed, leaving 0 and giving "A, C"; leftover bits, or no annotation, add a decimal
	 * part such as "5".
	 */
	public String describe()
	{
		if (this.label == null)
		{
			Class<T> c = (Class<T>) getClass();
			
			HashSet<T> instances = (HashSet<T>) instancesByClass.get(c);
			
			this.label = "";
			
			if (instances != null)
			{
				c = (Class<T>) getClass();
				
				Boolean b = combinableByClass.get(c);
				
				if (b == null)
				{
					b = c.getAnnotation(Annotated.class) != null;
					
					combinableByClass.put(c, b);
				}
				
				boolean combinable = b;
				
				LinkedHashSet<BitFlags> activeInstances = new LinkedHashSet<BitFlags>();
				
				int bitsBalance = this.bits;
				
				BitFlags t = null;
				
				for (BitFlags instance : instances)
				{
					t = (T) instance;
					
					if (this == t || bitsBalance == t.bits)
					{
						activeInstances.add(t);
						
						bitsBalance ^= t.bits;
						
						break;
					}
				}
				
				if (combinable)
				{
					if (activeInstances.size() == 0)
					{
						for (BitFlags instance : instances)
						{
							t = (T) instance;
							
							// Zero-bit flags would match every value, so they are skipped.
							if (this == t || t.bits == 0)
							{
								continue;
							}
							
							if ((bitsBalance & t.bits) == t.bits)
							{
								activeInstances.add(t);
								
								bitsBalance ^= t.bits;
							}
						}
					}
				}
				
				if (bitsBalance != 0)
				{
					t = (T) withBits(bitsBalance);
					
					t.label = Long.toString(bitsBalance);
					
					activeInstances.add(t);	
				}
				
				StringBuilder sb = new StringBuilder();
				
				Iterator<BitFlags> ite = activeInstances.iterator();
				
				while (ite.hasNext())
				{
					t = ite.next();
					
					sb.append(t.label);
					
					if (ite.hasNext())
					{
						sb.append(", ");
					}
					else
					{
						break;
					}
				}
				
				this.label = sb.toString();				
			}
		}
		
		return this.label;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (obj instanceof Number)
		{
			return (this.bits == ((Number) obj).intValue());
		}
		
		if (obj instanceof BitFlags)
		{
			return (this.bits == ((BitFlags) obj).bits);
		}
		
		return false;
	}

	@Override
	public int hashCode()
	{
		return (this.bits) ^ (this.bits >>> 32);
	}

	@Override
	public String toString()
	{
		return describe();
	}

	private String label;

	private int bits;
}
