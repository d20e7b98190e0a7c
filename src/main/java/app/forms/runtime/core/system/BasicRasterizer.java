/*
 * Wraps a Java class as a reflective type object. Subclasses supply the class, supertype,
 * attribute bits, members and constructors through abstract hooks, and this base adds name-based
 * lookup, argument checks and type relations on top of them. The static getType resolves a type
 * name to a Java class through TypeCache, mapping System.* names and array names first, and
 * getTypeCode maps a type to an integer code. Public lookups reject null names, null type arrays
 * and null elements before delegating to getMemberImpl or getConstructorImpl. Equality,
 * isSubclassOf and isAssignableFrom compare wrapped Java classes, so two instances over the same
 * class act as one type.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.clr.system.reflection.TypeCache;
import app.forms.core.util.base.Box;
import app.forms.runtime.clr.system.reflection.Annotation2;
import app.forms.runtime.clr.system.reflection.InvokableFactory;
import app.forms.runtime.clr.system.reflection.MemberInfoBase;
import app.forms.runtime.clr.system.reflection.MemberInvoker;
import app.forms.runtime.clr.system.reflection.MemberSet;
import app.forms.runtime.clr.system.reflection.MethodMember;
import app.forms.runtime.clr.system.reflection.MethodResolver;
import app.forms.runtime.clr.system.reflection.ResourceLoader;

public abstract class BasicRasterizer extends MemberInfoBase
{
	/**
	 * Created lazily by getBinder on the first call and reused afterwards; nothing in this class
	 * resets it.
	 */
	private static InvokableFactory binderInstance;
	/**
	 * Cached wrappers resolved once at class initialization; isSystemType treats strict subtypes
	 * of either as system types, and isValueType tests against valueTypeBase.
	 */
	private static final BasicRasterizer producerType = TypeCache.forClass(Producer.class);
	private static final BasicRasterizer valueTypeBase = TypeCache.forClass(FlagRegistry.class);
	public static char namespaceSeparator = '.';
	/**
	 * Shared zero-length array for use as an empty type list; it is public and non-final, so any
	 * caller can replace it.
	 */
	public static BasicRasterizer[] emptyTypes = new BasicRasterizer[0];
	public static final Object objectType = TypeCache.forClass(Object.class);
	public static final Object classType = TypeCache.forClass(Class.class);

	protected BasicRasterizer()
	{
	}

	/**
	 * Returns the shared binder, building a MethodResolver on the first call.
	 */
	public static InvokableFactory getBinder()
	{
		if (binderInstance == null)
		{
			binderInstance = new MethodResolver();
		}
		return binderInstance;
	}

	public static BasicRasterizer getType(String typeName)
	{
		return getType(typeName, false);
	}

	/**
	 * Resolves in two passes: first the name exactly as given via Class.forName, then, on
	 * ClassNotFoundException, a normalized name. Only ClassNotFoundException is caught. If the
	 * second pass also misses, it returns null when throwOnError is false, and otherwise throws a
	 * TypeLoadException naming the original string.
	 */
	public static BasicRasterizer getType(String typeName, boolean throwOnError)
	{
		try
		{
			return TypeCache.forClass(Class.forName(typeName));
		}
		catch (ClassNotFoundException ex)
		{
			try
			{
				// Keeps only the text before the first comma, which drops any assembly
				// qualification; for example "System.Int32, Core" becomes "System.Int32", and the
				// chain below maps that to java.lang.Integer. Any other System.* name not in the
				// chain is given a fixed package prefix rather than mapped.
				String tName = StringUtils2.splitByChars(typeName, ',')[0];
				// Map System type names to Java classes
				if (tName.equals("System.String"))
					tName = "java.lang.String";
				else if (tName.equals("System.Boolean"))
					tName = "java.lang.Boolean";
				else if (tName.equals("System.Byte") || tName.equals("System.SByte"))
					tName = "java.lang.Byte";
				else if (tName.equals("System.Char"))
					tName = "java.lang.Character";
				else if (tName.equals("System.Double"))
					tName = "java.lang.Double";
				else if (tName.equals("System.Single"))
					tName = "java.lang.Float";
				else if (tName.equals("System.Int32"))
					tName = "java.lang.Integer";
				else if (tName.equals("System.Int64"))
					tName = "java.lang.Long";
				else if (tName.equals("System.Int16"))
					tName = "java.lang.Short";
				else if (tName.equals("System.Object"))
					tName = "java.lang.Object";
				// Search in alternate ms namespace
				else if (tName.startsWith("System."))
					tName = "com.aspose.pdf.internal.ms." + tName;
				// Array type names
				Class rClass = null;
				// Class.forName does not accept source-style array names such as "int[]", so a
				// fixed list of primitive and wrapper array names is matched first. Any other name
				// containing "[]" is still passed to Class.forName.
				if (StringUtils2.contains(tName, "[]"))
				{
					Box<Class> rc = new Box<Class>(null);
					boolean hasType = true;
					if (StringUtils2.equalsSafe(tName, "byte[]"))
						rc.value = byte[].class;
					else if (StringUtils2.equalsSafe(tName, "Byte[]"))
						rc.value = Byte[].class;
					else if (StringUtils2.equalsSafe(tName, "boolean[]"))
						rc.value = boolean[].class;
					else if (StringUtils2.equalsSafe(tName, "Boolean[]"))
						rc.value = Boolean[].class;
					else if (StringUtils2.equalsSafe(tName, "char[]"))
						rc.value = char[].class;
					else if (StringUtils2.equalsSafe(tName, "Character[]"))
						rc.value = Character[].class;
					else if (StringUtils2.equalsSafe(tName, "short[]"))
						rc.value = short[].class;
					else if (StringUtils2.equalsSafe(tName, "Short[]"))
						rc.value = Short[].class;
					else if (StringUtils2.equalsSafe(tName, "int[]"))
						rc.value = int[].class;
					else if (StringUtils2.equalsSafe(tName, "Integer[]"))
						rc.value = Integer[].class;
					else if (StringUtils2.equalsSafe(tName, "long[]"))
						rc.value = long[].class;
					else if (StringUtils2.equalsSafe(tName, "Long[]"))
						rc.value = Long[].class;
					else if (StringUtils2.equalsSafe(tName, "float[]"))
						rc.value = float[].class;
					else if (StringUtils2.equalsSafe(tName, "Float[]"))
						rc.value = Float[].class;
					else if (StringUtils2.equalsSafe(tName, "double[]"))
						rc.value = double[].class;
					else if (StringUtils2.equalsSafe(tName, "Double[]"))
						rc.value = Double[].class;
					else if (StringUtils2.equalsSafe(tName, "Object[]"))
						rc.value = Object[].class;
					else
						hasType = false;
					if (hasType)
					{
						rClass = (Class) rc.value;
					}
					else
					{
						rClass = Class.forName(tName);
					}
				}
				else
					rClass = Class.forName(tName);
				return TypeCache.forClass(rClass);
			}
			catch (ClassNotFoundException eEx)
			{
				if (throwOnError)
					throw new TypeLoadException(StringUtils2.format("Type '{0}' is not found", typeName));
				return null;
			}
		}
	}

	public static BasicRasterizer getType(String typeName, boolean throwOnError, boolean reflectionOnly)
	{
		throw new NotImplementedException();
	}

	/**
	 * Maps a type to an integer code by its Java class. Boxed and primitive forms share a code, so
	 * both Integer and int give 9. A null type gives 0, and any class not listed gives 1. Each
	 * test uses equals on the exact class, so only the listed classes themselves match.
	 */
	public static int getTypeCode(BasicRasterizer type)
	{
		if (type == null)
			return 0;
		Class pType = type.getJavaClass();

		if (pType.equals(Boolean.class) || pType.equals(boolean.class))
			return 3;
		if (pType.equals(Character.class) || pType.equals(char.class))
			return 4;
		if (pType.equals(Byte.class) || pType.equals(byte.class))
			return 6;
		if (pType.equals(Short.class) || pType.equals(short.class))
			return 7;
		if (pType.equals(Integer.class) || pType.equals(int.class))
			return 9;
		if (pType.equals(UnsignedLong.class))
			return 12;
		if (pType.equals(Long.class) || pType.equals(long.class))
			return 11;
		if (pType.equals(FixedDecimal.class))
			return 15;
		if (pType.equals(Double.class) || pType.equals(double.class))
			return 14;
		if (pType.equals(Float.class) || pType.equals(float.class))
			return 13;
		if (pType.equals(DateTime.class))
			return 16;
		if (pType.equals(String.class))
			return 18;
		return 1;
	}

	/**
	 * Requires the name, the array and every element to be non-null, then delegates to
	 * getMemberImpl with fixed flag values and no binder or modifiers.
	 */
	public MethodMember getMethodWithParams(String name, BasicRasterizer[] types)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		return getMemberImpl(name, 28, null, 3, types, null);
	}

	public MethodMember getMethodByName(String name)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		// Unlike getMethodWithParams, this passes a null type array, so no element checks apply
		// and any signature matching is left to getMemberImpl.
		BasicRasterizer[] types = null;
		return getMemberImpl(name, 28, null, 3, types, null);
	}

	/**
	 * Returns true for strict subtypes of producerType or valueTypeBase; the two base wrappers
	 * themselves fail the identity checks and fall through. Otherwise the result is whatever
	 * isTypeDefinition reports.
	 */
	public boolean isSystemType()
	{
		getJavaClass();
		if (((this != producerType) && (this != valueTypeBase)) && (isSubclassOf(producerType) || isSubclassOf(valueTypeBase)))
			return true;
		if (isTypeDefinition())
			return true;
		return false;
	}

	public boolean isGenericParameter()
	{
		return false;
	}

	public BasicRasterizer getUnderlyingType()
	{
		return this;
	}

	/**
	 * Goes through getConstructorChecked, so a null array or a null element throws
	 * ArgumentNullException before getConstructorImpl runs.
	 */
	public MemberInvoker getConstructor(BasicRasterizer[] types)
	{
		return getConstructorChecked(20, null, types, null);
	}

	protected abstract MemberInvoker getConstructorImpl(int bindingFlags, InvokableFactory binder, BasicRasterizer[] types, Annotation2[] modifiers);

	@Override
	public int getKind()
	{
		return 32;
	}

	public abstract String getFullName();

	public boolean isSameAs(BasicRasterizer other)
	{
		return getJavaClass().equals(other.getJavaClass());
	}

	public boolean isPointer()
	{
		return false;
	}

	@Override
	public BasicRasterizer getDeclaringType()
	{
		return this;
	}

	public int getAttributes()
	{
		return getAttributeBits();
	}

	/**
	 * isInterface, isAbstractKind and isModuleKind each compare the low three attribute bits with
	 * a different value (5, 1 and 2), so at most one of them is true for a given type.
	 */
	public boolean isInterface()
	{
		return (getAttributes() & 7) == 5;
	}

	public boolean isPrimitive()
	{
		return isPrimitiveImpl();
	}

	protected abstract boolean isPrimitiveImpl();

	public boolean isByRefLike()
	{
		return false;
	}

	public abstract BasicRasterizer getCanonicalType();

	public boolean isAbstractKind()
	{
		return (getAttributes() & 7) == 1;
	}

	public BasicRasterizer[] getInterfaces()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public boolean isModuleKind()
	{
		return (getAttributes() & 7) == 2;
	}

	public BasicRasterizer getSuperTypeStrict()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public boolean isValueType()
	{
		return isSubclassOf(valueTypeBase);
	}

	public abstract BasicRasterizer getSuperType();

	public abstract MemberSet[] getMembersOf(int memberType);

	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof BasicRasterizer) && isSameAs((BasicRasterizer) obj);
	}

	/**
	 * When getCanonicalType returns another object, that object's hash is used, so a type hashes
	 * like its canonical form; otherwise the superclass hash applies.
	 */
	@Override
	public int hashCode()
	{
		BasicRasterizer resultType = getCanonicalType();
		if (resultType != this)
			return resultType.hashCode();
		return super.hashCode();
	}

	protected abstract int getAttributeBits();

	/**
	 * Walks the getSuperType chain starting from the direct supertype, so a type is never its own
	 * subclass. If the chain ends without a match, Object is still accepted as a base of every
	 * type except Object itself.
	 */
	public boolean isSubclassOf(BasicRasterizer other)
	{
		if (other == null)
		{
			throw new ArgumentNullException("type");
		}
		BasicRasterizer tBase = getSuperType();
		while (tBase != null)
		{
			if (tBase.isSameAs(other))
				return true;
			tBase = tBase.getSuperType();
		}
		if (other.isSameAs(TypeCache.forClass(java.lang.Object.class)) && !other.isSameAs(this))
			return true;
		return false;
	}

	public abstract BasicRasterizer[] getGenericArguments();

	protected abstract boolean hasElementTypeImpl();

	public abstract Class getJavaClass();

	public abstract ResourceLoader getMemberBinder();

	protected abstract boolean isTypeDefinitionImpl();

	public boolean isSealedFlag()
	{
		return (getAttributes() & 32) == 32;
	}

	public boolean isNonSystemType()
	{
		return !isSystemType();
	}

	public abstract BasicRasterizer getDeclaringTypeDef();

	public abstract BasicRasterizer findNestedType(String name, boolean ignoreCase);

	/**
	 * Tests run in order. A null argument returns false. Otherwise it is true for the same Java
	 * class, for a subclass, or for a sealed-flagged type whose name other finds as a nested type.
	 * Failing those, it is true only when both types have element types, share a declaring type
	 * definition and have equal arity.
	 */
	public boolean isAssignableFrom(BasicRasterizer other)
	{
		if (other == null)
			return false;
		if (other.isSameAs(this))
			return true;
		if (other.isSubclassOf(this))
			return true;
		if (isSealedFlag() && (other.findType(getName()) != null))
			return true;
		if (!other.hasElementType() || !hasElementType())
			return false;
		if (!other.getDeclaringTypeDef().isSameAs(getDeclaringTypeDef()))
			return false;
		// getArity throws in this class, so subtypes that reach this step must override it.
		if (other.getArity() == getArity())
			return true;
		return false;
	}

	public MethodMember[] getAllMembers()
	{
		return getMembersByKind(28);
	}

	public BasicRasterizer findType(String className)
	{
		return findNestedType(className, false);
	}

	public int getArity()
	{
		throw new InvalidOperationException("Derived classes must provide an implementation.");
	}

	public boolean isTypeDefinition()
	{
		return isTypeDefinitionImpl();
	}

	protected abstract MethodMember getMemberImpl(String name, int bindingFlags, InvokableFactory binder, int memberTypes, BasicRasterizer[] types, Annotation2[] modifiers);

	@Override
	public String toString()
	{
		return StringUtils2.format("Name = {0}, FullName = {1}", getName(), getFullName());
	}

	public boolean isGenericTypeDefinition()
	{
		return false;
	}

	/**
	 * Rejects a null array or any null element with ArgumentNullException before calling the
	 * abstract getConstructorImpl; an empty array passes.
	 */
	public MemberInvoker getConstructorChecked(int bindingFlags, InvokableFactory binder, BasicRasterizer[] types, Annotation2[] modifiers)
	{
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		return getConstructorImpl(bindingFlags, binder, types, modifiers);
	}

	/**
	 * Applies the same null checks as getMethodWithParams but forwards the caller's flags, binder
	 * and modifiers to getMemberImpl.
	 */
	public MethodMember getMethodChecked(String name, int memberTypes, InvokableFactory binder, BasicRasterizer[] types, Annotation2[] modifiers)
	{
		if (name == null)
		{
			throw new ArgumentNullException("name");
		}
		if (types == null)
		{
			throw new ArgumentNullException("types");
		}
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
			{
				throw new ArgumentNullException("types");
			}
		}
		return getMemberImpl(name, memberTypes, binder, 3, types, modifiers);
	}

	public abstract MethodMember[] getMembersByKind(int memberTypeBits);

	public boolean hasElementType()
	{
		return hasElementTypeImpl();
	}

	public boolean isSpecialName()
	{
		return (getAttributes() & 0x080) != 0;
	}

	public abstract String getNamespace();

	/**
	 * The base getUnderlyingType returns this, so the result is true unless a subclass overrides
	 * it to return null.
	 */
	public boolean hasUnderlyingType()
	{
		return getUnderlyingType() != null;
	}
}
