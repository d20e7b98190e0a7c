package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.imaging.core.Annotation2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.Holder;
import app.forms.core.platform.runtime.reflection.EmfPlusPathCodec;
import app.forms.core.platform.runtime.reflection.DefaultBinder;
import app.forms.core.platform.runtime.reflection.ExecutableMember;
import app.forms.core.platform.runtime.reflection.ExecutableSignature;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.core.platform.runtime.reflection.MsResourceLoader;
import app.forms.core.platform.runtime.reflection.DateFieldProvider;
import app.forms.core.platform.runtime.reflection.ColorSpace2;
import app.forms.core.platform.runtime.reflection.ReflectElement;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.TypeLoadException;

@Annotation2
public abstract class TypeWrapper extends ReflectElement {

    private static EmfPlusPathCodec binder;
    private static final TypeWrapper actionType = Conversions.getTypeInfo(Action.class);
    private static final TypeWrapper valueRefType = Conversions.getTypeInfo(BitFlags.class);

    /**
     * Namespace separator.
     */
    public static char namespaceSeparator = '.';

    /**
     * Empty type array.
     */
    public static TypeWrapper[] EMPTY_TYPES = new TypeWrapper[0];

    /**
     * Type object representing the base object type from which all other
     * types are derived.
     */
    public static final Object objectType = Conversions.getTypeInfo(Object.class);

    public static final Object classType = Conversions.getTypeInfo(Class.class);

    /**
     * Hidden ctor.
     */
    protected TypeWrapper() {
    }

    /**
     * Gets a reflection type object for the specified String.
     *
     * @param index The String.
     * @return A type object, or null if the type is not found.
     */
    public static TypeWrapper getType(String index) {
        return getTypeByName(index, false);
    }

    public static EmfPlusPathCodec getDefaultBinder() {
        // The binder is created lazily on first use and then shared. There is no synchronization,
        // so concurrent first calls may each create a DefaultBinder.
        if (binder == null) {
            binder = new DefaultBinder();
        }
        return binder;
    }

    public static TypeWrapper getTypeByName(String name, boolean throwOnError) {
        TypeWrapper type;
        try {
            // The name is tried first exactly as given. The mapping below runs only when that
            // lookup throws ClassNotFoundException.
            Class c = Class.forName(name);
            type = Conversions.getTypeInfo(c);
        } catch (ClassNotFoundException e) {

            try {

                // Only the text before the first comma is used as the class name, so an
                // assembly-qualified name such as "System.Int32, mscorlib" resolves like
                // "System.Int32".
                String className = StringUtils2.splitByChar(name, ',')[0];

                // Runtime-style names of built-in types map to their boxed Java classes.
                // "System.Byte" and "System.SByte" both map to Byte, so the sign difference is
                // lost.
                if (className.equals("System.String")) {
                    className = "java.lang.String";
                } else if (className.equals("System.Boolean")) {
                    className = "java.lang.Boolean";
                } else if (className.equals("System.Byte") || className.equals("System.SByte")) {
                    className = "java.lang.Byte";
                } else if (className.equals("System.Char")) {
                    className = "java.lang.Character";
                } else if (className.equals("System.Double")) {
                    className = "java.lang.Double";
                } else if (className.equals("System.Single")) {
                    className = "java.lang.Float";
                } else if (className.equals("System.Int32")) {
                    className = "java.lang.Integer";
                } else if (className.equals("System.Int64")) {
                    className = "java.lang.Long";
                } else if (className.equals("System.Int16")) {
                    className = "java.lang.Short";
                } else if (className.equals("System.Object")) {
                    className = "java.lang.Object";
                } else if (className.startsWith("System.")) {
                    className = "com.aspose.tmp.ms." + className;
                }


                Class c;

                Holder<Class> cr = new Holder<Class>(null);

                // Class.forName does not accept source-style array names such as "int[]", so the
                // known primitive and boxed array names are mapped directly. Any other name
                // containing "[]" still goes to Class.forName.
                if (StringUtils2.contains(className, "[]")) {
                    if (StringUtils2.equalsSafe(className, "byte[]")) {
                        cr.value = byte[].class;
                    } else if (StringUtils2.equalsSafe(className, "Byte[]")) {
                        cr.value = Byte[].class;
                    } else if (StringUtils2.equalsSafe(className, "boolean[]")) {
                        cr.value = boolean[].class;
                    } else if (StringUtils2.equalsSafe(className, "Boolean[]")) {
                        cr.value = Boolean[].class;
                    } else if (StringUtils2.equalsSafe(className, "char[]")) {
                        cr.value = char[].class;
                    } else if (StringUtils2.equalsSafe(className, "Character[]")) {
                        cr.value = Character[].class;
                    } else if (StringUtils2.equalsSafe(className, "short[]")) {
                        cr.value = short[].class;
                    } else if (StringUtils2.equalsSafe(className, "Short[]")) {
                        cr.value = Short[].class;
                    } else if (StringUtils2.equalsSafe(className, "int[]")) {
                        cr.value = int[].class;
                    } else if (StringUtils2.equalsSafe(className, "Integer[]")) {
                        cr.value = Integer[].class;
                    } else if (StringUtils2.equalsSafe(className, "long[]")) {
                        cr.value = long[].class;
                    } else if (StringUtils2.equalsSafe(className, "Long[]")) {
                        cr.value = Long[].class;
                    } else if (StringUtils2.equalsSafe(className, "float[]")) {
                        cr.value = float[].class;
                    } else if (StringUtils2.equalsSafe(className, "Float[]")) {
                        cr.value = Float[].class;
                    } else if (StringUtils2.equalsSafe(className, "double[]")) {
                        cr.value = double[].class;
                    } else if (StringUtils2.equalsSafe(className, "Double[]")) {
                        cr.value = Double[].class;
                    } else if (StringUtils2.equalsSafe(className, "Object[]")) {
                        cr.value = Object[].class;
                    } else {
                        c = Class.forName(className);
                        return Conversions.getTypeInfo(c);
                    }

                    c = cr.value;

                } else {
                    c = Class.forName(className);
                }

                return Conversions.getTypeInfo(c);

            } catch (ClassNotFoundException e1) {

                // With throwOnError false, an unknown name yields null instead of a
                // TypeLoadException. Both the direct lookup and the mapped lookup must fail before
                // this point is reached.
                if (throwOnError) {
                    throw new TypeLoadException(StringUtils2.format("Type '{0}' is not found", name));
                }
                return null;
            }
        }
        return type;
    }

    /**
     * Maps a type to its numeric type code; 0 for null, 1 for any type not
     * listed.
     */
    public static int getTypeCode(TypeWrapper type) {
        if (type == null) {
            return 0;
        }
        // Both the boxed and the primitive class map to the same code; for example, Integer and
        // int both give 9. Any class not listed gives 1, and a null type gives 0.
        Class cls = type.toJavaClass();

        if( cls.equals(Boolean.class) || cls.equals(boolean.class)) {
            return 3;
        } else if (cls.equals(Character.class) || cls.equals(char.class)) {
            return 4;
        } else if (cls.equals(Byte.class) || cls.equals(byte.class)) {
            return 6;
        } else if (cls.equals(Short.class) || cls.equals(short.class)) {
            return 7;
        } else if (cls.equals(Integer.class) || cls.equals(int.class)) {
            return 9;
        } else if (cls.equals(app.forms.runtime.core.system.UnsignedLong.class)) {
            return 12;
        } else if (cls.equals(Long.class) || cls.equals(long.class)) {
            return 11;
        } else if (cls.equals(Decimal.class)) {
            return 15;
        } else if (cls.equals(Double.class) || cls.equals(double.class)) {
            return 14;
        } else if (cls.equals(Float.class) || cls.equals(float.class)) {
            return 13;
        } else if (cls.equals(BlockCodec.class)) {
            return 16;
        } else if (cls.equals(String.class)) {
            return 18;
        }
        return 1;
    }

    /**
     * Gets the modifier flags of this type.
     */
    public int getModifiers() {
        return getModifierFlags();
    }

    /**
     * Determines whether the visibility bits of the modifiers mark this type
     * as public.
     */
    public boolean isPublic() {
        // The low three modifier bits hold the visibility or kind. The value 1 means public, while
        // isInterfaceType tests for 2 and isEnumType tests for 5 in the same bits.
        return (getModifiers() & 0x0007) == 0x0001;
    }

    /**
     * Gets the base (the parent) type for this type.
     */
    public abstract TypeWrapper getBaseType();

    public TypeWrapper getTypeDefinition() {
        // A type is treated as its own definition.
        return this;
    }

    /**
     * Gets the interfaces (as type objects) of the current type.
     */
    public abstract TypeWrapper[] getInterfaces();

    /**
     * Determines if this type is a value type.
     */
    public boolean isValueType() {
        return checkValueType();
    }

    /**
     * Determines whether this type is the Object type or carries the
     * {@link Annotation2} attribute.
     */
    public boolean isRefType() {
        if (this.equals(objectType)) {
            return true;
        }
        return getCustomAnnotations(Conversions.getTypeInfo(Annotation2.class), false).length != 0;
    }

    /**
     * Validates the name and parameter types and looks up the matching member.
     *
     * @param parameters The parameter types.
     * @return Signature.
     */
    public ExecutableSignature defineMethod(String name, int attribs, EmfPlusPathCodec binder, TypeWrapper[] parameters, DateFieldProvider[] templateInfo) {

        // A null name, a null array, or any null element is rejected before the lookup. Array
        // problems report "types", whatever the parameter is named.
        if (name == null) {
            throw new ArgumentNullException("name");
        } else if (parameters == null) {
            throw new ArgumentNullException("types");
        } else {
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] == null) {
                    throw new ArgumentNullException("types");
                }
            }

        }
        // Passes 3 as the member kind, the same value used by declareMethod, defineField and
        // declareField.
        return defineMemberImpl(name, attribs, binder, 3, parameters, templateInfo);
    }

    /**
     * Satisfies {@link #isValueType()}.
     */
    protected abstract boolean checkValueType();

    /**
     * Gets a constructor of this type for the given parameter types.
     *
     * @param constructorArguments Representation of param types.
     */
    public ExecutableMember getConstructor(TypeWrapper[] constructorArguments) {
        // Uses binding flags 20, not the default 28 used elsewhere.
        return getConstructorInfo(20, null, constructorArguments, null);
    }

    public int getBitSize() {
        // Fixed at 32 for every type.
        return 32;
    }

    /**
     * Satisfies {@link #isGenericDefinition()}.
     */
    protected abstract boolean isGenericImpl();

    /**
     * Gets the methods matching the given binding flags.
     */
    public abstract ExecutableSignature[] getDeclaredMethods(int attribs);

    /**
     * Locates a nested type with a given name.
     */
    public abstract TypeWrapper findNestedType(String name, boolean ci);

    /**
     * Determines whether this type derives from {@link BitFlags}.
     */
    public boolean isSystemObject() {
        return this.isSubclassOf(valueRefType);
    }

    /**
     * Determines if the given type parameter is assignable to the current type
     * (ie. current type is superclass to the given type).
     */
    public boolean isAssignableFrom(TypeWrapper c) {

        // A null candidate is never assignable, and no exception is thrown.
        if (c == null) {
            return false;
        }

        if (c.isSameType(this)) {
            return true;
        }

        if (c.isSubclassOf(this)) {
            return true;
        }

        // When this type has bit 0x20 set, a type that has a nested type named after this type's
        // namespace is also accepted.
        if (this.isBoundFlagSet() && c.findType(this.getFullName()) != null) {
            return true;
        }

        // Value types are also compatible when they share a generic definition and an array rank.
        if (c.isValueType() && this.isValueType()
                && c.getGenericDefinition().isSameType(this.getGenericDefinition())
                && c.getArrayRank() == this.getArrayRank()) {
            return true;
        }

        return false;
    }

    /**
     * Gets the fields matching the given binding flags.
     */
    public abstract ColorSpace2[] getDeclaredFields(int attribs);

    /**
     * Gets an array of generic arguments.
     */
    public TypeWrapper[] getGenericArgs() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * Negation of {@link #isSpecialType()}.
     */
    public boolean isNotSpecial() {
        return !isSpecialType();
    }

    /**
     * Determines whether modifier bit 0x20 is set.
     */
    public boolean isBoundFlagSet() {
        return (getModifiers() & 0x0020) == 0x0020;
    }

    /**
     * Used for interop with other languages.
     */
    public abstract Class toJavaClass();

    /**
     * Gets the full name of this type.
     */
    public abstract String getFullName();

    public TypeWrapper getElementType() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * Invokes a member without named parameters, culture or modifiers.
     */
    public Object invokeMember(String name, int attribs, EmfPlusPathCodec binder, Object target, Object[] index) {
        return invokeMemberImpl(name, attribs, binder, target, index, null, null, null);
    }

    /**
     * Satisfies {@link #isExtended()}.
     */
    protected abstract boolean isExtendedImpl();

    public abstract Object invokeMemberImpl(String name, int attribs, EmfPlusPathCodec binder, Object target, Object[] index, DateFieldProvider[] namedParameters, CharsetUtil encoding, String[] namedParamCaseInsensitive);

    public boolean isGenericDefinition() {
        return isGenericImpl();
    }

    /**
     * Validates the name and parameter types and looks up the matching member
     * with default flags.
     */
    public ExecutableSignature declareMethod(String name, TypeWrapper[] parameters) {

        if (name == null) {
            throw new ArgumentNullException("name");
        } else if (parameters == null) {
            throw new ArgumentNullException("types");
        } else {

            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] == null) {
                    throw new ArgumentNullException("types");
                }
            }

        }
        // Uses the default flags 28 with no binder or parameter info.
        return defineMemberImpl(name, 28, null, 3, parameters, null);
    }

    /**
     * Gets the resource loader associated with this type.
     */
    public abstract MsResourceLoader getAssemblyInfo();

    /**
     * Looks up a member with the given name using default flags.
     */
    public ExecutableSignature defineField(String property) {
        if (property == null) {
            throw new ArgumentNullException("name");
        }
        // A null parameter array is passed on, unlike in the method lookups, which reject null
        // arrays.
        return defineMemberImpl(property, 28, null, 3, null, null);
    }

    /**
     * Looks up a member and returns its signature.
     */
    protected abstract ExecutableSignature defineMemberImpl(String name, int attribs,
            EmfPlusPathCodec binder, int type, TypeWrapper[] parameters,
            DateFieldProvider[] named);

    @Override
    public boolean equals(Object obj) {
        // Equality goes through isSameType, which compares the underlying Java classes, so two
        // distinct wrappers over one class are equal.
        return obj instanceof TypeWrapper && isSameType((TypeWrapper) obj);
    }

    @Override
    public int hashCode() {
        // Delegating to the resolved type keeps equal wrappers on one hash code when one of them
        // resolves to another wrapper; when the type resolves to itself, the inherited hash code
        // is used.
        TypeWrapper t = getResolvedType();
        if (t != this) {
            return t.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Unsupported for the moment.
     */
    public boolean isByRef() {
        return false;
    }

    /**
     * Unsupported for the moment.
     */
    public boolean isPointer() {
        return false;
    }

    /**
     * Gets the events matching the given binding flags.
     */
    public abstract FieldInfo[] getEvents(int index);

    /**
     * Gets the specified events.
     */
    public ReflectElement[] getEventsByName(String name, int index, int flag) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public boolean isEnumLike() {
        return false;
    }

    /**
     * Gets the generic type definition of this type.
     */
    public abstract TypeWrapper getGenericDefinition();

    public abstract String describe();

    /**
     * Gets the full name of this type followed by the name of its assembly.
     */
    public String getAssemblyQualifiedName() {
        // Produces "FullName, AssemblyFullName"; this throws if getAssemblyInfo returns null.
        return StringUtils2.format("{0}, {1}", getFullName(), getAssemblyInfo().getFormatName());
    }

    @Override
    public TypeWrapper getRootType() {
        return this;
    }

    public abstract TypeWrapper getResolvedType();

    public boolean isExtended() {
        return isExtendedImpl();
    }

    public abstract String getNamespace();

    /**
     * Gets all declared properties for this type.
     */
    public ColorSpace2[] getDeclaredProperties() {
        return getDeclaredFields(28);
    }

    /**
     * Determines whether this type derives from {@link Action} or
     * {@link BitFlags} (without being one of them) or is a generic definition.
     */
    public boolean isSpecialType() {
        // The result of this call is discarded.
        this.toJavaClass();
        // The Action and BitFlags types themselves are excluded, so only types derived from them
        // count as special; any generic definition also counts.
        if (this!=TypeWrapper.this.actionType && this!=TypeWrapper.this.valueRefType) {
            if (this.isSubclassOf(TypeWrapper.this.actionType) || this.isSubclassOf(TypeWrapper.this.valueRefType)) {
                return true;
            }
        }
        return isGenericDefinition();
    }

    /**
     * Gets a nested type with the given name, if it exists.
     */
    public TypeWrapper findType(String name) {
        return findNestedType(name, false);
    }

    /**
     * Gets the methods of this type using default flags.
     */
    public ExecutableSignature[] getAllMethods() {
        return getDeclaredMethods(28);
    }

    /**
     * Gets all modifiers for this type.
     */
    protected abstract int getModifierFlags();

    /**
     * Gets a constructor that applies to the given params, specifying the
     * binding rules.
     */
    public ExecutableMember getConstructorInfo(int attribs,
            EmfPlusPathCodec binder, TypeWrapper[] parameterTypes, DateFieldProvider[] parameterInfo) {
        // Every element is checked as well, so a single null entry fails the whole call.
        if (parameterTypes == null) {
            throw new ArgumentNullException("types");
        } else {
            for (int i = 0; i < parameterTypes.length; i++) {
                if (parameterTypes[i] == null) {
                    throw new ArgumentNullException("types");
                }
            }

        }
        return getConstructorImpl(attribs, binder, parameterTypes, parameterInfo);
    }

    protected abstract ExecutableMember getConstructorImpl(int attribs,
            EmfPlusPathCodec binder, TypeWrapper[] parameterTypes, DateFieldProvider[] parameterInfo);

    /**
     * Determines whether the given object is an instance of this type.
     */
    public boolean isInstance(Object obj) {
        // The object's runtime class is wrapped and compared with this type. A null obj throws
        // NullPointerException here.
        TypeWrapper type = Conversions.getTypeInfo(obj.getClass());
        // For class types, the object's type and each of its base types are compared in turn,
        // starting with the type itself.
        if (this.isClassType()) {
            while (type != null) {
                if (type.isSameType(this)) {
                    return true;
                }
                type = type.getBaseType();
            }
            return false;
        }
        // Non-class types match only through the bit 0x20 nested-type rule.
        if (this.isBoundFlagSet() && type.findType(this.getFullName())!=null) {
            return true;
        }
        return false;
    }

    /**
     * Gets the rank of a multi-dimensional type structure.
     */
    public int getArrayRank() {
        throw new InvalidStateException("Derived classes must provide an implementation.");
    }

    public boolean isClassType() {
        // A class type has bit 0x20 clear and is not special, so the two branches of isInstance
        // are exclusive.
        return (getModifiers() & 0x0020) == 0 && !isSpecialType();
    }

    /**
     * Determines whether the current type derives from the supplied type.
     */
    public boolean isSubclassOf(TypeWrapper superType) {
        if (superType == null) {
            throw new ArgumentNullException("type");
        }

        // The walk starts at the base type, not at this type, so a type is never reported as a
        // subclass of itself.
        TypeWrapper type = this.getBaseType();

        boolean flag = false;
        while (type != null) {
            if (type.isSameType(superType)) {
                flag = true;
                break;
            }
            type = type.getBaseType();
        }

        // When no base type in the chain matched, asking about the Object type still answers true
        // for every type except Object itself, so types with no base type still count as deriving
        // from Object.
        if (!flag) {

            /*
             * System.Object is a peculiar case as it has no supertype, we
             * need to check that the type being checked is, in fact, this and
             * not this class. Otherwise any type with no supertype will fail.
             */
            TypeWrapper t = Conversions.getTypeInfo(Object.class);

            if (superType.isSameType(t)) {
                // Object is never a subclass of itself, so this check keeps the result false when
                // the receiver is Object.
                if (superType.isSameType(this)) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean isSealedFlag() {
        return false;
    }

    @Override
    public String toString() {
        return this.getFullName();
    }

    /**
     * Locates all members in the type definition with the given name and
     * flags.
     */
    public ReflectElement[] findMethods(String name, int index) {

        // Looks up events by name with the fixed value 191 as the first flag argument; the
        // caller's index is passed as the second.
        return getEventsByName(name, 191, index);

    }

    /**
     * Overload of {@link #findMethods(String, int)} with default flags.
     *
     * @return Array of matching reflect elements.
     */
    public ReflectElement[] findMethodsByName(String name) {
        return findMethods(name, 28);
    }

    /**
     * Determines if the current type object is the same as the parameter type.
     *
     * @return Boolean value.
     */
    public boolean isSameType(TypeWrapper type) {
        // Compares the Java classes; a null argument throws NullPointerException rather than
        // returning false.
        return this.toJavaClass().equals(type.toJavaClass());
    }

    /**
     * Looks up a member with the given name and flags.
     */
    public ExecutableSignature declareField(String name, int attribs) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        return defineMemberImpl(name, attribs, null, 3, null, null);
    }

    public boolean hasBinder() {
        // getRootType here always returns this, so this result is true unless a subclass overrides
        // getRootType.
        return this.getRootType() != null;
    }

    public TypeWrapper makeGenericType(TypeWrapper[] types) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public boolean isEnumType() {
        return (getModifiers() & 0x0007) == 0x0005;
    }

    public boolean isInterfaceType() {
        return (getModifiers() & 0x0007) == 0x0002;
    }

    public abstract FieldInfo getFieldByName(String name, int index);

    /**
     * Determines whether modifier bit 0x80 is set.
     *
     * @return Boolean.
     */
    public boolean isReadOnly() {
        return (this.getModifiers() & 0x80) != 0;
    }
}
