/*
 * Lists the constructors, methods, properties and member classes of one Java class for the
 * ClassInfo lookups. Constructors and methods are read by reflection once, on first request, and
 * cached in arrays. Every later call only filters them by name, so repeated lookups do not reflect
 * again. Properties are rebuilt on each call from the full method list. All lookups lock on this
 * instance, which keeps the lazy caches from being filled twice.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The members of one Java class as ClassInfo looks them up: a name match type of 0 takes every
 * member, 1 the members of exactly that name, 2 those whose lower-cased name is the (lower-cased)
 * name asked for. Constructors are listed in declaration order, each made once. Each member is
 * built with its binding-flag bits (ClassInfo.classFlags: public or not, inherited, static) as
 * its index, which ClassInfo's lookups test against the flags asked for.
 */
final class ClassIntrospector {
    /**
     * The class whose members are listed. It is fixed at construction.
     */
    final Class targetClass;
    /**
     * Filled once, on the first getConstructors call, and never refreshed.
     */
    private ConstructorMember[] constructors;
    private BlockCodec[] methods;

    ClassIntrospector(Class targetClass) {
        this.targetClass = targetClass;
    }

    synchronized ResizableList<ConstructorMember> getConstructors(int matchType, String name) {
        if (constructors == null) {
            Constructor[] declared = targetClass.getDeclaredConstructors();
            constructors = new ConstructorMember[declared.length];
            for (int i = 0; i < declared.length; i++) {
                // Constructors are never counted as inherited or static, so only the public bit
                // varies.
                constructors[i] = new ConstructorMember(declared[i], ClassInfo.classFlags(Modifier.isPublic(declared[i].getModifiers()), false, false));
            }
        }
        ResizableList<ConstructorMember> result = new ResizableList<ConstructorMember>();
        for (ConstructorMember c : constructors) {
            if (nameMatches(c.getName(), matchType, name)) {
                result.add(c);
            }
        }
        return result;
    }

    /** The methods the class declares or inherits (a redeclared method once), matched by name. */
    synchronized ResizableList<BlockCodec> getMethods(int matchType, String name) {
        if (methods == null) {
            // MemberCollector gathers the methods, and each one is wrapped once here in the order
            // collected.
            MemberCollector collector = new MemberCollector(this, (byte) 0);
            collector.collect();
            methods = new BlockCodec[collector.methods.length];
            for (int i = 0; i < methods.length; i++) {
                Method m = collector.methods[i];
                int mod = m.getModifiers();
                methods[i] = new BlockCodec(m, ClassInfo.classFlags(Modifier.isPublic(mod),
                        m.getDeclaringClass() != targetClass, Modifier.isStatic(mod)));
            }
        }
        ResizableList<BlockCodec> result = new ResizableList<BlockCodec>();
        for (BlockCodec m : methods) {
            if (nameMatches(m.getName(), matchType, name)) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * The properties: accessor methods (get_X / set_X) paired by the name after their four-letter
     * prefix, in the order the first accessor of each comes; a property takes its getter's flags,
     * else its setter's.
     */
    synchronized ResizableList<DocumentCatalog> getProperties(int matchType, String name) {
        Map<String, BlockCodec[]> pairs = new LinkedHashMap<String, BlockCodec[]>();
        // The full, unfiltered method list is used, so each accessor is paired before the name
        // filter is applied.
        for (BlockCodec m : getMethods(0, null)) {
            if (m.isGetter || m.isSetter) {
                // The four-character prefix is dropped, so "get_Width" and "set_Width" share the
                // key "Width".
                String key = m.getName().substring(4);
                BlockCodec[] pair = pairs.get(key);
                if (pair == null) {
                    pair = new BlockCodec[2];
                    pairs.put(key, pair);
                }
                // If two getters, or two setters, share a key, the later one replaces the earlier.
                pair[m.isGetter ? 0 : 1] = m;
            }
        }
        ResizableList<DocumentCatalog> result = new ResizableList<DocumentCatalog>();
        for (Map.Entry<String, BlockCodec[]> e : pairs.entrySet()) {
            if (nameMatches(e.getKey(), matchType, name)) {
                BlockCodec[] pair = e.getValue();
                result.add(new DocumentCatalog(pair[0], pair[1], (pair[0] != null ? pair[0] : pair[1]).index));
            }
        }
        return result;
    }

    /** The member classes the class declares, matched by simple name. */
    synchronized ResizableList<ClassInfo> getNestedClasses(int matchType, String name) {
        ResizableList<ClassInfo> result = new ResizableList<ClassInfo>();
        for (Class c : targetClass.getDeclaredClasses()) {
            if (nameMatches(c.getSimpleName(), matchType, name)) {
                // The TypeCache entry for a nested class is cast to ClassInfo.
                result.add((ClassInfo) TypeCache.forClass(c));
            }
        }
        return result;
    }

    /** The annotations on the parameter whose type is the given (annotation) type or derives from it. */
    static Annotation[] getParameterAnnotations(ParameterInfo parameter, BasicRasterizer annotationType) {
        // A parameter with a null annotation array gives an empty result rather than null.
        Annotation[] all = parameter.getAnnotations();
        ArrayList<Annotation> found = new ArrayList<Annotation>();
        if (all != null) {
            for (Annotation a : all) {
                // An annotation is kept when its type equals annotationType's Java class or is a
                // subtype of it.
                if (annotationType.getJavaClass().isAssignableFrom(a.annotationType())) {
                    found.add(a);
                }
            }
        }
        return found.toArray(new Annotation[0]);
    }

    private static boolean nameMatches(String memberName, int matchType, String name) {
        switch (matchType) {
            case 1:
                // An exact, case-sensitive match. A null name matches nothing.
                return memberName.equals(name);
            case 2:
                // Only the member name is lowered, using the current culture. The caller must pass
                // a name that is already lower-cased, or nothing will match.
                return StringUtils2.toLowerWithCulture(memberName, Asn1Object.getCulture()).equals(name);
            default:
                // Match type 0, and any value other than 1 or 2, accepts every member.
                return true;
        }
    }
}
