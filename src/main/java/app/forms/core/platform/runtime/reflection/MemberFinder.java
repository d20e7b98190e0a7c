/*
 * Answers reflection queries about one target class (fields, constructors, methods, interfaces,
 * nested classes and getter/setter properties) and gathers annotations for methods, fields,
 * parameters and types. The constructor's Snapshot.load walks the class chain once, keeping
 * derived methods over same-signature base ones. The find methods read that snapshot, filter names
 * with NameFilter and keep each result in a per-kind Cache keyed by flags and name.
 * findResolvedMethods builds on findMethods: it pairs getters with setters, prunes overridden
 * entries and caches the full property list under the null key before filtering it by name. The
 * static annotation helpers share addAnnotations and addVisibleAnnotations, which drop duplicates;
 * the second also drops annotations whose type carries an Enabled meta-annotation with enabled()
 * false.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;
import app.forms.engine.core.base.util.PrimitiveWrappers;
import app.forms.common.runtime.interop.system.core.Enabled;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Iterator;

// Looks up and caches the fields, constructors, methods, nested classes, interfaces and properties of a class.
class MemberFinder {
    /**
     * One cache per member kind, each created on the first call of its find method; a cache keeps
     * at most ten keyed lists plus one list under the null key.
     */
    private Cache<AbstractElement> constructorCache;
    private Cache<FieldAccessor> fieldCache;
    private Cache<ReflectedMethod> methodCache;
    private Cache<JavaClassDescriptor> nestedClassCache;
    private Cache<JavaClassDescriptor> interfaceCache;
    private Cache<PropertyAccessor> resolvedMethodCache;
    /**
     * Filled once by the constructor; the find methods read its arrays instead of calling
     * reflection again, except where an array is null.
     */
    private Snapshot snapshot = new Snapshot();
    private Class targetClass;

    public MemberFinder(Class targetClass) {
        // targetClass must be set before load, since load compares classes against it and reads
        // its declared constructors.
        this.targetClass = targetClass;
        snapshot.load();
    }

    // Of methods sharing a signature, keep the one declared in the most derived type.
    private ResizableList<ReflectedMethod> pruneOverridden(ResizableList<ReflectedMethod> methods) {
        // For A extending B, both declaring foo(): pairing A.foo with B.foo yields A.foo, and
        // pairing B.foo with A.foo also yields A.foo because B is not a subclass of A.
        // addOverridingMethod then refuses B.foo paired with itself, so only A.foo is kept. A
        // method with no same-signature partner passes through unchanged.
        ResizableList<ReflectedMethod> tmp = new ResizableList<ReflectedMethod>();
        Iterator outerIt = methods.iterator();
        while (outerIt.hasNext()) {
            ReflectedMethod m1 = (ReflectedMethod) outerIt.next();
            Iterator innerIt = methods.iterator();
            while (innerIt.hasNext()) {
                ReflectedMethod m2 = (ReflectedMethod) innerIt.next();
                ReflectedMethod mToAdd = m2;
                if (sameSignature(m1, m2) && m1.getDeclaringClass().isSubclassOf(m2.getDeclaringClass())) mToAdd = m1;
                addOverridingMethod(tmp, mToAdd);
            }
        }
        return tmp;
    }

    /**
     * Returns the method's annotations of annotationType as an array of that type; with
     * includeOverridden it also gathers those on same-named methods with equal parameter types up
     * the base-type chain.
     */
    static Object[] collectMethodAnnotations(ReflectedMethod method, TypeWrapper annotationType, boolean includeOverridden) {
        Class c = annotationType.toJavaClass();
        // The zero-length array only fixes the runtime element type of what toArray returns.
        Object[] bag = (Object[]) Array.newInstance(c, 0);
        // A bridge method that is not synthetic is replaced by its enclosing method, cast to
        // ReflectedMethod, before any annotation is read.
        if (method.isBridge() && !method.isSynthetic()) method = Conversions.castNullable(method.getEnclosingMethod(), ReflectedMethod.class);
        ResizableList results = new ResizableList();
        ObjectPredicate<Annotation> pred = null;
        // Asking for Object means no filter: a null predicate lets every annotation through.
        if (!annotationType.isSameType(Conversions.getTypeInfo(Object.class))) {
            pred = new ElementContext(annotationType);
        }
        addAnnotations(method.getAnnotations(), results, pred);
        if (includeOverridden) {
            Type[] paramTypes = method.getGenericParameterTypes();
            TypeWrapper[] paramTypeInfos = new TypeWrapper[paramTypes.length];
            Class<?>[] paramClasses = method.method.getParameterTypes();
            for (int idx = 0; idx < paramTypes.length; idx++) {
                // The TypeWrapper is built from each parameter's own class.
                paramTypeInfos[idx] = Conversions.getTypeInfo(paramClasses[idx]);
            }
            // The method's own annotations are already in results, so the walk's first step adds
            // nothing new from it; the base-type lookups use the raw parameter classes gathered
            // above.
            collectOverriddenAnnotations(method, paramTypeInfos, results, pred);
        }
        return results.toArray(bag);
    }

    /**
     * Copies, in order, the methods the filter accepts into a new list; the input list is left as
     * it is.
     */
    private static ResizableList<ReflectedMethod> filterMethods(ResizableList<ReflectedMethod> methods, ObjectPredicate<ReflectedMethod> filter) {
        ResizableList<ReflectedMethod> tmp = new ResizableList<ReflectedMethod>();
        Iterator it = methods.iterator();
        while (it.hasNext()) {
            ReflectedMethod method = (ReflectedMethod) it.next();
            if (filter.matches(method)) {
                tmp.add(method);
            }
        }
        return tmp;
    }

    /**
     * Walks from member up through base types, adding each level's visible annotations and looking
     * up the method with the same name and parameter types in the next base type. The loop ends
     * when a type has no base type or declareMethod returns null.
     */
    private static void collectOverriddenAnnotations(ExecutableSignature member, TypeWrapper[] paramTypes, ResizableList<Object> results, ObjectPredicate<Annotation> memberPredicate) {
        do {
            Annotation[] arr = member.getAnnotations();
            if (arr != null && arr.length > 0) addVisibleAnnotations(arr, results, memberPredicate, true);
            TypeWrapper tInfo = member.getDeclaringClass().getBaseType();
            if (tInfo == null) break; // End of the line
            member = tInfo.declareMethod(member.getName(), paramTypes);
        } while (member != null);
    }

    /**
     * Same walk for a type: its own annotations, then each base type's, until getBaseType returns
     * null. The first step repeats the starting type, whose annotations are then skipped as
     * duplicates.
     */
    private static void collectClassAnnotations(TypeWrapper type, ResizableList<Object> results, ObjectPredicate<Annotation> predicate) {
        do {
            Annotation[] arr = type.getAnnotations();
            if (arr != null && arr.length > 0) addVisibleAnnotations(arr, results, predicate, true);
            type = type.getBaseType();
        } while (type != null);
    }


    /**
     * A null array adds nothing; an annotation already in results, by containsValue, is not added
     * twice.
     */
    static void addAnnotations(Annotation[] arr, ResizableList<Object> results, ObjectPredicate<Annotation> predicate) {
        if (arr == null) return;
        for (Annotation a : arr) {
            if ((predicate == null || predicate.matches(a)) && !results.containsValue(a)) {
                results.add(a);
            }
        }
    }

    /**
     * Only the field's own annotations are read; no base-type walk is made.
     */
    static Object[] getFieldAnnotations(FieldAccessor field, TypeWrapper annotationType) {
        Object[] bag = (Object[]) Array.newInstance(annotationType.toJavaClass(), 0);
        ResizableList results = new ResizableList();
        ElementContext pred = null;
        if (!annotationType.isSameType(Conversions.getTypeInfo(Object.class))) {
            pred = new ElementContext(annotationType);
        }
        addAnnotations(field.getAnnotations(), results, pred);
        return results.toArray(bag);
    }

    /**
     * Like addAnnotations, but also drops an annotation whose annotation type is itself annotated
     * with Enabled and enabled() false; defaultIsVisible is not read.
     */
    static void addVisibleAnnotations(Annotation[] arr, ResizableList<Object> results, ObjectPredicate<Annotation> biasFilter, boolean defaultIsVisible) {
        for (Annotation a : arr) {
            if ((biasFilter == null || biasFilter.matches(a)) && !results.containsValue(a)) {
                // Does the annotation mask itself as enabled = false?
                Annotation[] metakids = a.annotationType().getAnnotations();
                // Visible by default; only an Enabled meta-annotation can turn it off.
                boolean add = true;
                for (Annotation masked : metakids) {
                    if (masked.annotationType().equals(Enabled.class)) add = ((Enabled) masked).enabled();
                }
                if (add) results.add(a);
            }
        }
    }

    /**
     * Filters with RawFilter rather than ElementContext. The annotations from pInfo are used only
     * when its owner is neither an ExecutableSignature nor an ExecutableMember; otherwise the
     * array comes from the underlying Method or Constructor at the parameter's position.
     */
    static Object[] getParameterAnnotations(ParameterInfo pInfo, TypeWrapper annotationType) {
        Object[] bag = (Object[]) Array.newInstance(annotationType.toJavaClass(), 0);
        ResizableList results = new ResizableList();
        RawFilter pred = null;
        if (!annotationType.isSameType(Conversions.getTypeInfo(Object.class))) {
            pred = new RawFilter(annotationType);
        }
        Annotation[] arr = pInfo.getAnnotations();
        if (pInfo.getOwner() instanceof ExecutableSignature) arr = ((ExecutableSignature) pInfo.getOwner()).getMethod().getParameterAnnotations()[pInfo.getPosition()];
        else if (pInfo.getOwner() instanceof ExecutableMember) arr = ((ExecutableMember) pInfo.getOwner()).getConstructor().getParameterAnnotations()[pInfo.getPosition()];
        addAnnotations(arr, results, pred);
        return results.toArray(bag);
    }

    /**
     * Adds add unless already present. If an entry with the same signature exists, add replaces it
     * only when add's declaring type is a subclass of that entry's; otherwise methods stays as it
     * was.
     */
    private void addOverridingMethod(ResizableList<ReflectedMethod> methods, ReflectedMethod add) {
        ReflectedMethod toRemove = null;
        if (!methods.containsValue(add)) {
            Iterator it = methods.iterator();
            while (it.hasNext()) {
                ReflectedMethod m2 = (ReflectedMethod) it.next();
                if (sameSignature(m2, add)) {
                    toRemove = m2;
                    break;
                }
            }
            if (toRemove != null) {
                // We found two methods with the same signature, make sure that one overrides the other
                if (!add.getDeclaringClass().isSubclassOf(toRemove.getDeclaringClass())) return;
                methods.remove(toRemove);
            }
            methods.add(add);
        }
    }

    /**
     * Annotations of annotationType on the type itself, plus those up the base-type chain when
     * recursitve is true.
     */
    static Object[] getTypeAnnotations(JavaClassDescriptor cDesc, TypeWrapper annotationType, boolean recursitve) {
        Object[] bag = (Object[]) Array.newInstance(annotationType.toJavaClass(), 0);
        // A class whose getEnclosingMethod is non-null, that is a local or anonymous class
        // declared inside a method, gets an empty array without any annotation being read.
        if (cDesc.toJavaClass().getEnclosingMethod() != null) return bag;
        ResizableList results = new ResizableList();
        ElementContext pred = null;
        if (!annotationType.isSameType(Conversions.getTypeInfo(Object.class))) {
            pred = new ElementContext(annotationType);
        }
        addAnnotations(cDesc.getAnnotations(), results, pred);
        if (recursitve) {
            collectClassAnnotations(cDesc, results, pred);
        }
        return results.toArray(bag);
    }

    /**
     * Depth first: the superclass chain is visited before cls, then each interface cls extends or
     * implements, so interfaces reached through base classes come first. The filter matches simple
     * names, and cls itself is added when it is an interface.
     */
    private void collectInterfaces(NameFilter filter, Class cls, ResizableList<JavaClassDescriptor> interfaces) {
        if (cls.getSuperclass() != null) {
            collectInterfaces(filter, cls.getSuperclass(), interfaces);
        }
        if (cls.isInterface() && filter.matches(cls.getSimpleName())) {
            JavaClassDescriptor iface = new JavaClassDescriptor(cls);
            // An interface reached along several paths is added once, by containsValue on the new
            // descriptor.
            if (!interfaces.containsValue(iface)) interfaces.add(iface);
        }
        Class[] ifaces = cls.getInterfaces();
        for (Class iface : ifaces) {
            collectInterfaces(filter, iface, interfaces);
        }
    }

    /**
     * True when the names are equal, method1 is applicable to method2's parameter types per
     * isApplicableMethod, and the two are distinct objects; a method never has the same signature
     * as itself, which pruneOverridden relies on.
     */
    private static boolean sameSignature(ReflectedMethod method1, ReflectedMethod method2) {
        return StringUtils2.equalsSafe(method1.getName(), method2.getName()) && PrimitiveWrappers.isApplicableMethod(method1.method, method2.method.getParameterTypes()) && method1 != method2;
    }

    /**
     * modifiers doubles as the NameFilter mode: 1 matches the exact name (any name when name is
     * null or empty), 2 uses equalsWithComparisonSafe, and any other value matches every field.
     * Results come from the snapshot, which lists base fields before derived ones and leaves out
     * private fields of base classes.
     */
    public final ResizableList<FieldAccessor> findFields(int modifiers, String name) {
        if (fieldCache == null) fieldCache = new Cache<FieldAccessor>();
        // The cache is keyed by modifiers and name, so each combination gets its own list.
        String key = modifiers + ":" + name;
        ResizableList<FieldAccessor> result = fieldCache.get(key);
        if (result == null) {
            // An empty name becomes null so it matches any name under mode 1, yet the key still
            // uses the raw name, so null and empty names are cached separately.
            String pattern = StringUtils2.isNullOrEmpty(name) ? null : name;
            NameFilter matcher = new NameFilter(pattern, modifiers);
            result = new ResizableList<FieldAccessor>();
            // Only when the snapshot has no field array does this fall back to the public fields
            // of targetClass.
            if (snapshot.fields == null) snapshot.fields = targetClass.getFields();
            for (Field f : snapshot.fields) {
                if (matcher.matches(f.getName())) {
                    int accessFlag = f.getModifiers();
                    boolean pub = Modifier.isPublic(accessFlag);
                    boolean isStatic = Modifier.isStatic(accessFlag);
                    // find out if this field was declared in a superclass
                    boolean fromBase = !f.getDeclaringClass().equals(targetClass);
                    int accessFlags = JavaClassDescriptor.computeBindingFlags(pub, fromBase, isStatic);
                    result.add(new FieldAccessor(f, accessFlags));
                }
            }
            fieldCache.put(key, result);
        }
        return result;
    }

    /**
     * Name matching uses Constructor.getName, which is the class's binary name, not a simple name;
     * the snapshot list comes from getDeclaredConstructors, so non-public constructors are
     * included.
     */
    public final ResizableList<AbstractElement> findConstructors(int flags, String name) {
        if (constructorCache == null) constructorCache = new Cache<AbstractElement>();
        String key = flags + ":" + name;
        ResizableList<AbstractElement> result = constructorCache.get(key);
        if (result == null) {
            String pattern = StringUtils2.isNullOrEmpty(name) ? null : name;
            NameFilter matcher = new NameFilter(pattern, flags);
            result = new ResizableList<AbstractElement>();
            if (snapshot.constructors == null) snapshot.constructors = targetClass.getConstructors();
            for (Constructor constructor : snapshot.constructors) {
                if (matcher.matches(constructor.getName())) {
                    int accessFlag = constructor.getModifiers();
                    boolean pub = Modifier.isPublic(accessFlag);
                    boolean isStatic = Modifier.isStatic(accessFlag);
                    // Constructors are not treated as inherited, so fromBase is passed as false.
                    int accessFlags = JavaClassDescriptor.computeBindingFlags(pub, false, isStatic);
                    result.add(new AbstractElement(constructor, accessFlags));
                }
            }
            constructorCache.put(key, result);
        }
        return result;
    }

    /**
     * Same flags-as-mode and caching as findFields. The snapshot methods include non-private
     * methods from superclasses below Object and the target's private ones, each override standing
     * in for the method it replaces; fromBase is passed as false even for inherited methods.
     */
    public final ResizableList<ReflectedMethod> findMethods(int flags, String name) {
        if (methodCache == null) methodCache = new Cache<ReflectedMethod>();
        String key = flags + ":" + name;
        ResizableList<ReflectedMethod> result = methodCache.get(key);
        if (result == null) {
            String pattern = StringUtils2.isNullOrEmpty(name) ? null : name;
            NameFilter matcher = new NameFilter(pattern, flags);
            result = new ResizableList<ReflectedMethod>();
            if (snapshot.methods == null) snapshot.methods = targetClass.getMethods();
            for (Method m : snapshot.methods) {
                if (matcher.matches(m.getName())) {
                    int accessFlag = m.getModifiers();
                    boolean pub = Modifier.isPublic(accessFlag);
                    boolean isStatic = Modifier.isStatic(accessFlag);
                    int accessFlags = JavaClassDescriptor.computeBindingFlags(pub, false, isStatic);
                    result.add(new ReflectedMethod(m, accessFlags));
                }
            }
            methodCache.put(key, result);
        }
        return result;
    }

    /**
     * Unlike the other finders this walks the live class hierarchy on every cache miss rather than
     * reading the snapshot.
     */
    public final ResizableList<JavaClassDescriptor> findInterfaces(int flags, String name) {
        if (interfaceCache == null) interfaceCache = new Cache<JavaClassDescriptor>();
        String key = flags + ":" + name;
        ResizableList<JavaClassDescriptor> result = interfaceCache.get(key);
        if (result == null) {
            String pattern = StringUtils2.isNullOrEmpty(name) ? null : name;
            NameFilter matcher = new NameFilter(pattern, flags);
            result = new ResizableList<JavaClassDescriptor>();
            collectInterfaces(matcher, targetClass, result);
            interfaceCache.put(key, result);
        }
        return result;
    }

    /**
     * Only classes declared directly in targetClass are searched, matched by simple name; nested
     * classes of superclasses are not.
     */
    public final ResizableList<JavaClassDescriptor> findNestedClasses(int flags, String name) {
        if (nestedClassCache == null) nestedClassCache = new Cache<JavaClassDescriptor>();
        String key = flags + ":" + name;
        ResizableList<JavaClassDescriptor> result = nestedClassCache.get(key);
        if (result == null) {
            String pattern = StringUtils2.isNullOrEmpty(name) ? null : name;
            NameFilter matcher = new NameFilter(pattern, flags);
            result = new ResizableList<JavaClassDescriptor>();
            for (Class cls : targetClass.getDeclaredClasses()) {
                if (matcher.matches(cls.getSimpleName())) {
                    JavaClassDescriptor cDesc = new JavaClassDescriptor(cls);
                    if (!result.containsValue(cDesc)) result.add(cDesc);
                }
            }
            nestedClassCache.put(key, result);
        }
        return result;
    }

    /**
     * Builds, once, the full property list pairing getters with setters and stores it under the
     * cache's null key; each call then filters that list by name with flags as the NameFilter mode
     * and, for a non-null name, caches the filtered list under flags and name.
     */
    public final ResizableList<PropertyAccessor> findResolvedMethods(int flags, String name) {
        String originalName = name;
        if (resolvedMethodCache == null) resolvedMethodCache = new Cache<PropertyAccessor>();
        String key = flags + ":" + name;
        ResizableList<PropertyAccessor> props = resolvedMethodCache.get(key);
        if (props == null) {
            // The null key holds the unfiltered property list, which the ten-entry limit never
            // evicts.
            ResizableList<PropertyAccessor> rProps = resolvedMethodCache.get(null);
            if (rProps == null) {
                // The method list is fetched with flags 0 and a null name, so it holds every
                // method whatever the flags of the call that builds it.
                ResizableList<ReflectedMethod> allMethods = findMethods(0, null);
                // Getters and setters are chosen by MemberFilter and PropertyFilter, both given
                // this finder.
                ResizableList<ReflectedMethod> getters = filterMethods(allMethods, new MemberFilter(this));
                ResizableList<ReflectedMethod> setters = filterMethods(allMethods, new PropertyFilter(this));
                // Prune the getters and setters so that the overridden methods now show up only once.
                ResizableList<ReflectedMethod> prunedGetters = pruneOverridden(getters);
                ResizableList<ReflectedMethod> prunedSetters = pruneOverridden(setters);
                ResizableList<PropertyAccessor> unorderedProps = new ResizableList<PropertyAccessor>();
                // Find the matching set method for every get method.
                Iterator getterIt = prunedGetters.iterator();
                while (getterIt.hasNext()) {
                    ReflectedMethod getterMethod = (ReflectedMethod) getterIt.next();
                    ResizableList<ReflectedMethod> matches = new ResizableList<ReflectedMethod>();
                    Iterator setterIt = prunedSetters.iterator();
                    while (setterIt.hasNext()) {
                        ReflectedMethod setterMethod = (ReflectedMethod) setterIt.next();
                        boolean match = false;
                        String getterName = getterMethod.getName();
                        String setterName = setterMethod.getName();
                        // The property names must agree and both methods must be declared by the same type.
                        if (StringUtils2.equalsSafe(StringUtils2.substringFrom(getterName, getterMethod.acEobFlags), StringUtils2.substringFrom(setterName, setterMethod.acEobFlags))
                                && getterMethod.getDeclaringClass() == setterMethod.getDeclaringClass()) {
                            ParameterInfo returnInfo = getterMethod.getOwnerInfo();
                            ParameterInfo returnInfo2 = setterMethod.getOwnerInfo();
                            // Pairs only a getter with a non-void return type with a setter
                            // returning void.
                            if (!Conversions.getTypeInfo(Void.TYPE).isSameType(returnInfo.getMember()) && Conversions.getTypeInfo(Void.TYPE).isSameType(returnInfo2.getMember())) {
                                ParameterInfo[] cParamInfos = getterMethod.getParameters();
                                ResizableList cParamTypeInfos = new ResizableList();
                                for (ParameterInfo cParamInfo : cParamInfos) {
                                    cParamTypeInfos.add(cParamInfo.getMember());
                                }
                                // Add the return type to it.
                                cParamTypeInfos.add(returnInfo.getMember());
                                // The setter must take the getter's parameters followed by the
                                // getter's return type: for getX() returning int it must accept
                                // (int), and for an indexed getX(int) returning String, (int,
                                // String).
                                match = PrimitiveWrappers.matchesParameters(setterMethod, (TypeWrapper[]) cParamTypeInfos.toArray(new TypeWrapper[0]));
                            }
                        }
                        if (match) matches.add(setterMethod);
                    }
                    // Simple logic, we will throw an exception on ambigous match.
                    if (matches.size() > 1) throw new ReflectionException.AmbiguousMatchException();
                    ReflectedMethod setterMethod = null;
                    if (matches.size() == 1) setterMethod = matches.get(0);
                    // Removing the paired setter keeps it from becoming a separate property below.
                    if (setterMethod != null) prunedSetters.remove(setterMethod);
                    int accessFlags = getterMethod.index;
                    unorderedProps.add(new PropertyAccessor(getterMethod, setterMethod, accessFlags));
                }
                // Setters left unpaired become write-only properties with a null getter.
                Iterator remainingIt = prunedSetters.iterator();
                while (remainingIt.hasNext()) {
                    ReflectedMethod setter = (ReflectedMethod) remainingIt.next();
                    int accessFlags = setter.index;
                    unorderedProps.add(new PropertyAccessor(null, setter, accessFlags));
                }
                // Prune the properties so that once overridden properties
                // Now show up only once.
                rProps = new ResizableList<PropertyAccessor>();
                Iterator propIt = unorderedProps.iterator();
                while (propIt.hasNext()) {
                    PropertyAccessor p1 = (PropertyAccessor) propIt.next();
                    if (rProps.containsValue(p1) || rProps.containsValue(p1)) continue;
                    PropertyAccessor toRemove = null;
                    Iterator resolvedIt = rProps.iterator();
                    while (resolvedIt.hasNext()) {
                        PropertyAccessor p2 = (PropertyAccessor) resolvedIt.next();
                        if (p2.getName().equals(p1.getName())) {
                            toRemove = p2;
                            break;
                        }
                    }
                    // For two properties with the same name, each is placed by its setter's
                    // declaring type if it has one, else its getter's. The later one replaces the
                    // earlier only if its type is a subclass of the earlier's; otherwise the later
                    // one is dropped.
                    if (toRemove != null) {
                        // We found two props with the same name, make sure that one overrides the other
                        TypeWrapper tInfo = toRemove.getSetter(false) != null ? toRemove.getSetter(false).getDeclaringClass() : toRemove.getGetter(false).getDeclaringClass();
                        TypeWrapper tInfo2 = p1.getSetter(false) != null ? p1.getSetter(false).getDeclaringClass() : p1.getGetter(false).getDeclaringClass();
                        if (!tInfo2.isSubclassOf(tInfo)) continue;
                        rProps.remove(toRemove);
                    }
                    rProps.add(p1);
                }
                resolvedMethodCache.put(null, rProps);
            }
            String pattern;
            if (StringUtils2.isNullOrEmpty(name)) pattern = null;
            else pattern = originalName;
            NameFilter matcher = new NameFilter(pattern, flags);
            props = new ResizableList<PropertyAccessor>();
            Iterator it = rProps.iterator();
            while (it.hasNext()) {
                PropertyAccessor prop = (PropertyAccessor) it.next();
                if (matcher.matches(prop.getName())) props.add(prop);
            }
            // A null name is not cached by key, so each such call filters the full list again; an
            // empty name is cached under its key.
            if (name != null) resolvedMethodCache.put(key, props);
        }
        return props;
    }

    /**
     * Holds the members gathered once per finder; fields and methods cover the class chain below
     * Object, constructors only targetClass.
     */
    final class Snapshot {
        Method[] methods;
        Field[] fields;
        Constructor[] constructors;

        private Snapshot() {}

        /**
         * Recurses to the superclass first, so base members land in the lists before derived ones.
         * Private members are kept only for targetClass. Fields are all kept even when a derived
         * field has the same name as a base one; methods are not.
         */
        private void collectMembers(Class cls, ResizableList<Field> fields, ResizableList<Method> methods) {
            // Object's own members are not collected unless targetClass is Object itself.
            if (cls.getSuperclass() != null && cls.getSuperclass() != Object.class) {
                collectMembers(cls.getSuperclass(), fields, methods);
            }
            for (Field field : cls.getDeclaredFields()) {
                if (cls.equals(targetClass) || !Modifier.isPrivate(field.getModifiers())) {
                    fields.add(field);
                }
            }
            for (Method method : cls.getDeclaredMethods()) {
                // If the cls is the target cls, we can see private methods as well as public.
                if (!Modifier.isPrivate(method.getModifiers()) || cls.equals(targetClass)) {
                    // Don't bother adding bridge methods
                    if (method.isBridge()) continue;
                    // The first earlier method with the same name that isApplicableMethod accepts
                    // for this method's parameter types is removed and the new one appended, so a
                    // derived override moves to the end of the list.
                    boolean overrideFound = false;
                    Method overridden[] = new Method[1];
                    // Replace a method with the same signature collected from a superclass.
                    Iterator it = methods.iterator();
                    while (it.hasNext()) {
                        Method m1 = (Method) it.next();
                        if (m1.getName().equals(method.getName())) {
                            if (PrimitiveWrappers.isApplicableMethod(m1, method.getParameterTypes())) {
                                overrideFound = true;
                                overridden[0] = m1;
                                break;
                            }
                        }
                    }
                    // A failed removal of the entry just found throws IllegalStateException.
                    if (overrideFound) if (!methods.remove(overridden[0])) throw new IllegalStateException();
                    methods.add(method);
                }
            }
        }

        final void load() {
            ResizableList<Field> mBag1 = new ResizableList<Field>();
            ResizableList<Method> mBag2 = new ResizableList<Method>();
            collectMembers(targetClass, mBag1, mBag2);
            fields = mBag1.toArray(new Field[0]);
            // Declared constructors of targetClass only; superclass constructors are not gathered.
            constructors = targetClass.getDeclaredConstructors();
            methods = mBag2.toArray(new Method[0]);
        }
    }

    /**
     * A small synchronized map from key to list: at most ten non-null keys, evicted oldest-first
     * by insertion order, plus one slot for the null key. Reads do not refresh an entry's age.
     */
    final class Cache<T> {
        private final Object lock = new Object();
        private final ObjectMap<String, ResizableList<T>> entries = new ObjectMap<String, ResizableList<T>>();
        private ResizableList<T> nullKeyValue = null;
        private final ResizableList<String> keyOrder = new ResizableList<String>();

        private Cache() {}

        final void put(String key, ResizableList<T> value) {
            synchronized (lock) {
                if (key != null) {
                    // A key already present keeps its first list; the new value is dropped and the
                    // key's age is unchanged.
                    if (!entries.containsKey(key)) {
                        entries.put(key, value);
                        keyOrder.add(key);
                        // The eleventh distinct key evicts the first one inserted, so the map
                        // never holds more than ten.
                        if (keyOrder.size() > 10) {
                            String nKey = keyOrder.get(0);
                            entries.remove(nKey);
                            keyOrder.removeAt(0);
                        }
                    }
                } else nullKeyValue = value;
            }
        }

        /**
         * Returns null on a miss, which the find methods take as the signal to build and store the
         * list.
         */
        final ResizableList<T> get(String key) {
            synchronized (lock) {
                if (key != null) {
                    ResizableList<T>[] array = new ResizableList[]{null};
                    entries.tryGetValue(key, array);
                    return array[0];
                }
                else return nullKeyValue;
            }
        }

    }

    /**
     * Matches a member name against a pattern in one of three ways chosen by mode.
     */
    static final class NameFilter {
        private int mode;
        private String pattern;

        public NameFilter(String pattern, int mode) {
            this.mode = mode;
            this.pattern = pattern;
        }

        public final boolean matches(String name) {
            // Mode 1: a null pattern matches any non-null name; otherwise the names must be equal
            // by equalsSafe.
            if (mode == 1) return (pattern == null && name != null) || StringUtils2.equalsSafe(pattern, name);
            else if (mode == 2) return StringUtils2.equalsWithComparisonSafe(pattern, name, (short) 3);
            // Any mode other than 1 or 2, such as the 0 used by findResolvedMethods, accepts every
            // name, null included.
            return true;
        }
    }
}
