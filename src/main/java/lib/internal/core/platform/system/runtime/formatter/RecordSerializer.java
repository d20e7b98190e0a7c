/*
 * Serializes a type's fields as a record. BlockCopier builds the field list once at construction,
 * and the StreamWriter context then receives field names, type codes, type info, assemblies and
 * values in turn.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.core.platform.runtime.reflection.ReflectElement;
import app.forms.port.system.core.io.BinaryWriter;
import lib.internal.core.platform.system.runtime.serialization.BlockCopier;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

final class RecordSerializer extends RecordBase {
    
    public RecordSerializer(TypeWrapper targetType, StateBox annotationProvider) {
        super(targetType);
        fields = BlockCopier.build(targetType, annotationProvider);
    }

    @Override
    public final void writeValues(StreamWriter context, BinaryWriter writer, boolean saveMetaData) {
        // The count comes before the names so a reader knows how many follow; type codes and type
        // info are written only when metadata is saved, each in its own pass over the fields in
        // the same order.
        writer.writeInt32(fields.length);
        for (ReflectElement field : fields) {
            writer.writeString(field.getName());
        }
        if (saveMetaData) {
            for (ReflectElement field2 : fields) {
                StreamWriter.writeTypeCode(writer, ((FieldInfo) field2).getHolder());
            }
            
            for (ReflectElement field3 : fields) {
                context.writeTypeInfo(writer, ((FieldInfo) field3).getHolder());
            }
        }
    }

    @Override
    public final void readValues(StreamWriter context, BinaryWriter writer) {
            for (ReflectElement field : fields) {
                TypeWrapper type = ((FieldInfo) field).getHolder();
                // Value types are unwrapped through their generic definition until a non-value
                // type remains, and that type's assembly is the one written.
                while (type.isValueType()) {
                    type = type.getGenericDefinition();
                }
                context.writeAssembly(writer, type.getAssemblyInfo());
            }
    }

    @Override
    public final void writeFields(StreamWriter context, BinaryWriter writer, Object instance) {
        // getValues returns values in field order, so index i pairs each value with its own
        // field's holder type.
        Object[] elements = BlockCopier.getValues(instance, fields);
            for (int i = 0; i < elements.length; ++i) {
                context.writeField(writer, ((FieldInfo) fields[i]).getHolder(), elements[i]);
            }
    }
    
    private ReflectElement[] fields;
    
}
