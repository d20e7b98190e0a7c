package app.forms.core.runtime.internal.common.storage;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Codec for arrays: a 32-bit count, then each element written by ReferenceResolver using the
 * storage type's generic definition as the element type.
 */
public class ArrayCodec implements app.library.core.engine.components.impl.serialization.Codec
{
    // region Fields

    private final TypeWrapper storage;

    // endregion

    // region Constructors

    public ArrayCodec(TypeWrapper storage)
    {
        this.storage = storage;
    }

    // endregion

    // region Override methods

    /**
     * Serializes the specified object to the output stream.
     * @param target The object to be serialized.
     * @param writer The stream writer to use.
     */
    @Override
    public final void write(Object target, BinaryWriter writer)
    {
        // A target that is not an ArrayBase is treated like null, so both are written as count -1.
        ArrayBase array = app.forms.core.common.lang.base.types.Conversions.castNullable(target, ArrayBase.class);
        if (array == null)
        {
            // -1 marks null; read() returns null for any negative count, while 0 means an empty
            // array.
            writer.writeInt32(-1);
            return;
        }

        int count = array.getTotalLength();
        writer.writeInt32(count);
        if (count > 0)
        {
            // The element type is looked up only when there is at least one element to write.
            TypeWrapper elementType = this.storage.getGenericDefinition();
            for (int i = 0; i < count; i++)
            {
                lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.write(array.getElementAt(i), elementType, writer);
            }
        }
    }

    /**
     * De-serializes object from the input stream.
     * @param reader The stream reader to use.
     * @return The object being de-serialized.
     */
    @Override
    public final Object read(BinaryReader reader)
    {
        // Reading must mirror write(): the count first, then exactly that many elements.
        int count = reader.readInt32();
        if (count < 0) return null;

        TypeWrapper elementType = this.storage.getGenericDefinition();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < count; i++)
        {
            items.add(lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.read(elementType, reader));
        }

        // The result is a Java array of the element type's class, so each element read must fit
        // that class or Array.set fails.
        Object array = Array.newInstance(elementType.toJavaClass(), items.size());
        for (int i = 0; i < items.size(); i++)
        {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    // endregion
}
