package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the port's reflected elements (types, fields, methods, constructors, events and
 * properties): each has a name, a declaring type, a member kind and annotations.
 */
public abstract class ReflectElement {
    protected ReflectElement() {
    }

    public abstract String getName();

    /**
     * The type that declares this element; null for a type that is not nested.
     */
    public abstract TypeWrapper getDeclaringClass();

    /**
     * The type this element was obtained from; for members that is the declaring type.
     */
    public TypeWrapper getRootType() {
        return getDeclaringClass();
    }

    /**
     * Member kind: 1 constructor, 2 event, 4 field, 8 method, 16 property, 32 type, 128 nested
     * type. Members override it; a type reports 32, or 128 when it is declared in another type.
     */
    public int getKind() {
        return getDeclaringClass() != null ? 128 : 32;
    }

    /**
     * The Java annotations on this element; none unless a subclass reads them.
     */
    public Annotation[] getAnnotations() {
        // A new empty array on each call, so nothing is found by getCustomAnnotations unless a
        // subclass overrides this.
        return new Annotation[0];
    }

    /**
     * The annotations whose type is the given type or derives from it. Only what getAnnotations
     * returns is searched, so inherit has no further effect here.
     */
    public Object[] getCustomAnnotations(TypeWrapper attributeType, boolean inherit) {
        // A null type throws rather than matching nothing.
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        Class<?> wanted = attributeType.toJavaClass();
        List<Object> found = new ArrayList<Object>();
        for (Annotation a : getAnnotations()) {
            // isAssignableFrom also keeps annotations whose type derives from the wanted one, not
            // only exact matches.
            if (wanted.isAssignableFrom(a.annotationType())) {
                found.add(a);
            }
        }
        // Never null: an empty array when nothing matches.
        return found.toArray();
    }

    /**
     * Whether an annotation of the given type (or a subtype) is on this element.
     */
    public boolean isAnnotatedWith(TypeWrapper attributeType, boolean inherit) {
        // A null type throws here too, through getCustomAnnotations; inherit has no effect.
        return getCustomAnnotations(attributeType, inherit).length != 0;
    }
}
