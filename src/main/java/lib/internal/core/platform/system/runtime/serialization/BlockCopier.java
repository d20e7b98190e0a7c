package lib.internal.core.platform.system.runtime.serialization;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.platform.runtime.reflection.FieldAccessor;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.core.platform.runtime.reflection.ReflectElement;
import app.forms.runtime.core.system.serialization.PrefixedMethod;
import app.forms.runtime.core.system.serialization.StateBox;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;

import java.util.ArrayList;

/**
 * The members a formatter writes for an object (the .NET FormatterServices): the instance fields
 * of the type and of every base type, without those marked Transient, and the values they hold.
 */
public final class BlockCopier {
    /** Instance fields, public and not, declared by the type itself. */
    private static final int DECLARED_INSTANCE_FIELDS = 2 | 4 | 16 | 32;

    private BlockCopier() {
    }

    /**
     * Walks from the type up to Object; every type on the way must be serializable. Fields of a
     * base type are named "BaseName+field", so a field hidden by a derived one keeps its own name.
     * The fields come back accessible, so a reader can set them as well.
     */
    public static ReflectElement[] build(TypeWrapper type, StateBox context) {
        // Null type throws ArgumentNullException before anything is collected.
        if (type == null) {
            throw new ArgumentNullException("type");
        }
        ArrayList<ReflectElement> members = new ArrayList<ReflectElement>();
        // Walks from the type to its bases, so the type's own fields come before inherited ones.
        for (TypeWrapper current = type; current != null; current = current.getBaseType()) {
            // Fails at the first type on the way that isRefType rejects; no members are returned.
            if (!current.isRefType()) {
                throw new SerializationException(StringUtils2.concatObjects("Type ", current, " in assembly ",
                        current.getAssemblyInfo().getFormatName(), " is not marked as serializable."));
            }
            // Only fields declared at each level are taken, so each base type's fields appear
            // once, under that base.
            for (FieldInfo field : current.getEvents(DECLARED_INSTANCE_FIELDS)) {
                // Fields with the annotation are left out entirely.
                if (field.hasAnnotation()) {
                    continue;
                }
                field.getField().setAccessible(true);
                if (current == type) {
                    members.add(field);
                } else {
                    // Example: field "count" of base type "Base" appears as "Base+count".
                    members.add(new PrefixedMethod((FieldAccessor) field, current.getName() + "+"));
                }
            }
        }
        return members.toArray(new ReflectElement[0]);
    }

    /**
     * The value of each member on the object, in the order of the members.
     */
    public static Object[] getValues(Object obj, ReflectElement[] members) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }
        if (members == null) {
            throw new ArgumentNullException("members");
        }
        Object[] values = new Object[members.length];
        for (int i = 0; i < members.length; i++) {
            // A null element throws before any later values are read.
            if (members[i] == null) {
                throw new ArgumentNullException("members", "One element is null.");
            }
            if (!(members[i] instanceof FieldInfo)) {
                throw new SerializationException("members contains non-FieldInfo elements.");
            }
            values[i] = ((FieldInfo) members[i]).getValue(obj);
        }
        return values;
    }
}
