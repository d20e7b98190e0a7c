/*
 * Wraps a Java field as a field member of the runtime's reflection model. The constructor maps the
 * field's Java modifiers into the runtime's access bits once. getValue and setValueRaw go through
 * Field.get and Field.set and convert Java's reflective exceptions into the runtime's argument and
 * access exceptions. Type queries report the field's declared type and declaring class through
 * Conversions.getTypeInfo. Custom annotation lookup is handed to MemberFinder.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FieldAccessException;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldAccessor extends FieldInfo {
    private final Field field;
    private final int index;
    private int modifiers;

    public FieldAccessor(Field field, int index) {
        this.field = field;
        this.index = index;
        int m = field.getModifiers();
        // map the Java modifiers onto the runtime's access bits
        int access = 0;
        // Public maps to 6, protected to 4 and private to 1, with static adding 0x10. A public
        // static field therefore gets 6 | 0x10 = 0x16.
        if (Modifier.isPublic(m)) {
            access |= 6;
        }
        if (Modifier.isPrivate(m)) {
            access |= 1;
        }
        if (Modifier.isProtected(m)) {
            access |= 4;
        }
        access |= Modifier.isStatic(m) ? 0x10 : 0;

        this.modifiers = access;
    }

    public TypeWrapper getDeclaringType() {
        return null;
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public Object[] getCustomAnnotations(TypeWrapper attributeType, boolean inherit) {
        // The attribute type must be non-null and must resolve to a JavaClassDescriptor. Otherwise
        // ArgumentNullException or ArgumentException is thrown before MemberFinder is reached.
        if (attributeType == null) throw new ArgumentNullException("attributeType");
        JavaClassDescriptor type = Conversions.castNullable(attributeType.getResolvedType(), JavaClassDescriptor.class);
        if (type == null)
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");

        return MemberFinder.getFieldAnnotations(this, type);
    }

    @Override
    public Field getField() {
        return this.field;
    }

    @Override
    public Object getValue(Object obj) {
        // When isFinal() is false and obj is null, this fails before Field.get is reached.
        if (!isFinal() && obj == null) {
            throw new ReflectionException.InvalidTargetException("The field is non-static and obj is null");
        }
        Object value;
        try {
            // Field.get throws IllegalArgumentException when obj is not an instance of the
            // declaring class, and IllegalAccessException when the field is not accessible. Both
            // are mapped to runtime exceptions below.
            value = field.get(obj);
        } catch (IllegalArgumentException e) {
            throw new ArgumentException("The method is neither declared nor inherited by the class of obj");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
        return value;
    }

    @Override
    public TypeWrapper getHolder() {
        // Describes the field's declared type, not the type of its current value.
        return Conversions.getTypeInfo(field.getType());
    }

    @Override
    public TypeWrapper getDeclaringClass() {
        return Conversions.getTypeInfo(field.getDeclaringClass());
    }

    @Override
    public int getModifiers() {
        return this.modifiers;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Annotation[] getAnnotations() {
        return this.field.getAnnotations();
    }

    @Override
    public void setValueRaw(Object obj, Object value, int invokeAttribute, EmfPlusPathCodec binder, CharsetUtil culture) {
        try {
            // Uses the same exception mapping as getValue. Here IllegalArgumentException also
            // covers a value that cannot be assigned to the field's type.
            this.field.set(obj, value);
        } catch (IllegalArgumentException e) {
            throw new ArgumentException("");
        } catch (IllegalAccessException e) {
            throw new FieldAccessException("The caller does not have permission to access this field");
        }
    }
}
