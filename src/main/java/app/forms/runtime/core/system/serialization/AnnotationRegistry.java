/*
 * Finds, for each reflected type, the methods marked with each of four annotation types, and
 * caches that result per type. getInstance builds an instance the first time a type is asked for.
 * collectAnnotatedMethods walks the type hierarchy once for each annotation, and process calls
 * every collected method on a target object, handing each call a fresh copy of a StateBox. Reads
 * of the shared cache take no lock; writers take a private lock and publish a newly copied table.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.imaging.core.NamedOption;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.platform.runtime.reflection.ExecutableSignature;

final class AnnotationRegistry
{
    /**
     * Maps a TypeWrapper to its registry; after a table is published it is replaced as a whole
     * rather than changed in place.
     */
    private static Hashtable2 cache;
    private static Object lock;
    ObjectArrayList observersFirst;
    ObjectArrayList observersSecond;
    ObjectArrayList observersThird;
    ObjectArrayList observersFourth;

    static {
        AnnotationRegistry.cache = new Hashtable2();
        AnnotationRegistry.lock = new Object();
    }

    /**
     * A list is null when no method anywhere in the hierarchy carries that annotation.
     */
    private AnnotationRegistry(final TypeWrapper typeWrapper) {
        this.observersFirst = collectAnnotatedMethods(typeWrapper, Conversions.getTypeInfo(DivideByZeroException.class));
        this.observersSecond = collectAnnotatedMethods(typeWrapper, Conversions.getTypeInfo(Tracked.class));
        this.observersThird = collectAnnotatedMethods(typeWrapper, Conversions.getTypeInfo(MethodTag.class));
        this.observersFourth = collectAnnotatedMethods(typeWrapper, Conversions.getTypeInfo(MethodMarker.class));
    }

    public static AnnotationRegistry getInstance(final TypeWrapper typeWrapper) {
        final AnnotationRegistry annotationRegistry = (AnnotationRegistry)AnnotationRegistry.cache.get((Object)typeWrapper);
        if (annotationRegistry != null) {
            return annotationRegistry;
        }
        // The second lookup under the lock stops two threads that both missed from each building
        // and publishing their own instance.
        synchronized (AnnotationRegistry.lock) {
            AnnotationRegistry annotationRegistry2 = (AnnotationRegistry)AnnotationRegistry.cache.get((Object)typeWrapper);
            if (annotationRegistry2 == null) {
                // Copy-on-write: the new table replaces the shared one so lookups need no lock.
                final Hashtable2 updated = AnnotationRegistry.cache.copy();
                annotationRegistry2 = new AnnotationRegistry(typeWrapper);
                updated.put((Object)typeWrapper, (Object)annotationRegistry2);
                AnnotationRegistry.cache = updated;
            }
            return annotationRegistry2;
        }
    }

    static void process(final ObjectArrayList list, final Object o, final StateBox stateBox) {
        if (list == null) {
            return;
        }
        for (final ExecutableSignature method : (Iterable<ExecutableSignature>) (Iterable<?>) list) {
            if (!method.getMethod().isAccessible()) {
                method.getMethod().setAccessible(true);
            }
            // Each call gets its own copy, so a method that changes the ordinal or payload fields
            // affects neither the next method nor the caller's box.
            method.call(o, new Object[] { stateBox.copy() });
        }
    }

    /**
     * Walks from the given type up to, but not including, Object. Any single level with more than
     * one matching method throws. An empty result is returned as null, which process treats as
     * nothing to call.
     */
    private static ObjectArrayList collectAnnotatedMethods(final TypeWrapper typeWrapper, final TypeWrapper typeWrapper2) {
        final ObjectArrayList list = new ObjectArrayList();
        TypeWrapper typeWrapper3 = typeWrapper;
        while (typeWrapper3 != Conversions.getTypeInfo(Object.class)) {
            int n = 0;
            for (final ExecutableSignature method : typeWrapper3.getDeclaredMethods(54)) {
                if (method.isAnnotatedWith(typeWrapper2, false)) {
                    list.add(method);
                    ++n;
                }
            }
            // The whole collected list is sorted again after each level, so the final order comes
            // from the comparator, not from depth in the hierarchy.
            list.sort(new EncodingSourceBase());
            // Matches are counted per level, so a type and its base may each supply one method;
            // the message names the starting type, not the level that had the duplicate.
            if (n > 1) {
                throw new InvalidOperationException(StringUtils2.format("Type '{0}' has more than one method with the following attribute: '{1}'.", typeWrapper.describe(), typeWrapper2.getFullName()));
            }
            typeWrapper3 = typeWrapper3.getBaseType();
        }
        if (list.size() == 0) {
            return null;
        }
        return list;
    }

    public abstract static class Handler2 extends NamedOption
    {
        abstract void handle(final StateBox context);
    }
}
