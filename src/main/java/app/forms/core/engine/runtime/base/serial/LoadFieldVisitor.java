/*
 * Reads one field's value from the buffer during DctTransform.load, mirroring the layout
 * SaveFieldVisitor writes, so both must visit the same fields in the same order. Primitives are
 * read at their natural width. ValueHolder and BinarySerializable fields are filled recursively in
 * place. Any other reference is read as a 4-byte handle id that is released back to the transform.
 */
package app.forms.core.engine.runtime.base.serial;

import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Permite cargar los datos del objeto desde un ByteBuffer.
 */
final class LoadFieldVisitor implements DctTransform.FieldVisitor
{
    private DctTransform serializer;

    LoadFieldVisitor(DctTransform transform)
    {
        this.serializer = transform;
    }

    @Override
    public final void visit(Object instance, Field field, ByteBuffer bfts)
    {
        Class<?> fieldClass = field.getType();
        Object value;

        // Widths match the writer: boolean takes 1 byte and any nonzero byte reads as true, char
        // and short take 2, int and float take 4, and long and double take 8; the final else
        // branch covers double.
        if (fieldClass.isPrimitive()) {
            // Cada rama se encajona por separado para conservar el tipo del campo.
            value = (fieldClass == boolean.class) ? ((bfts.get() == 0) ? Boolean.FALSE : Boolean.TRUE) : (
                    (fieldClass == char.class) ? (Object) bfts.getChar() : (
                            (fieldClass == byte.class) ? (Object) bfts.get() : (
                                    (fieldClass == short.class) ? (Object) bfts.getShort() : (
                                            (fieldClass == int.class) ? (Object) bfts.getInt() : (
                                                    (fieldClass == long.class) ? (Object) bfts.getLong() : (
                                                            (fieldClass == float.class) ? (Object) bfts.getFloat() : (Object) bfts.getDouble()
                                                    )
                                            )
                                    )
                            )
                    )
            );
        }
        else {
            if (ValueHolder.class.isAssignableFrom(fieldClass) || (fieldClass.getAnnotation(BinarySerializable.class) != null)) {
                try {
                    // An existing nested object is reused and filled in place; only a null field
                    // gets a new instance from the no-arg constructor, so the type needs an
                    // accessible one.
                    value = field.get(instance);

                    if (value == null) {
                        value = fieldClass.newInstance();
                    }

                    this.serializer.load(value, bfts);
                }
                catch (InstantiationException ex) {
                    throw new RuntimeException(String.format("Error instancing the %s!\n%s", fieldClass.getName(), ex.getMessage()), ex);
                }
                catch (IllegalAccessException ex) {
                    throw new RuntimeException(String.format("Error instancing the %s!\n%s", fieldClass.getName(), ex.getMessage()), ex);
                }
            }
            else {
                // An id of -1 gives null, and an id beyond the table also gives null; any other id
                // lowers that slot's count, freeing the slot once loads have released every
                // acquisition made by saves.
                value = this.serializer.releaseObject(bfts.getInt());
            }
        }

        try {
            // For nested objects this stores back the same instance that was just filled, or the
            // newly created one.
            field.set(instance, value);
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException(String.format("Error loading the field %s.%s!\n%s", instance.getClass().getName(), field.getName(), ex.getMessage()), ex);
        }
    }
}
