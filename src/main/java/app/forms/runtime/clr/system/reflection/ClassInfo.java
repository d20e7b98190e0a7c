/*
 * Adapts a java.lang.Class into the runtime's BasicRasterizer type model. A primitive class is
 * swapped for its wrapper in modifier, member and hierarchy queries, while the class as given
 * still supplies names and the namespace. Each member lookup follows one path: parseMemberName
 * normalises the requested name, a lazily built ClassIntrospector returns candidates for that name
 * and match type, and each candidate is then filtered by its attribute bits, by isApplicable or
 * matchesFlags, and by a prefix name test. The survivors are narrowed by a binder, by
 * MethodResolver, or by an ambiguity check.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.core.util.base.Coercions;
import app.runtime.internal.toolkit.base.lang.PrimitiveBoxes;

import java.lang.reflect.Modifier;

public class ClassInfo extends BasicRasterizer
{
    public ClassInfo(Class cls)
    {
        javaClass = cls;

        boolean isPrimitive = cls.isPrimitive();

        // For int.class, resolvedClass becomes the wrapper class and canonicalType becomes that
        // wrapper's type info. For a non-primitive class, canonicalType is this instance.
        resolvedClass = isPrimitive ? PrimitiveBoxes.toWrapper(cls) : cls;
        canonicalType = isPrimitive ? Coercions.typeInfo(resolvedClass) : this;

        int attribs = 0;
        int mod = resolvedClass.getModifiers();
        // Java reports interfaces as abstract too, so the abstract test below also excludes
        // interfaces. That keeps 0x80 for abstract classes only.
        if (resolvedClass.isInterface())
            attribs |= 0x20;
        if (Modifier.isAbstract(mod) && !resolvedClass.isInterface())
            attribs |= 0x80;
        if (Modifier.isFinal(mod))
            attribs |= 0x100;

        // Only nested classes get a visibility code from 2 to 5: 2 public, 3 private, 4 protected,
        // 5 package access. A top-level class gets 1 when public and 0 otherwise. Example: a
        // public final nested class yields 2 | 0x100 = 0x102.
        if (resolvedClass.getDeclaringClass() != null)
        {
            if (Modifier.isPublic(mod))
                attribs |= 2;
            else if (Modifier.isPrivate(mod))
                attribs |= 3;
            else if (Modifier.isProtected(mod))
                attribs |= 4;
            else
                attribs |= 5;
        }
        else if (Modifier.isPublic(mod))
        {
            attribs |= 1;
        }

        attributeBits = attribs;
        // This uses the class as given rather than resolvedClass, so a nested class reports its
        // enclosing type and a top-level class reports null.
        declaringType = cls.getDeclaringClass() != null ? Coercions.typeInfo(
                cls.getDeclaringClass()) : null;
    }

    /**
     * @param auxFlags Member search flags; bit 1 requests a lower-cased match.
     * @param name Pattern string, input/output.
     * @param ensureWild Whether a trailing '*' is treated as a wildcard.
     * @param wild1 Set when a trailing wildcard was removed from the name.
     * @param ensureWild1 Set when the name was lower-cased.
     * @param matchType 0 when there is no name or a wildcard was removed;
     *                  otherwise 1, or 2 for a lower-cased name.
     */
    private static void parseMemberName(int auxFlags, String[] name, boolean ensureWild,
            boolean[] wild1, boolean[] ensureWild1, int[] matchType)
    {
        // Both out-flags are cleared first, so values the caller put into these arrays are always
        // overwritten. Trace: with auxFlags bit 1 set, ensureWild true and "Get*", the name is
        // lower-cased to "get*" (matchType 2). The '*' is then stripped to give "get", wild1
        // becomes true and matchType drops to 0.
        wild1[0] = false;
        ensureWild1[0] = false;
        if (name[0] != null)
        {
            if ((auxFlags & 1) == 0)
            {
                matchType[0] = 1;
            }
            else
            {
                name[0] = StringUtils2.toLowerWithCulture(name[0], Asn1Object.getCulture());
                ensureWild1[0] = true;
                matchType[0] = 2;
            }

            // Without a stripped wildcard the method returns here and keeps matchType 1 or 2. The
            // fall-through to 0 is reached only for a null name or after stripping a '*'.
            if (!ensureWild || !name[0].endsWith("*"))
            {
                return;
            }

            name[0] = StringUtils2.substringRange(name[0], 0, name[0].length() - 1);
            wild1[0] = true;
        }
        matchType[0] = 0;
    }

    private ClassIntrospector getIntrospector()
    {
        // The introspector is built on first use and then reused by every lookup on this instance.
        // It is built from resolvedClass, so a primitive is inspected through its wrapper.
        if (introspector == null)
            introspector = new ClassIntrospector(resolvedClass);
        return introspector;
    }


    //Tests whether a nested type passes the search flags, the name pattern and the namespace.

    private static boolean matchesFlags(BasicRasterizer member, int flags, String name,
            boolean isNameUpper, String nspace)
    {
        // A member that is module-kind or abstract-kind needs flag 0x10; any other member needs
        // flag 0x20. Passing 0x30 accepts both.
        boolean isMethod = member.isModuleKind() || member.isAbstractKind();
        boolean isCtor = member.isInterface();

        if (isMethod == true ? (flags & 0x10) == 0 : (flags & 0x20) == 0)
            return false;

        // A member counts as inherited when getType() differs from getDeclaringType(). Setting
        // flag 2 rejects inherited members.
        boolean isInherited = member.getType() != member.getDeclaringType();
        boolean isNonInheritable = (flags & 2) == 0;

        if (!isNonInheritable && isInherited)
            return false;

        // Unless flag 4 is set, only members whose kind is 32 or 128 pass.
        if (member.getKind() != 32 && member.getKind() != 128 &&
                (flags & 4) == 0)
            return false;

        // The prefix name test runs only when isNameUpper is true; findNestedType passes false and
        // relies on the introspector's name filtering.
        if (isNameUpper == true && !matchesName(member, name, (flags & 1) != 0))
            return false;

        boolean hierarchyPass = true;
        // This extra check applies only to an inherited interface member when flags 0x20 and 4 are
        // set and flag 2 is clear. Such a member passes only if it is a MethodMember that is a
        // bridge or abstract.
        if (isNonInheritable && isInherited && isCtor && (flags & 0x20) != 0 && (flags & 4) != 0)
        {
            MemberInfo mem = Coercions.castOrNull(member, MethodMember.class);
            boolean m = mem != null && (mem.isBridge() || mem.isAbstract());
            if (m == false)
                hierarchyPass = false;
        }
        if (!hierarchyPass)
            return false;
        if (nspace != null && !member.getNamespace().equals(nspace))
            return false;

        return true;
    }

    /**
     * @param name Type name, possibly qualified with a namespace.
     * @param name1 Receives the name without namespace.
     * @param nspace Receives the namespace, or null if there is none.
     */
    private static void splitNamespace(String name, String[] name1, String[] nspace)
    {
        name1[0] = null;
        nspace[0] = null;
        if (name != null)
        {
            // Trace for "a.b.C": the last '.' is at index 3, so nspace is "a.b". The remaining
            // length is 5 - 3 - 1 = 1, so name1 is "C". For "a.b." that remaining length is 0 and
            // name1 becomes "". A name with no dot keeps a null namespace.
            int idx = StringUtils2.lastIndexOfString(name, ".", (short)4);
            if (idx != -1)
            {
                nspace[0] = StringUtils2.substringRange(name, 0, idx);
                idx = name.length() - nspace[0].length() - 1;
                if (idx == 0)
                    name1[0] = "";
                else
                    name1[0] = StringUtils2.substringRange(name, nspace[0].length() + 1, idx);
            }
            else
            {
                name1[0] = name;
            }
        }
    }

    //Tests whether a member's kind and parameters fit the given flags and parameter types.
    private static boolean isApplicable(MemberInfo member, int flags, int auxFlags,
            BasicRasterizer[] parameters)
    {
        // The kind checks below are skipped only when both low bits of auxFlags are set.
        if ((auxFlags & 3) != 3)
        {
            // auxFlags bits 2 and 1 each demand the same bit in the member's getFirstParamIndex().
            // When both bits are set, as the constructor and getMembersByKind paths pass, neither
            // check applies.
            if ((auxFlags & 2) != 0 && (member.getFirstParamIndex() & 2) == 0)
            {
                return false;
            }

            if ((auxFlags & 1) != 0 && (member.getFirstParamIndex() & 1) == 0)
            {
                return false;
            }
        }

        if (parameters != null)
        {
            ParameterInfo[] pis = member.getParameters();

            // When the argument count differs from the parameter count, a match needs one of the
            // flags in 0x3300. Extra arguments are accepted only if the member has bit 2 of
            // getFirstParamIndex(). Fewer arguments are accepted only with flag 0x40000 and when
            // the first parameter left without an argument reports isFinal().
            if (parameters.length != pis.length)
            {

                if ((flags & 0x3300) == 0)
                {
                    return false;
                }
                boolean incompatible;
                if (parameters.length > pis.length)
                {
                    if ((member.getFirstParamIndex() & 2) == 0)
                    {
                        incompatible = true;
                    }
                    else
                    {
                        incompatible = false;
                    }
                }
                else
                {
                    incompatible = true;
                    if ((flags & 0x40000) != 0)
                    {
                        if (pis[parameters.length].isFinal())
                        {
                            incompatible = false;
                        }
                    }
                }

                if (incompatible)
                {
                    if (pis.length != 0)
                    {
                        if (parameters.length < pis.length - 1)
                        {
                            return false;
                        }
                        if (pis[pis.length - 1].getExecutable().hasElementType() == false)
                        {
                        }
                    }
                    return false;
                }
            }
            else if ((flags & 0x10000) != 0)
            {
                // With equal counts, flag 0x10000 set and 0x100 clear, each non-null argument type
                // must be the identical object returned by the matching parameter's
                // getExecutable(). A null entry matches any parameter.
                if ((flags & 0x100) == 0)
                {
                    for (int j = 0; j < pis.length; ++j)
                    {
                        if (parameters[j] != null)
                        {
                            if (pis[j].getExecutable() != parameters[j])
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * Matching is by prefix (ordinal): after the wildcard is removed, "get*" becomes "get" and
     * matches any member name starting with "get".
     */
    private static boolean matchesName(MemberInfoBase member, String name, boolean upper)
    {
        // Only the start of the name is compared. With upper true the member name is lower-cased
        // in the current culture first, so "GetValue" matches the pattern "get".
        String name1 = member.getName();
        if (upper == true)
        {
            if (!StringUtils2.toLowerWithCulture(name1, Asn1Object.getCulture()).startsWith(name))
            {
                return false;
            }
        }
        else
        {
            if (!name1.startsWith(name))
            {
                return false;
            }
        }
        return true;
    }


    private MethodMember[] findMethods(String name, int flags, int auxFlags, BasicRasterizer[] parameters,
            boolean onlyOverloads)
    {
        String[] parameters1 =
        {
            name
        };
        boolean[] flags1 =
        {
            false
        };
        boolean[] flags2 =
        {
            false
        };
        int[] auxFlags1 =
        {
            0
        };

        // The search flags double as parseMemberName's auxFlags, so flag bit 1 requests a
        // lower-cased match. The three one-element arrays carry its outputs back.
        parseMemberName(flags, parameters1, onlyOverloads, flags1, flags2, auxFlags1);

        name = parameters1[0];
        boolean wild = flags1[0];
        boolean nameUpper = flags2[0];
        int matchType = auxFlags1[0];

        ResizableList<MethodMember> found = new ResizableList<>();
        ClassIntrospector introspector = getIntrospector();
        ResizableList<BlockCodec> methods = introspector.getMethods(matchType, name);
        // Bit 2 of the caller's flags is flipped before filtering, so the membership test and
        // isApplicable see the inverted bit.
        int mflags = flags ^ 2;

        for (int i = 0; i < methods.size(); i++)
        {
            BlockCodec mtd2 = methods.get(i);
            int attribs = mtd2.index;
            // A candidate passes only if every bit of its attribute index is also set in mflags.
            // For example, index 0x12 passes with mflags 0x32 but not with 0x30.
            if ((mflags & attribs) != attribs)
                continue;

            if (!isApplicable(mtd2, mflags, auxFlags, parameters))
                continue;

            // When no wildcard was stripped, the introspector's name-based query is the only name
            // filter.
            if (wild == false || matchesName(mtd2, name, nameUpper))
                found.add(mtd2);
        }

        return found.toArray(new MethodMember[0]);
    }

    private MemberInvoker[] findConstructors(String name, int flags, int auxFlags,
            BasicRasterizer[] parameters, boolean onlyOverloads)
    {
        String[] parameters1 =
        {
            name
        };
        boolean[] flags1 =
        {
            false
        };
        boolean[] flags2 =
        {
            false
        };
        int[] auxFlags1 =
        {
            0
        };

        parseMemberName(flags, parameters1, onlyOverloads, flags1, flags2, auxFlags1);

        name = parameters1[0];
        boolean wild = flags1[0];
        boolean nameUpper = flags2[0];
        int matchType = auxFlags1[0];

        ResizableList<MemberInvoker> found = new ResizableList<>();
        ClassIntrospector introspector = getIntrospector();
        ResizableList<ConstructorMember> constructors = introspector.getConstructors(matchType, name);
        int mflags = flags ^ 2;

        for (int i = 0; i < constructors.size(); i++)
        {
            ConstructorMember ctor = constructors.get(i);
            int attribs = ctor.getIndex();
            if ((attribs & mflags) != attribs)
                continue;

            // Constant 3 switches off the kind checks in isApplicable, so constructors are
            // filtered only by attribute bits and parameters.
            if (!isApplicable(ctor, mflags, 3,
                    parameters))
                continue;

            if (wild == false || matchesName(ctor, name, nameUpper))
                found.add(ctor);
        }

        return found.toArray(new MemberInvoker[0]);
    }

    private MemberSet[] findMemberSets(String name, int flags, BasicRasterizer[] parameters,
            boolean onlyOverloads)
    {
        String[] parameters1 =
        {
            name
        };
        boolean[] flags1 =
        {
            false
        };
        boolean[] flags2 =
        {
            false
        };
        int[] auxFlags =
        {
            0
        };

        parseMemberName(flags, parameters1, onlyOverloads, flags1, flags2, auxFlags);

        name = parameters1[0];
        boolean wild = flags1[0];
        boolean nameUpper = flags2[0];
        int matchType = auxFlags[0];

        ResizableList<MemberSet> found = new ResizableList<>();
        ClassIntrospector introspector = getIntrospector();
        ResizableList<DocumentCatalog> props = introspector.getProperties(
                matchType, name);

        int mflags = flags ^ 2;

        for (int i = 0; i < props.size(); i++)
        {
            DocumentCatalog pinf = props.get(i);
            // Properties use the same subset test on their flags. They skip isApplicable, and when
            // types are given they are matched only by parameter count.
            if ((pinf.getFlags() & mflags) != pinf.getFlags())
                continue;
            if (wild == true && !matchesName(pinf,
                    name, nameUpper))
                continue;
            if (parameters != null && pinf.getParameters().length != parameters.length)
                continue;

            found.add(pinf);
        }
        return found.toArray(new MemberSet[0]);
    }

    private static void parseNameFlags(int flags, String[] name, boolean[] sortByType,
            int[] matchType)
    {
        // No wildcard is allowed here, so matchType ends as 1, or 2 when flag bit 1 lower-cased
        // the name. The lower-case indicator is written to sortByType.
        parseMemberName(flags, name, false, new boolean[]
        {
            false
        }, sortByType,
                matchType);
    }

    /**
     * Builds search flags: 16 for nonPublic, otherwise 32. valueEnum adds 2, and shareFlags
     * chooses 8 over 4, with valueEnum adding 0x40 as well. Example: classFlags(false, true, true)
     * = 32 | 2 | 0x48 = 0x6A.
     */
    static int classFlags(boolean nonPublic, boolean valueEnum, boolean shareFlags)
    {
        int flags = nonPublic ? 16 : 32;
        if (valueEnum == true)
        {
            flags |= 2;
            if (shareFlags == false)
                return flags | 4;
            else
                return flags | 0x48;
        }
        else if (shareFlags == false)
            return flags | 4;
        else
            return flags | 8;
    }

    @Override
    public String getName()
    {
        // Names come from javaClass, not resolvedClass, so int.class still reports "int".
        return getJavaClass().getSimpleName();
    }

    @Override
    public BasicRasterizer getType()
    {
        return declaringType;
    }


    /**
     * Finds the constructor matching the given parameter types.
     *
     * @param flags       The binding flags.
     * @param binder      The binder instance.
     * @param parameters  The input parameter types.
     * @param modifiers   The input parameter modifiers.
     * @return The constructor invoker instance.
     */
    @Override
    protected final MemberInvoker getConstructorImpl(int flags, InvokableFactory binder,
            BasicRasterizer[] parameters, Annotation2[] modifiers)
    {
        // The default binder is fetched before the empty check but used only when flag 0x10000 is
        // clear. The parameters array must be non-null once any constructor survives, since its
        // length is read.
        boolean findDuplicates = false;

        MemberInvoker[] members = findConstructors(null, flags,
                3,
                parameters, findDuplicates);
        if (binder == null)
            binder = getBinder();

        if (members.length == 0)
            return null;

        // With no argument types and a single candidate that takes no parameters, the candidate is
        // returned directly without consulting a binder.
        if (parameters.length == 0 && members.length == 1)
        {
            ParameterInfo[] params = members[0].getParameters();
            if (params == null || params.length == 0)
                return members[0];
        }

        Object result = (flags & 0x10000) != 0 ? MethodResolver.filterApplicable(
                members, parameters,
                modifiers) : binder.create(flags, members, parameters, modifiers);
        return Coercions.castOrNull(result, MemberInvoker.class);
    }

    /**
     * Gets the fully qualified name of the Java class.
     */
    @Override
    public String getFullName()
    {
        return getJavaClass().getName();
    }

    /**
     * Determines whether the current type derives from the specified target type.
     *
     * @param baseType The target type.
     * @return true if the current type derives from the specified target type; otherwise, false.
     */
    @Override
    public boolean isSubclassOf(BasicRasterizer baseType)
    {
        // When isTypeDefinition() is true, an identical resolved Java class also counts as a
        // match, in addition to the inherited subclass test.
        return isTypeDefinition()?
                (resolvedClass.equals(baseType.getJavaClass()) ||
                        super.isSubclassOf(baseType)):
                super.isSubclassOf(baseType);
    }

    @Override
    public boolean isPointer()
    {
        // True whenever the resolved class declares generic type parameters.
        return resolvedClass.getTypeParameters().length > 0;
    }

    @Override
    public BasicRasterizer getDeclaringType()
    {
        return getType();
    }

    @Override
    protected final boolean isPrimitiveImpl()
    {
        // True when the base reports an element type or a generic parameter; otherwise the result
        // of isNonSystemType() is used.
        return super.hasElementType() || super.isGenericParameter() ? true : super.isNonSystemType();
    }

    /**
     * Gets the type of the boxed class for a primitive, otherwise this type.
     *
     * @return The canonical type instance.
     */
    @Override
    public BasicRasterizer getCanonicalType()
    {
        return canonicalType;
    }

    @Override
    public BasicRasterizer[] getInterfaces()
    {
        return super.getInterfaces();
    }

    /**
     * Gets the base type for this type.
     *
     * @return The base type or null.
     */
    @Override
    public BasicRasterizer getSuperType()
    {
        // The superclass is read from resolvedClass, so int yields the wrapper's superclass.
        // Interfaces and Object yield null.
        return resolvedClass.getSuperclass() != null ? Coercions.typeInfo(resolvedClass.getSuperclass()) : null;
    }

    /**
     * Gets the member set that matches the given {@code flags}.
     *
     * @param flags  Member search flags.
     *
     * @return The member set matching the flags.
     */
    @Override
    public MemberSet[] getMembersOf(int flags)
    {
        // A null name and null parameters leave only the flag test, so every property whose flags
        // fit is returned.
        return findMemberSets(null, flags, null, false);
    }

    /**
     * Gets the field that represents the type attributes.
     *
     * @return The type attribute field value.
     **/
    @Override
    protected final int getAttributeBits()
    {
        return attributeBits;
    }

    /**
     * Gets the nested classes of the current type.
     *
     * @return An array of nested types.
     */
    @Override
    public BasicRasterizer[] getGenericArguments()
    {
        // Match type 0 with a null name lists every nested class the introspector reports; the
        // list is copied into a new array.
        ResizableList<ClassInfo> list = getIntrospector().getNestedClasses(0,
                null);
        BasicRasterizer[] types = new BasicRasterizer[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            types[i] = list.get(i);
        }
        return types;
    }

    @Override
    protected final boolean hasElementTypeImpl()
    {
        // Arrays and subclasses of ArrayBase both count as having an element type.
        return resolvedClass.isArray() || ArrayBase.class.isAssignableFrom(resolvedClass);
    }

    @Override
    public Class getJavaClass()
    {
        return javaClass;
    }

    @Override
    public ResourceLoader getMemberBinder()
    {
        return ResourceLoader.getInstance();
    }

    @Override
    protected final boolean isTypeDefinitionImpl()
    {
        // True when PrimitiveBoxes.toPrimitive finds a counterpart for the resolved class. Because
        // primitives were replaced by wrappers, int.class qualifies as well.
        return PrimitiveBoxes.toPrimitive(resolvedClass) != null;
    }

    @Override
    public BasicRasterizer getDeclaringTypeDef()
    {
        // For int[][] this returns the type for int[]; non-array classes give null.
        return resolvedClass.isArray() ? Coercions.typeInfo(resolvedClass.getComponentType()) : null;
    }

    /**
     * Searches for the specified nested type with the specified name.
     *
     * @param fullName        The full name of the nested type to get.
     * @param ignoreCase      Whether the name is matched in lower case.
     * @return A BasicRasterizer representing the type that matches fullName, if found; otherwise, null.
     */
    @Override
    public BasicRasterizer findNestedType(String fullName, boolean ignoreCase)
    {
        if (fullName == null)
            throw new ArgumentNullException();

        // 48 is 0x10 | 0x20, so both member kinds pass matchesFlags. Bits 2 and 4 stay clear, so
        // only members of kind 32 or 128 are kept, and an inherited interface member is not
        // rejected as inherited.
        int flags = 48;
        if (ignoreCase == true)
            flags |= 1;

        String[] name =
        {
            ""
        };
        String[] nspace =
        {
            ""
        };

        splitNamespace(fullName, name, nspace);

        String namespace = nspace[0];
        int[] auxFlags =
        {
            0
        };
        // The initial ignoreCase value is overwritten by parseMemberName. It then reports whether
        // lower-casing happened, which is true only when flag bit 1 was set.
        boolean[] isUpper =
        {
            ignoreCase
        };
        parseNameFlags(flags, name, isUpper, auxFlags);
        fullName = name[0];

        ResizableList<ClassInfo> nestedClasses = getIntrospector().getNestedClasses(auxFlags[0],
                fullName);
        ClassInfo result = null;
        for (int i = 0; i < nestedClasses.size(); i++)
        {
            ClassInfo nestedCls = nestedClasses.get(i);

            if (matchesFlags(nestedCls, flags, fullName, false, namespace))
            {
                // A second match anywhere in the list raises AmbiguousMatchException instead of
                // returning the first match.
                if (result != null)
                    throw new AmbiguousMatchException("Ambiguous match found.");
                result = nestedCls;
            }
        }
        return result;
    }

    /**
     * Array dimensionality.
     *
     * @return An array dimensionality.
     */
    @Override
    public int getArity()
    {
        if (!resolvedClass.isArray())
            throw new ArgumentOutOfRangeException();
        // Counts nesting levels: int[][] gives 2.
        int ret = 0;
        Class cursor = resolvedClass;
        while (cursor.isArray())
        {
            ret++;
            cursor = cursor.getComponentType();
        }
        return ret;
    }

    @Override
    protected final MethodMember getMemberImpl(String name, int flags, InvokableFactory binder,
            int auxFlags, BasicRasterizer[] parameters, Annotation2[] modifiers)
    {
        boolean findDuplicates = false;

        MethodMember[] members = findMethods(name, flags, auxFlags, parameters, findDuplicates);

        if (members.length == 0)
        {
            return null;
        }

        Object result;
        // Null parameters means no signature was given: several candidates are acceptable only if
        // they all share members[0]'s signature, and MethodResolver then picks the most specific.
        // An empty array instead goes to the binder like any other argument list.
        if (parameters == null || parameters.length == 0)
        {
            if (members.length == 1)
                return members[0];

            if (parameters == null)
            {
                for (int i = 1; i < members.length; ++i)
                {
                    if (MethodResolver.sameSignature(members[i], members[0]) == false)
                    {
                        throw new AmbiguousMatchException("Ambiguous match found.");
                    }
                }

                result = MethodResolver.mostSpecificOf(members, members.length);
            }
            else
            {
                if (binder == null)
                    binder = getBinder();
                result = binder.create(flags, members, parameters, modifiers);
            }
        }
        else
        {
            if (binder == null)
                binder = getBinder();
            result = binder.create(flags, members, parameters, modifiers);
        }
        // A binder result that is not a MethodMember becomes null.
        return Coercions.castOrNull(result, MethodMember.class);
    }

    @Override
    public MethodMember[] getMembersByKind(int auxFlags)
    {
        boolean findDuplicates = false;
        // The argument is used as the search flags, and auxFlags 3 disables the kind checks, so
        // every method whose attribute bits fit is returned.
        return findMethods(null, auxFlags, 3, null, findDuplicates);
    }

    private final Class javaClass;
    private final Class resolvedClass;
    private final BasicRasterizer canonicalType;
    private final int attributeBits;
    private final BasicRasterizer declaringType;
    /**
     * Built on first use by getIntrospector and cached for the lifetime of this instance.
     */
    private ClassIntrospector introspector;

    @Override
    public String getNamespace()
    {
        Package pkg = getJavaClass().getPackage();
        // Uses javaClass's package, and yields null when getPackage() returns null.
        return pkg != null ? pkg.getName() : null;
    }
}
