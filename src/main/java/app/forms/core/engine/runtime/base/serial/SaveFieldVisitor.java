/*
 * Writes one field's value into the buffer during DctTransform.save, producing the byte layout
 * that LoadFieldVisitor reads back. Primitive values go through the ByteBuffer put method of
 * matching width. ValueHolder and BinarySerializable fields are written inline by recursing into
 * their own fields. Other references are stored only as an int handle from the transform's handle
 * table.
 */
package app.forms.core.engine.runtime.base.serial;

import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Permite guardar los datos del objeto en un bytebuffer.
 */
final class SaveFieldVisitor implements DctTransform.FieldVisitor
{
    private DctTransform serializer;

    SaveFieldVisitor(DctTransform transform)
    {
        this.serializer = transform;
    }

    @Override public final void visit(Object instance, Field field, ByteBuffer bfts)
    {
        Class<?> fieldClass = field.getType();
        Object value;

        try {
            value = field.get(instance);
        }
        catch (IllegalAccessException ex) {
            throw new RuntimeException("Error saving the field " + instance.getClass().getName() + "." + field.getName() + "!\n" + ex.getMessage(), ex);
        }

        if (fieldClass.isPrimitive()) {
            if (value == null) {
                bfts.putInt(-1);
            }

            if (value instanceof Boolean) {
                // A boolean takes one byte, 1 or 0; for example, an object with one int field and
                // one boolean field writes 4 + 1 = 5 bytes.
                bfts.put((byte) (((boolean)value ? 1 : 0) & 0xFF));
            }
            else if (value instanceof Character) {
                bfts.putChar((char)value);
            }
            else if (value instanceof Number) {
                if (value instanceof Byte) {
                    bfts.put((byte) ((byte)value & 0xFF));
                }
                else if (value instanceof Short) {
                    bfts.putShort((short)value);
                }
                else if (value instanceof Integer) {
                    bfts.putInt((int)value);
                }
                else if (value instanceof Long) {
                    bfts.putLong((long)value);
                }
                else if (value instanceof Float) {
                    bfts.putFloat((float)value);
                }
                else if (value instanceof Double) {
                    bfts.putDouble((double)value);
                }
            }
        }
        else {
            int id;

            if (ValueHolder.class.isAssignableFrom(fieldClass) || fieldClass.getAnnotation(BinarySerializable.class) != null) {
                // A null nested field is replaced by a fresh default instance that is written but
                // not assigned to the field, so the stream always holds the nested layout that
                // loading expects to consume.
                if (value == null) {
                    try {
                        value = fieldClass.newInstance();
                    }
                    catch (InstantiationException ex) {
                        throw new RuntimeException(String.format("Error instancing the %s!\n%s", fieldClass.getName(), ex.getMessage()), ex);
                    }
                    catch (IllegalAccessException ex) {
                        throw new RuntimeException(String.format("Error instancing the %s!\n%s", fieldClass.getName(), ex.getMessage()), ex);
                    }
                }

                this.serializer.save(value, bfts);
            }
            else {
                // Null gets id -1; a value already in the table reuses its id with one more
                // reference, so the table keeps the object until a matching load releases it.
                id = this.serializer.acquireId(value);
                bfts.putInt(id);
            }
        }
    }
}
