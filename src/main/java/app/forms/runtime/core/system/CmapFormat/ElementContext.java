/*
 * Answers reflective lookups of constructors, methods, properties and interfaces for one target
 * class and caches each result list in a BoundedCache that is created on first use. Method and
 * constructor arrays are read from the class once through the MemberCollector, then filtered by a
 * StringMatcher built from the name and flags. Properties are built on top of getMethods: getter
 * and setter candidates are each reduced to the most derived override. They are then paired by
 * name within one declaring class and deduplicated by name in favour of subclasses. The full
 * property list is stored under the null key and filtered per name after that.
 */
package app.forms.runtime.core.system.CmapFormat;

import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.system.reflection.ItemPredicate;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.collections.ResizableList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class ElementContext
{
    /**
     * Each cache is null until its getter first runs; the constructor, property and method caches
     * are looked up by the name argument alone.
     */
    private BoundedCache<ConstructorMember> constructorCache;
    private BoundedCache<Property> propertyCache;
    private BoundedCache<MethodInfo> methodCache;
    private BoundedCache<ClassInfo> interfaceCache;
    /**
     * Built during field initialisation, before the constructor body runs, and holds the lazily
     * read constructor and method arrays for getConstructors and getMethods.
     */
    private MemberCollector memberLoader = new MemberCollector(this);
    Class targetClass;

    public ElementContext(Class tClass)
    {
        // targetClass is assigned before collect() runs, so anything that reads it through this
        // context during collection sees it set.
        targetClass = tClass;
        memberLoader.collect();
    }

    private void addUnlessOverridden(ResizableList<MethodInfo> methods, MethodInfo method)
    {
        // An identical entry is ignored. Otherwise an existing entry with the same name and
        // parameters decides the outcome: the method from the subclass is kept and the other is
        // dropped. For example, with Base.getX listed, adding Derived.getX replaces it, while
        // adding Base.getX to a list holding Derived.getX leaves the list unchanged.
        if (!methods.containsItem(method))
        {
            MethodInfo overrides = null;
            Iterator it = methods.itemIterator();
            while (it.hasNext())
            {
                MethodInfo candidate = (MethodInfo) it.next();
                if (overrides(candidate, method))
                {
                    overrides = candidate;
                    break;
                }
            }
            if (overrides != null)
            {
                // A method whose class is not a subclass of the listed override's class is
                // discarded, so the more derived entry stays.
                if (!method.getDeclaringClass().isSubclassOf(overrides.getDeclaringClass()))
                    return;
                methods.removeItem(overrides);
            }
            methods.add4(method);
        }
    }

    /**
     * Returns a new list holding the items of source that pass filter, in source order; source
     * itself is not changed.
     */
    private static ResizableList<MethodInfo> filterBy(ResizableList<MethodInfo> source, ItemPredicate<MethodInfo> filter)
    {
        ResizableList<MethodInfo> newList = new ResizableList<MethodInfo>();
        Iterator it = source.itemIterator();
        while (it.hasNext())
        {
            MethodInfo method = (MethodInfo) it.next();
            if (filter.test(method))
                newList.add4(method);
        }
        return newList;
    }

    private static void collectAnnotations(Annotation[] anns, ResizableList<Object> outList, ItemPredicate<Annotation> pred)
    {
        // A null array adds nothing. A null predicate accepts every annotation, and annotations
        // already in outList are skipped.
        if (anns == null)
            return;
        for (Annotation ann : anns)
        {
            if ((pred == null || pred.test(ann)) && !outList.containsItem(ann))
                outList.add4(ann);
        }
    }

    /**
     * Walks the superclass chain first, then each declared interface, recursively and depth first.
     * Each interface whose simple name passes the filter is added once; this includes tClass
     * itself when it is an interface.
     */
    private void collectInterfaces(StringMatcher filter, Class tClass, ResizableList<ClassInfo> interfaces)
    {
        if (tClass.getSuperclass() != null)
            collectInterfaces(filter, tClass.getSuperclass(), interfaces);
        if (tClass.isInterface() && filter.matches(tClass.getSimpleName()))
        {
            ClassInfo candidate = new ClassInfo(tClass);
            // The same interface can be reached through several paths, so a ClassInfo already
            // present is not added again.
            if (!interfaces.containsItem(candidate))
                interfaces.add4(candidate);
        }
        for (Class iface : tClass.getInterfaces())
            collectInterfaces(filter, iface, interfaces);
    }

    /**
     * Compares every pair of methods, which is quadratic, and feeds the survivors through
     * addUnlessOverridden. Each name-and-parameters group ends up as one entry from the most
     * derived class. Traced on [Base.getX, Derived.getX]: Base is added first, then Derived
     * replaces it, and the second outer pass finds Derived already present, giving [Derived.getX].
     */
    private ResizableList<MethodInfo> withoutOverridden(ResizableList<MethodInfo> methods)
    {
        ResizableList<MethodInfo> filtered = new ResizableList<MethodInfo>();
        Iterator outerIt = methods.itemIterator();
        while (outerIt.hasNext())
        {
            MethodInfo outer = (MethodInfo) outerIt.next();
            Iterator innerIt = methods.itemIterator();
            while (innerIt.hasNext())
            {
                MethodInfo inner = (MethodInfo) innerIt.next();
                if (overrides(outer, inner))
                {
                    // When outer is from a subclass of inner's class, outer is added in place of
                    // inner.
                    if (outer.getDeclaringClass().isSubclassOf(inner.getDeclaringClass()))
                    {
                        inner = outer;
                    }
                }
                addUnlessOverridden(filtered, inner);
            }
        }
        return filtered;
    }

    static Object[] getParameterAnnotations(ParameterInfo p, BasicRasterizer attributeType)
    {
        // A zero-length array of the attribute's Java class, so toArray returns an array of that
        // element type rather than Object[].
        Object[] EMPTY_ATTRIBUTES = (Object[]) Array.newInstance(attributeType.getJavaClass(), 0);
        ResizableList<Object> annList = new ResizableList<Object>();
        RawFilter filter = null;
        // Asking for Object means no type filter, so every annotation is returned.
        if (!attributeType.equalsType(app.forms.core.util.base.Coercions.typeInfo(Object.class)))
            filter = new RawFilter(attributeType);
        Annotation[] attribs = p.getAnnotations();
        // The parameter's own annotations are the default. For method and constructor members they
        // are replaced by the reflected annotations at the parameter's position.
        if (p.getMember() instanceof MethodMember)
        {
            MethodMember methodMember = (MethodMember) p.getMember();
            attribs = methodMember.getMethod().getParameterAnnotations()[p.getPosition()];
        }
        else if (p.getMember() instanceof MemberInvoker)
        {
            MemberInvoker invoker = (MemberInvoker) p.getMember();
            attribs = invoker.getConstructor().getParameterAnnotations()[p.getPosition()];
        }
        collectAnnotations(attribs, annList, filter);
        return annList.toArray(EMPTY_ATTRIBUTES);
    }

    /**
     * True when the names are equal (null-safe), the parameter types match, and the two are
     * different objects, so a method never overrides itself.
     */
    private static boolean overrides(MethodInfo m, MethodInfo target)
    {
        return StringUtils2.equalsSafe(m.getName(), target.getName()) &&
                app.forms.runtime.system.primitives.PrimitiveBoxes.parametersMatch(m.method, target.method.getParameterTypes()) && m != target;
    }

    public ResizableList<Property> getProperties(int flags, String name)
    {
        if (propertyCache == null)
        {
            propertyCache = new BoundedCache<Property>(this);
        }
        // A cached list for this name is returned as is; the flags are not part of this lookup.
        ResizableList<Property> result = propertyCache.get(name);
        if (result == null)
        {
            // The null key holds the full, unfiltered property list, shared by lookups for every
            // name.
            ResizableList<Property> strategies = propertyCache.get(null);
            if (strategies == null)
            {
                // Properties are derived from every method returned for these flags, not only
                // those matching name.
                ResizableList<MethodInfo> methods = getMethods(flags, null);
                ResizableList<MethodInfo> getters = filterBy(methods, new GetterFilter(this));
                ResizableList<MethodInfo> setters = filterBy(methods, new MemberFilter(this));
                getters = withoutOverridden(getters);
                setters = withoutOverridden(setters);
                ResizableList<Property> matches = new ResizableList<Property>();
                Iterator getterIt = getters.itemIterator();
                while (getterIt.hasNext())
                {
                    MethodInfo getter = (MethodInfo) getterIt.next();
                    ResizableList<MethodInfo> validSetters = new ResizableList<MethodInfo>();
                    Iterator setterIt = setters.itemIterator();
                    while (setterIt.hasNext())
                    {
                        MethodInfo setter = (MethodInfo) setterIt.next();
                        boolean isPropertyMatch = false;
                        String getterName = getter.getName();
                        String setterName = setter.getName();
                        // accessor names are compared after their four-character prefix
                        if (StringUtils2.equalsSafe(StringUtils2.substringFrom(getterName, 4), StringUtils2.substringFrom(setterName, 4)) && getter.getDeclaringClass() == setter.getDeclaringClass())
                        {
                            // The getter must return a value and the setter must return void; a
                            // same-named pair breaking either rule throws NotSupportedException
                            // instead of being skipped.
                            ParameterInfo getterType = getter.getReturnValue();
                            ParameterInfo setterType = setter.getReturnValue();
                            if (app.forms.core.util.base.Coercions.typeInfo(void.class).equalsType(getterType.getExecutable()))
                                throw new NotSupportedException("bad getter signature");
                            if (!app.forms.core.util.base.Coercions.typeInfo(void.class).equalsType(setterType.getExecutable()))
                                throw new NotSupportedException("bad setter signature");
                            // The expected setter signature is the getter's parameters followed by
                            // its return type. For example, a getter taking (int) and returning
                            // String needs a setter taking (int, String).
                            ParameterInfo[] getterParams = getter.copyParameters();
                            ResizableList<BasicRasterizer> getterSigTypes = new ResizableList<BasicRasterizer>();
                            for (ParameterInfo gp : getterParams)
                            {
                                getterSigTypes.add4(gp.getExecutable());
                            }
                            getterSigTypes.add4(getterType.getExecutable());
                            isPropertyMatch = app.forms.runtime.system.primitives.PrimitiveBoxes.signatureMatches(setter, getterSigTypes.toArray(new BasicRasterizer[0]));
                        }
                        if (isPropertyMatch)
                            validSetters.add4(setter);
                    }
                    // More than one setter matching one getter throws AmbiguousMatchException.
                    if (validSetters.size() > 1)
                        throw new AmbiguousMatchException();
                    MethodInfo setter = (validSetters.size() == 1) ? validSetters.getElement(0) : null;
                    // The paired setter is removed so that it is not emitted again below as a
                    // setter-only property.
                    if (setter != null)
                        setters.removeItem(setter);
                    matches.add4(new Property(getter, setter, getter.index));
                }
                // Setters left without a getter become properties with a null getter and the
                // setter's index.
                Iterator remainingIt = setters.itemIterator();
                while (remainingIt.hasNext())
                {
                    MethodInfo setter = (MethodInfo) remainingIt.next();
                    matches.add4(new Property(null, setter, setter.index));
                }
                strategies = new ResizableList<Property>();
                Iterator matchIt = matches.itemIterator();
                while (matchIt.hasNext())
                {
                    Property candidate = (Property) matchIt.next();
                    if (!strategies.containsItem(candidate))
                    {
                        if (strategies.containsItem(candidate)) continue;
                        Property prevProp = null;
                        Iterator prevIt = strategies.itemIterator();
                        while (prevIt.hasNext())
                        {
                            Property prop = (Property) prevIt.next();
                            if (prop.getName().equals(candidate.getName()))
                            {
                                prevProp = prop;
                                break;
                            }
                        }
                        // When a property of the same name is already kept, the declaring classes
                        // of each side's getter, or its setter if there is no getter, are
                        // compared. The candidate replaces the earlier one only when its class is
                        // a subclass; otherwise the candidate is dropped.
                        if (prevProp != null)
                        {
                            // check for superclass overrides
                            BasicRasterizer dvc = (prevProp.getGetMethod() != null ? prevProp.getGetMethod() : prevProp.getSetMethod()).getDeclaringClass();
                            BasicRasterizer dvc2 = (candidate.getGetMethod() != null ? candidate.getGetMethod() : candidate.getSetMethod()).getDeclaringClass();
                            if (dvc2.isSubclassOf(dvc))
                            {
                                strategies.removeItem(prevProp);
                            }
                            else
                                continue;
                        }
                        strategies.add4(candidate);
                    }
                }
                propertyCache.put(null, strategies);
            }
            // An empty name is treated like null, so the matcher gets no name filter.
            String filter = StringUtils2.isNullOrEmpty(name) ? null : name;
            StringMatcher matcher = new StringMatcher(filter, flags);
            result = new ResizableList<Property>();
            Iterator strategyIt = strategies.itemIterator();
            while (strategyIt.hasNext())
            {
                Property strategy = (Property) strategyIt.next();
                if (matcher.matches(strategy.getName()))
                    result.add4(strategy);
            }
            propertyCache.put(name, result);
        }
        return result;
    }

    /**
     * Interface lists depend on the matcher built from name and flags, so both form the cache
     * key.
     */
    public ResizableList<ClassInfo> getInterfaces(int flags, String name)
    {
        if (interfaceCache == null)
        {
            interfaceCache = new BoundedCache<ClassInfo>(this);
        }
        // For example, flags 20 with name "Foo" gives "20:Foo", and a null name gives "20". An
        // empty name gives "20:", which is cached separately even though its matcher equals the
        // null one.
        String key = flags + (name == null ? "" : ":" + name);
        ResizableList<ClassInfo> result = interfaceCache.get(key);
        if (result == null)
        {
            String filter = StringUtils2.isNullOrEmpty(name) ? null : name;
            StringMatcher matcher = new StringMatcher(filter, flags);
            result = new ResizableList<ClassInfo>();
            // The search starts at the target class itself, so the class counts when it is an
            // interface.
            collectInterfaces(matcher, targetClass, result);
            interfaceCache.put(key, result);
        }
        return result;
    }

    public ResizableList<ConstructorMember> getConstructors(int flags, String name)
    {
        if (constructorCache == null)
        {
            constructorCache = new BoundedCache<ConstructorMember>(this);
        }
        ResizableList<ConstructorMember> result = constructorCache.get(name);
        if (result == null)
        {
            String filter = StringUtils2.isNullOrEmpty(name) ? null : name;
            StringMatcher matcher = new StringMatcher(filter, flags);
            result = new ResizableList<ConstructorMember>();
            MemberCollector loader = memberLoader;
            // Class.getConstructors returns only public constructors. The array is read once and
            // shared by every later name lookup.
            if (loader.constructors == null)
            {
                loader.constructors = loader.owner.targetClass.getConstructors();
            }
            for (Constructor ctor : loader.constructors)
            {
                // Constructor.getName yields the declaring class's fully qualified name, so name
                // is matched against that.
                if (matcher.matches(ctor.getName()))
                {
                    int modifiers = ctor.getModifiers();
                    // Flags come from the public and static modifiers, with false passed as the
                    // middle argument.
                    int mflags = ClassInfo.toMemberFlags(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
                    result.add4(new ConstructorMember(ctor, mflags));
                }
            }
            constructorCache.put(name, result);
        }
        return result;
    }

    public ResizableList<MethodInfo> getMethods(int flags, String name)
    {
        if (methodCache == null)
        {
            methodCache = new BoundedCache<MethodInfo>(this);
        }
        ResizableList<MethodInfo> result = methodCache.get(name);
        if (result == null)
        {
            String filter = StringUtils2.isNullOrEmpty(name) ? null : name;
            StringMatcher matcher = new StringMatcher(filter, flags);
            result = new ResizableList<MethodInfo>();
            MemberCollector loader = memberLoader;
            if (loader.methods == null)
            {
                // Class.getMethods returns public methods, inherited ones included. The array is
                // read once and reused for every name.
                loader.methods = loader.owner.targetClass.getMethods();
            }
            for (Method method : loader.methods)
            {
                if (matcher.matches(method.getName()))
                {
                    int modifiers = method.getModifiers();
                    int mflags = ClassInfo.toMemberFlags(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
                    result.add4(new MethodInfo(method, mflags));
                }
            }
            methodCache.put(name, result);
        }
        return result;
    }
}
